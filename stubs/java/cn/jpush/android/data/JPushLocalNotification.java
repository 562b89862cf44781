package cn.jpush.android.data;

/**
 * 替身：极光推送 SDK 的本地通知（cn.jpush.android.data.JPushLocalNotification）。
 * 只保存调用方设置的内容，由 JPushInterface.addLocalNotification 按 broadcastTime 发出。
 */
public class JPushLocalNotification {

	private String content;
	private String title;
	private long notificationId;
	private long broadcastTime;
	private String extras;

	/** 通知样式编号：替身只有一种样式，不保存 */
	public void setBuilderId(long builderId) {
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	public long getNotificationId() {
		return notificationId;
	}

	/** 通知发出的时刻（毫秒，System.currentTimeMillis 的时间轴） */
	public void setBroadcastTime(long broadcastTime) {
		this.broadcastTime = broadcastTime;
	}

	public long getBroadcastTime() {
		return broadcastTime;
	}

	/** 附加字段，JSON 文本 */
	public void setExtras(String extras) {
		this.extras = extras;
	}

	public String getExtras() {
		return extras;
	}
}
