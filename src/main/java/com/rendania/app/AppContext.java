/*
 * Application subclass whose onCreate captures the application context and sets the API base URL.
 * It also creates the Volley request queue and sound pool helper, and starts the push and BLE
 * libraries. The rest of the app reads and writes the public static fields as shared session
 * state, such as the token, the user, the selected car and the car list. Static helpers load
 * images asynchronously and build a WSSE authentication header. The static getters return null
 * until onCreate has run.
 */
package com.rendania.app;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.clj.fastble.BleManager;
import com.rendania.entitys.AppConfigureBean;
import com.rendania.entitys.CarStatusMessage;
import com.rendania.entitys.TerminalStatus;
import com.rendania.entitys.UserCarsMessage;
import com.rendania.entitys.UserMessage;
import com.rendania.entitys.VoiceStatus;
import com.rendania.jvdian.BuildConfig;
import com.rendania.util.AsyncImageLoader;
import com.rendania.util.Constants;
import com.rendania.util.PlaySoundPool;
import com.rendania.util.PlaySoundPoolUtil;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用全局状态：登录令牌、当前用户与车辆、网络队列和提示音。
 */
public class AppContext extends Application {

	/** JVM property that points the app at another server root (for example the local backend). */
	public static final String SERVER_PROPERTY = "jvdian.server";

	public static Context context;
	public static String mToken = "";
	/**
	 * These start as empty objects rather than null, so reads before any assignment get defaults.
	 */
	public static UserMessage mUser = new UserMessage();
	public static UserCarsMessage mUserChoicedCar = new UserCarsMessage();
	public static ArrayList<UserCarsMessage> mCarMessageList = new ArrayList<UserCarsMessage>();
	public static CarStatusMessage mCarStatusMessage = new CarStatusMessage();
	public static List<VoiceStatus> mVoiceStatusList = new ArrayList<VoiceStatus>();
	public static List<TerminalStatus> terminalSwitchList = new ArrayList<TerminalStatus>();
	public static AppConfigureBean mAppConfigureBean = new AppConfigureBean();
	public static int notificationCount = 0;
	public static int limitCode = 1;
	public static String gpsFlag = "0";
	public static boolean upDateCarList = false;
	public static String maintenanceMessage;
	public static boolean loginStatus = false;
	public static boolean isMainRun = false;
	public static String registerId = "";
	public static boolean isUpdataExamine = false;
	public static boolean skipGesturePassword = false;

	private static RequestQueue mRequestQueue;
	private static PlaySoundPoolUtil mSoundPoolUtil;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// A system property, when set, overrides the built-in server root; otherwise the
		// BuildConfig value is used.
		Constants.setBaseUrl(System.getProperty(SERVER_PROPERTY, BuildConfig.API_IMG_URL));
		mRequestQueue = Volley.newRequestQueue(context);
		mSoundPoolUtil = new PlaySoundPoolUtil(context);
		JPushInterface.init(this);
		BleManager.getInstance().init(this);
	}

	public static RequestQueue getHttpQueues() {
		return mRequestQueue;
	}

	public static PlaySoundPool getSoundPool() {
		// Reads the static field on PlaySoundPoolUtil, not the mSoundPoolUtil instance.
		return PlaySoundPoolUtil.playSoundPool;
	}

	public static void loadImage(ImageView imageView, String url) {
		Drawable cached = new AsyncImageLoader().loadDrawable(url, imageView,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, ImageView view, String imageUrl) {
						if (imageDrawable != null) {
							view.setImageDrawable(imageDrawable);
						}
					}
				});
		// A non-null return is shown at once. The callback applies a drawable it delivers later
		// and ignores null ones, which leaves the current image.
		if (cached != null) {
			imageView.setImageDrawable(cached);
		}
	}

	/** 头像：没有上传过头像时保留布局里的默认图。 */
	public static void loadHeadImage(ImageView imageView, String headUri) {
		// Treats the literal text "null" like a missing value.
		if (headUri != null && headUri.length() > 0 && !"null".equals(headUri)) {
			loadImage(imageView, headUri);
		}
	}

	/**
	 * X-WSSE 头（UsernameToken）：PasswordDigest = Base64(SHA1(Nonce + Created + 密码))，
	 * Nonce 为随机十六进制串，Created 为 UTC 时间。
	 */
	public static String wsseHead(String userName, String password, String url) {
		// Sixteen random bytes give a 32-character hex nonce.
		byte[] random = new byte[16];
		new SecureRandom().nextBytes(random);
		StringBuilder nonce = new StringBuilder();
		for (byte b : random) {
			// %02x prints each byte as two unsigned hex digits, so -1 becomes "ff".
			nonce.append(String.format("%02x", b));
		}
		// Locale.US keeps ASCII digits, and the UTC zone makes the literal Z suffix true.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		String created = format.format(new Date());
		String digest;
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			// Hashes the hex nonce text, not the raw bytes, then the timestamp and password, all
			// as UTF-8. NO_WRAP keeps the 28-character Base64 of the 20-byte SHA-1 on one header
			// line.
			digest = Base64.encodeToString(sha1.digest((nonce + created + password).getBytes("UTF-8")),
					Base64.NO_WRAP);
		} catch (Exception e) {
			// SHA-1 and UTF-8 are required on every Java platform, so this path is not expected in
			// practice.
			throw new IllegalStateException(e);
		}
		return "UsernameToken Username=\"" + userName + "\", PasswordDigest=\"" + digest
				+ "\", Nonce=\"" + nonce + "\", Created=\"" + created + "\"";
	}
}
