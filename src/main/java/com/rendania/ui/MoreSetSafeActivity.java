/*
 * Shows the users bound to the chosen vehicle in a checkable list, and lets the owner delete the
 * checked users and switch each user's control permission on or off. onCreate builds the views,
 * hands the shared bindingUsers list to DemoAdapter, then loads that list from the server; every
 * later change goes through the same list followed by notifyDataSetChanged. Checkbox state lives
 * in the adapter's position-keyed isCheckMap, which the delete loop reads. Each permission switch
 * sends one request; on failure the row's flag is set back, and empowerFail stops the next
 * matching switch callback from sending another.
 */
package com.rendania.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.engine.http.task.CarMessageQueryTask;
import com.rendania.engine.http.task.VehicleControlTask;
import com.rendania.gesture.util.L;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.Toasttool;
import com.rendania.util.Tools;
import com.rendania.view.SwitchButton;
import com.rendania.vo.CarBindingUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安全设定
 */
public class MoreSetSafeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView TextView_title_center;
	private TextView btnSelectAll = null;
	private TextView btnDelete = null;

	// 列表
	private ListView lvListView = null;
	private DemoAdapter adpAdapter = null;

	private List<CarBindingUserInfo> bindingUsers;
	private Dialog dialog;
	private TextView titleName;
	/**
	 * Set when a permission request fails; the next switch callback whose tag matches clears it
	 * and returns without sending a request.
	 */
	boolean empowerFail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_set_safe);
		initView();
		initData();
		// The adapter already exists at this point, so the reply can fill the list it shows.
		getBindingUser(AppContext.mUserChoicedCar.getVehicleId());
	}

	private void initView() {
		dialog = DialogFactory.creatRequestDialog(this, "请稍等。。。");
		titleName = (TextView) findViewById(R.id.TextView_title);
		titleName.setOnClickListener(this);
		TextView_title_center = (TextView) findViewById(R.id.TextView_title_center);
		TextView_title_center.setText(R.string.mh_more_ser_safe);
		TextView_title_center.setVisibility(View.VISIBLE);
		btnDelete = (TextView) findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(this);
		btnSelectAll = (TextView) findViewById(R.id.btnSelectAll);
		btnSelectAll.setOnClickListener(this);
		lvListView = (ListView) findViewById(R.id.lvListView);
		lvListView.setOnItemClickListener(this);
	}

	private void initData() {
		bindingUsers = new ArrayList<CarBindingUserInfo>();
		// The adapter holds this very list, so clearing and refilling bindingUsers in
		// getBindingUser changes what the list shows once notifyDataSetChanged runs.
		adpAdapter = new DemoAdapter(this, bindingUsers);
		lvListView.setAdapter(adpAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TextView_title:
			finish();
			break;
		// The button's label doubles as the select-all state: "全选" means the next tap checks every
		// removable row, and the other label means it clears them all.
		case R.id.btnSelectAll:
			// 点击全选
			if (btnSelectAll.getText().toString().trim().equals("全选")) {
				adpAdapter.configCheckMap(true); // 修改map值为true
				adpAdapter.notifyDataSetChanged();
				btnSelectAll.setText("全不选");
			} else {
				adpAdapter.configCheckMap(false); // 修改map值为false
				adpAdapter.notifyDataSetChanged();
				btnSelectAll.setText("全选");
			}
			break;
		case R.id.btnDelete:
			if (!Tools.isNetworkAvailable(AppContext.context)) {
				Toasttool.showToast(AppContext.context, "当前网络无连接");
			} else {
				// 循环遍历列表，查看是否有删除的条目，有的话就删除
				Map<Integer, Boolean> map = adpAdapter.getCheckMap();
				int count = adpAdapter.getCount();
				// Ids are joined with commas in list order, e.g. "a" then "a,b", the form
				// deleteUser sends as user_ids.
				String userIds = "";
				boolean isChecked = false;
				for (int i = 0; i < count; i++) {
					// count is fixed before the loop while getCount() shrinks with each removal,
					// so position is i minus the rows removed so far; e.g. with 4 rows and rows 1
					// and 3 checked, i=1 removes position 1, then i=3 gives 3-(4-3)=2, the
					// original row 3.
					int position = i - (count - adpAdapter.getCount());
					// The map is keyed by the original index i, while the list is read at the
					// shifted position; a null entry means the row was never drawn or checked.
					if (map.get(i) != null && map.get(i)) {
						CarBindingUserInfo bean = (CarBindingUserInfo) adpAdapter.getItem(position);
						adpAdapter.getCheckMap().remove(i);
						adpAdapter.remove(position);
						if (userIds.isEmpty()) {
							userIds = bean.getId();
						} else {
							userIds = userIds + "," + bean.getId();
						}
						isChecked = true;
					}
				}
				// Rows are removed from the local list before the request is sent, and the list is
				// redrawn at once; a failed request loads the list again. The request goes out only
				// if at least one row was checked.
				adpAdapter.notifyDataSetChanged();
				if (isChecked) {
					deleteUser(AppContext.mUserChoicedCar.getVehicleId(), userIds);
				} else {
					Toasttool.showToast(AppContext.context, "请至少选中一个用户");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View itemLayout, int position, long id) {
		// Toggling the checkbox fires its change listener, which records the new state in the
		// check map. A user who cannot be removed has a hidden box, which a tap leaves alone.
		if (itemLayout.getTag() instanceof ViewHolder && bindingUsers.get(position).isCanRemove()) {
			ViewHolder holder = (ViewHolder) itemLayout.getTag();
			// 反向选择
			holder.cbCheck.toggle();
		}
	}

	/**
	 * Holds a row's views, found once per inflated row and kept as the row's tag, so recycled rows
	 * skip the lookups and onItemClick can reach the checkbox.
	 */
	public static class ViewHolder {
		public TextView tvTitle = null;

		public CheckBox cbCheck = null;
		public TextView time = null;
		public SwitchButton empower_switch = null;

		public void findView(View view) {
			tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			cbCheck = (CheckBox) view.findViewById(R.id.cbCheckBox);
			time = (TextView) view.findViewById(R.id.tv_time);
			empower_switch = (SwitchButton) view.findViewById(R.id.empower_switch);
		}
	}

	/**
	 * 适配器，此适配器代码可重复使用
	 * 更改 List<T> 中的泛型也需要更改构造器中的泛型*/
	public class DemoAdapter extends BaseAdapter {

		private Context context = null;
		private List<CarBindingUserInfo> datas = null;
		/**
		 * Check state is kept by list position rather than on the row view, because ListView
		 * reuses row views for other positions.
		 */
		private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

		public DemoAdapter(Context context, List<CarBindingUserInfo> datas) {
			this.datas = datas;
			this.context = context;
			// The list is empty when the adapter is built, so this adds no entries; they appear as
			// getView draws rows or when configCheckMap runs again.
			configCheckMap(false);
		}

		/**
		 * 配置选中或者不选
		 * @param bool true选中全部，false不选全部 (users who cannot be removed stay unchecked)
		 */
		public void configCheckMap(boolean bool) {
			for (int i = 0; i < datas.size(); i++) {
				isCheckMap.put(i, bool && datas.get(i).isCanRemove());
			}
		}

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(R.layout.listview_item_layout, parent,
						false);
				holder.findView(convertView);
				// 保存ViewHolder
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final CarBindingUserInfo bean = datas.get(position);
			boolean canRemove = bean.isCanRemove();
			holder.tvTitle.setText(bean.getUserName());
			holder.time.setText(bean.getCreateTime());
			// The listener is replaced before setChecked below, so that call writes this row's own
			// value back under this position instead of a recycled row's listener changing another
			// position's entry.
			holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					DemoAdapter.this.isCheckMap.put(position, isChecked);
				}
			});
			// Rows that cannot be removed get a hidden, unchecked box, and their map entry stays
			// false: select-all leaves them out and a tap on the row does not toggle the box.
			if (!canRemove) {
				// 没有删除权限
				holder.cbCheck.setVisibility(View.GONE);
				holder.cbCheck.setChecked(false);
			} else {
				holder.cbCheck.setVisibility(View.VISIBLE);
				// A removable row drawn for the first time has no entry and starts unchecked.
				if (isCheckMap.get(position) == null) {
					isCheckMap.put(position, false);
				}
				holder.cbCheck.setChecked((isCheckMap.get(position)));
			}
			// isCheck ends true exactly when controlFlag is "1": it starts false and the inner
			// branch flips it once.
			boolean isCheck = false;
			if (StringUtils.isEquals(bean.getControlFlag(), "1")) {
				if (!isCheck) {
					isCheck = true;
				} else {
					isCheck = false;
				}
			}
			// The tag takes the new row's id before setChecked, while the recycled row's listener
			// is still attached; that listener compares the tag with its own bean's id, so it
			// ignores this change and sends no request.
			holder.empower_switch.setTag(bean.getId());
			holder.empower_switch.setChecked(isCheck);
			holder.empower_switch.setOnCheckedChangeListener(MoreSetSafeActivity.this.setClickListener(bean, position));
			return convertView;
		}

		// 添加列表项
		public void add(CarBindingUserInfo bean) {
			// New rows go to the front, which shifts every position, so all checks are cleared
			// rather than left on the wrong rows.
			datas.add(0, bean);
			configCheckMap(false);
		}

		// 移除某个列表项
		public void remove(int position) {
			datas.remove(position);
		}

		// 获取选项
		public Map<Integer, Boolean> getCheckMap() {
			return isCheckMap;
		}

		// 获取List 数据
		public List<CarBindingUserInfo> getDatas() {
			return datas;
		}
	}

	/**
	 * 查询授权列表
	 */
	private void getBindingUser(String vehicle_id) {
		// The dialog is dismissed in both callbacks.
		dialog.show();
		new CarMessageQueryTask().queryUserBinding(vehicle_id, new HttpBackListener() {
			@Override
			public void onSuccess(String result) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// The shared list is cleared and refilled, so the adapter's datas holds the
				// server's rows.
				bindingUsers.clear();
				bindingUsers.addAll(BaseResponseHandler.parseList(result, new TypeToken<List<CarBindingUserInfo>>() {
				}));
				adpAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(int statusCode, String data) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				ErrorHintUtil.hintEnter(34, MoreSetSafeActivity.this, statusCode, data);
			}
		});
	}

	/**
	 * 删除用户操作
	 * @param vehicle_id 车辆ID
	 * @param user_ids 人员ID串，如果多个用逗号分隔。
	 */
	private void deleteUser(String vehicle_id, String user_ids) {
		dialog.show();
		new VehicleControlTask().deleteUsers(vehicle_id, user_ids, new HttpBackListener() {
			@Override
			public void onSuccess(String result) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// The rows were removed before the request, so success only redraws and reports.
				adpAdapter.notifyDataSetChanged();
				Toasttool.showToast(AppContext.context, "删除成功");
			}

			@Override
			public void onFail(int statusCode, String data) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				ErrorHintUtil.hintEnter(35, MoreSetSafeActivity.this, statusCode, data);
				// The rows were already dropped, so the list is loaded again as the server has it.
				getBindingUser(vehicle_id);
			}
		});
	}

	/**
	 * 设置授权开关的监听
	 */
	private CompoundButton.OnCheckedChangeListener setClickListener(final CarBindingUserInfo bean, final int position) {
		return new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				L.d("选中状态", isChecked + "");
				// The tag check ties the callback to the row this listener was built for, since a
				// recycled switch keeps its old listener until getView attaches the new one.
				if (buttonView.getTag().equals(bean.getId())) {
					if (empowerFail) {
						empowerFail = false;  //网络请求失败的不处理
						return;
					}
					if (isChecked) {
						changeSwitchStatusRequest(bean, "1", buttonView, position);
					} else {
						changeSwitchStatusRequest(bean, "0", buttonView, position);
					}
				}
			}
		};
	}

	/**
	 * 授权控制请求
	 */

	private void changeSwitchStatusRequest(CarBindingUserInfo bean, final String flag, final CompoundButton buttonView, final int position) {
		// flag "1" grants control and "0" withdraws it, as the success messages show.
		dialog.show();
		new CarMessageQueryTask().authorizeControl(bean.getId(), AppContext.mUserChoicedCar.getVehicleId(), flag,
				new HttpBackListener() {
					@Override
					public void onSuccess(String result) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						if (StringUtils.isEquals(flag, "0")) {
							Toasttool.showToast(AppContext.context, "取消授权成功");
						} else {
							Toasttool.showToast(AppContext.context, "授权成功");
						}
						changeLocalStatus(bindingUsers);
					}

					// On success the row's controlFlag takes the value sent, so later redraws of
					// the row keep the switch in its new state.
					private void changeLocalStatus(List<CarBindingUserInfo> bindingUsers) {
						if (StringUtils.isEquals(flag, "1")) {
							bindingUsers.get(position).setControlFlag("1");
						} else {
							bindingUsers.get(position).setControlFlag("0");
						}
						adpAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFail(int statusCode, String data) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						// The flag is set before the redraw, so that the next matching switch
						// callback, such as one from the switch being set back, returns without a
						// request.
						empowerFail = true;
						// The row's flag is set to the opposite of what was sent, which is its
						// value before the tap.
						if (StringUtils.isEquals(flag, "1")) {
							bindingUsers.get(position).setControlFlag("0");
						} else {
							bindingUsers.get(position).setControlFlag("1");
						}
						adpAdapter.notifyDataSetChanged();
						ErrorHintUtil.hintEnter(36,
								MoreSetSafeActivity.this, statusCode, data);
					}
				});
	}

}
