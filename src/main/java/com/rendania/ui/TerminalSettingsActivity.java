/*
 * Shows and changes a vehicle terminal's settings: a GPS switch, an auto-lock switch, a four-level
 * sensitivity group, and a list of further on/off switches. On create it draws from
 * AppContext.terminalSwitchList, or first fetches that list when it is empty. initData sorts the
 * entries by type into the fixed widgets and the list. Each click sends one setting through
 * setTerminalStatus, which records the target in checkTerminalSwitch and UpDataFlag.
 * queryIssuedStatus then polls the device through mHandler and the four Runnables until it reports
 * that value, and reverts the widgets when it gives up. Tapping the title's right text in quick
 * succession opens a password dialog that leads to FactorySettingsActivity.
 */
package com.rendania.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rendania.adapter.BaseAbsListAdapter;
import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.engine.http.task.CarMessageQueryTask;
import com.rendania.engine.http.task.FactorySettingTask;
import com.rendania.engine.http.task.StatusTask;
import com.rendania.entitys.TerminalStatus;
import com.rendania.gesture.util.L;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.ListUtils;
import com.rendania.util.Toasttool;
import com.mh.library.view.alertview.AlertView;
import com.mh.library.view.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalSettingsActivity extends BaseActivity implements
		View.OnClickListener, OnItemClickListener {

	/**
	 * Log tag under which the full settings query result is printed.
	 */
	private static final String TAG = "终端设置";
	private ListView terminalSettingsList;
	private BaseAbsListAdapter adapter;
	/**
	 * lastClickTime, newestClickTime and count hold the tap-counting state for the title's right
	 * text. A lastClickTime of 0 means no tap sequence is in progress.
	 */
	private long lastClickTime = 0;
	private long newestClickTime;
	private long count = 0;
	private AlertView mAlertViewExt;
	private InputMethodManager imm;
	private EditText etName;
	private Dialog mDialog = null;
	private List<TerminalStatus> terminalSwitchs;
	private CheckBox checkOneOn;
	private ViewGroup gpsSwitch;
	private ViewGroup lockCarSwitch;
	/**
	 * These three are empty placeholders until initData replaces them with the server entries of
	 * types 102, 101 and 100. Their ids go out with every change request.
	 */
	private TerminalStatus sensitivityTerminalSwitch;
	private TerminalStatus lockCarTerminalSwitch;
	private TerminalStatus gpsTerminalSwitch;
	/**
	 * Entry of the most recent change request. After the device confirms, it is looked up in the
	 * cached list and given the new flag.
	 */
	private TerminalStatus checkTerminalSwitch;
	private CheckBox checkTwoOn;
	private CheckBox checkThreeOn;
	private CheckBox checkFourOff;
	/**
	 * The position in this list is the sensitivity level 0 to 3 that is sent to the device and
	 * read back from it.
	 */
	private List<CheckBox> checkBoxList;
	/**
	 * Index of the selected sensitivity box. It starts at 0 until initData or a confirmed change
	 * sets it.
	 */
	private int currentCheckBox;
	private TextView tv_title_right;
	private  TextView tv_title_center;
	private TextView tv_title_back;
	/**
	 * Value sent in the most recent change request. Polling compares the device's answer with it,
	 * and the revert code uses it to restore the opposite state.
	 */
	private String UpDataFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.terminal_setting);
		// initView must run before initSensitivitySetting, because checkBoxList is filled from the
		// boxes found there. Both must run before initData, which indexes into checkBoxList.
		initView();
		// The dialog must exist before queryTerminalStatus shows it or initData dismisses it.
		initRequestDialog();
		initSensitivitySetting();
		// The cached list is fetched only when it is empty, so later openings render from it
		// without a network call.
		if (ListUtils.isEmpty(AppContext.terminalSwitchList)) {
			queryTerminalStatus();
		} else {
			initData(AppContext.terminalSwitchList);
		}
	}

	private void initView() {
		// Placeholders give clicks made before the data arrives an object to send.
		sensitivityTerminalSwitch = new TerminalStatus();
		lockCarTerminalSwitch = new TerminalStatus();
		gpsTerminalSwitch = new TerminalStatus();
		// The list is created here so that initListView can hand the same instance to the adapter.
		// initData later refills it in place.
		terminalSwitchs = new ArrayList<TerminalStatus>();
		gpsSwitch = (ViewGroup) findViewById(R.id.gps_switch);
		// Negative positions mark the two fixed switches: -1 for GPS and -2 for auto-lock.
		// clickRequest treats non-negative positions as indexes into terminalSwitchs.
		initBasicSwitch(gpsSwitch, -1);
		lockCarSwitch = (ViewGroup) findViewById(R.id.lock_car_switch);
		initBasicSwitch(lockCarSwitch, -2);
		checkOneOn = (CheckBox) findViewById(R.id.check1_on);
		checkOneOn.setOnClickListener(this);
		checkTwoOn = (CheckBox) findViewById(R.id.check2_on);
		checkTwoOn.setOnClickListener(this);
		checkThreeOn = (CheckBox) findViewById(R.id.check3_on);
		checkThreeOn.setOnClickListener(this);
		checkFourOff = (CheckBox) findViewById(R.id.check4_off);
		checkFourOff.setOnClickListener(this);
		
		
		tv_title_right = (TextView)findViewById(R.id.TextView_title_right);
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setOnClickListener(this);
		tv_title_center = (TextView)findViewById(R.id.TextView_title_center);
		tv_title_center.setText(R.string.terminal_setting);
		tv_title_center.setVisibility(View.VISIBLE);
		tv_title_back = (TextView)findViewById(R.id.TextView_title);
		tv_title_back.setVisibility(View.VISIBLE);
		tv_title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// 后台验证输入框
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The alert has one "完成" button and reports its item clicks to onItemClick on this
		// activity.
		mAlertViewExt = new AlertView("密码验证", "请输入工厂设置密码",
				"取消", null, new String[] { "完成" }, this, AlertView.Style.Alert,
				this);
		View extView = LayoutInflater.from(this).inflate(
				R.layout.alertext_form, null);
		etName = (EditText) extView.findViewById(R.id.etName);
		etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				boolean isOpen = imm.isActive();
				// Lifts the dialog 120 units while the input method is active and the field has
				// focus, and otherwise puts it back at 0.
				mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
				System.out.println(isOpen);
			}
		});
		mAlertViewExt.addExtView(extView);

		initListView();
	}

	/**
	 * Reuses the list row layout for a fixed switch. Type -1 gets the GPS label, and any other
	 * type gets the auto-lock label.
	 */
	private void initBasicSwitch(ViewGroup viewGroup, int type) {
		CheckBox onCheck = (CheckBox) viewGroup.findViewById(R.id.tv1_on);
		onCheck.setText("开");
		CheckBox offCheck = (CheckBox) viewGroup.findViewById(R.id.tv1_off);
		offCheck.setText("关");
		TextView typeName = (TextView) viewGroup.findViewById(R.id.type_name);
		if (type == -1) {
			typeName.setText("GPS设备开关");
		} else {
			typeName.setText("自动锁车");
		}
		setOnCheckListener(onCheck, offCheck, type);
	}

	/**
	 * The order of the adds fixes the box-to-level mapping: check1 is level 0, and check4 is level
	 * 3.
	 */
	private void initSensitivitySetting() {
		checkBoxList = new ArrayList<CheckBox>();
		checkBoxList.add(checkOneOn);
		checkBoxList.add(checkTwoOn);
		checkBoxList.add(checkThreeOn);
		checkBoxList.add(checkFourOff);
	}

	private void initListView() {
		terminalSettingsList = (ListView) findViewById(R.id.terminal_settings_list);
		adapter = getAdapter();
		terminalSettingsList.setAdapter(adapter);
	}

	private BaseAbsListAdapter getAdapter() {
		// Binds rows straight from terminalSwitchs. Recycled rows keep their Holder in the view
		// tag.
		return new BaseAbsListAdapter(this, terminalSwitchs) {

			@Override
			public View inflate(int position, View convertView,
					ViewGroup parent) {
				TerminalStatus terminalSwitch = terminalSwitchs.get(position);
				Holder holder;
				if (convertView == null) {
					holder = new Holder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.terminal_settings_activity, null);
					holder.findView(convertView);
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}
				holder.typeName.setText(terminalSwitch.getSwitchName());
				holder.onCheck.setText(terminalSwitch.getSwitchOn());
				holder.offCheck.setText(terminalSwitch.getSwitchOff());
				// The listeners are rebound on every bind, so a recycled row always posts for the
				// position it currently shows.
				setOnCheckListener(holder.onCheck, holder.offCheck, position);
				// Only a flag of "1" shows as on. Any other value, including an empty one, shows
				// as off.
				if (StringUtils.isEquals(terminalSwitch.getSwitchFlag(), "1")) {
					holder.onCheck.setChecked(true);
					holder.offCheck.setChecked(false);
				} else {
					holder.onCheck.setChecked(false);
					holder.offCheck.setChecked(true);
				}
				return convertView;
			}
		};
	}

	/**
	 * The on and off boxes act as one toggle: clicking either checks it (a box already checked stays
	 * checked) and unchecks the other. Both pass onCheck because the flag is always read from the on
	 * box.
	 */
	private void setOnCheckListener(final CheckBox onCheck, final CheckBox offCheck, final int position) {
		onCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onCheck.setChecked(true);
				offCheck.setChecked(false);
				clickRequest(onCheck, position);
			}
		});
		offCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				offCheck.setChecked(true);
				onCheck.setChecked(false);
				clickRequest(onCheck, position);
			}
		});
	}

	/**
	 * The flag comes from the on box after the click handler has set it. For example, a click on
	 * GPS "关" unchecks the on box, giving flag "0" and a body of {"gpsFlag":"0"}.
	 */
	private void clickRequest(CheckBox onCheck, int position) {
		String flag;
		if (onCheck.isChecked()) {
			flag = "1";
		} else {
			flag = "0";
		}
		if (position < 0) {
			Map<String, String> map = new HashMap<String, String>();
			TerminalStatus terminalStatus;
			if (position == -1) {
				map.put("gpsFlag", flag);
				terminalStatus = gpsTerminalSwitch;
				setTerminalStatus(terminalStatus, new JSONObject(map)
						.toString(), flag, "gpsFlag");
			} else {
				map.put("autoLock", flag);
				terminalStatus = lockCarTerminalSwitch;
				setTerminalStatus(terminalStatus, new JSONObject(map)
						.toString(), flag, "autoLock");
			}
			// Debug log of the entry id, the request body and the flag.
			L.i("测试", terminalStatus.getId() + ", "
					+ new JSONObject(map).toString() + ", " + flag);
		} else {
			setTerminalSwitch(position, flag);
		}
	}

	/**
	 * Sends the row's switch as a bracketed pair of the type minus one and the flag. For type "5"
	 * and flag "1", the body is {"dialSwitch":"[4,1]"}. An empty type is inserted as it stands.
	 */
	private void setTerminalSwitch(int position, String flag) {
		String dialSwitchValue;
		TerminalStatus terminalStatus = terminalSwitchs.get(position);
		if (!StringUtils.isEmpty(terminalStatus.getType())) {
			Integer typeInt = Integer.parseInt(terminalStatus.getType()) - 1;
			dialSwitchValue = "[" + typeInt + "," + flag + "]";
		} else {
			dialSwitchValue = "["
					+ terminalStatus.getType() + "," + flag + "]";
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("dialSwitch", dialSwitchValue);
		setTerminalStatus(terminalStatus, new JSONObject(map).toString(),
				flag, "dialSwitch");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * 连续点击3次触发输入密码的对话框
	 */
	@Override
	public void onClick(View v) {
		// Taps on the title's right text count only when each comes within 3 s of the previous
		// one. Trace: tap 1 sets count to 1, and taps 2 and 3 raise it to 3. Tap 4 finds count at
		// 3, so it resets the state, clears the field and shows the dialog. A gap over 3 s resets
		// to zero without counting that tap.
		switch (v.getId()) {
		case R.id.TextView_title_right:
			newestClickTime = System.currentTimeMillis();
			if (lastClickTime == 0) {
				lastClickTime = System.currentTimeMillis();
				count++;
			} else if (newestClickTime - lastClickTime > 3 * 1000) {
				lastClickTime = 0;
				count = 0;
			} else if (count >= 3) {
				lastClickTime = 0;
				count = 0;
				if (!StringUtils.isEmpty(etName.getText().toString())) {
					etName.setText(null);
				}
				mAlertViewExt.show();
			} else {
				lastClickTime = System.currentTimeMillis();
				count++;
			}
			break;

		case R.id.check1_on:
			setCheckLogic(0);
			break;
		case R.id.check2_on:
			setCheckLogic(1);
			break;
		case R.id.check3_on:
			setCheckLogic(2);
			break;
		case R.id.check4_off:
			setCheckLogic(3);
			break;
		default:
			break;
		}
	}

	/**
	 * A CheckBox toggles itself before its click listener runs. When a different box is clicked,
	 * it is already checked, and only the previous box needs unchecking. When the same box is
	 * clicked again, the code flips it back, so it stays checked. In both cases the level is sent.
	 */
	private void setCheckLogic(int index) {
		if (currentCheckBox != index) {
			checkBoxList.get(currentCheckBox).setChecked(false);
			currentCheckBox = index;
		} else {
			checkBoxList.get(currentCheckBox).setChecked(
					!checkBoxList.get(currentCheckBox).isChecked());
		}
		requestBasicSwtichSet(index);
	}

	/**
	 * For index 2, the body is {"sensitivity":"2"}, and "2" becomes UpDataFlag for the poll.
	 */
	private void requestBasicSwtichSet(int index) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sensitivity", "" + index);
		setTerminalStatus(sensitivityTerminalSwitch, new JSONObject(map).toString(),
				index + "", "sensitivity");
	}

	/**
	 * 请求终端状态
	 */
	private void queryTerminalStatus() {
		// "all" asks for every setting at once. On success, the parsed list replaces the shared
		// cache before it is drawn, and initData closes the dialog.
		mDialog.show();
		new CarMessageQueryTask().queryCarSettingParams(AppContext.mUserChoicedCar.getVehicleHWId(), "all", new HttpBackListener() {
			
			@Override
			public void onSuccess(String result) {
				L.d(TAG, result);
				parseResult(result);
			}
			
			private void parseResult(String result) {
				AppContext.terminalSwitchList = BaseResponseHandler.parseList(result, new TypeToken<List<TerminalStatus>>() {
				});
				initData(AppContext.terminalSwitchList);
			}
			
			@Override
			public void onFail(int statusCode, String data) {
				mDialog.dismiss();
				// 49 is the error hint code that this screen passes for a failed settings query.
				ErrorHintUtil.hintEnter(49, TerminalSettingsActivity.this, statusCode, data);
			}
		});
	}

	/**
	 * An empty list leaves the current rows untouched, but the dialog is still closed and the list
	 * refreshed. Repeated calls rebuild terminalSwitchs from scratch.
	 */
	private void initData(List<TerminalStatus> terminalSwitchList) {
		if (!ListUtils.isEmpty(terminalSwitchList)) {
			terminalSwitchs.clear();
			for (TerminalStatus terminalStatus : terminalSwitchList) {
				// Type 102 is sensitivity. For flag "2", box 2 is checked, the others are
				// unchecked, and currentCheckBox becomes 2. With an empty flag, box 0 is first
				// checked and then unchecked by the loop, because "" never equals "0", so no box
				// stays checked and currentCheckBox is 0.
				if (StringUtils.isEquals(terminalStatus.getType(), "102")) {
					sensitivityTerminalSwitch = terminalStatus;
					checkBoxList
							.get(StringUtils.isEmpty(sensitivityTerminalSwitch
									.getSwitchFlag()) ? 0 : Integer
									.parseInt(sensitivityTerminalSwitch.getSwitchFlag()))
							.setChecked(true);
					for (int i = 0; i < checkBoxList.size(); i++) {
						if (!StringUtils.isEquals(
								sensitivityTerminalSwitch.getSwitchFlag(), i + "")) {
							checkBoxList.get(i).setChecked(false);
						}
					}
					currentCheckBox = StringUtils.isEmpty(sensitivityTerminalSwitch
							.getSwitchFlag()) ? 0 : Integer
							.parseInt(sensitivityTerminalSwitch.getSwitchFlag());
				} else if (StringUtils.isEquals(terminalStatus.getType(), "100")) {
					// Type 100 is GPS. Its state is also published in AppContext.gpsFlag as "1" or
					// "0".
					gpsTerminalSwitch = terminalStatus;
					if (StringUtils.isEquals(terminalStatus.getSwitchFlag(),
							"1")) {
						AppContext.gpsFlag = "1";
						((CheckBox) gpsSwitch.findViewById(R.id.tv1_on))
								.setChecked(true);
						((CheckBox) gpsSwitch.findViewById(R.id.tv1_off))
								.setChecked(false);
					} else {
						AppContext.gpsFlag = "0";
						((CheckBox) gpsSwitch.findViewById(R.id.tv1_off))
								.setChecked(true);
						((CheckBox) gpsSwitch.findViewById(R.id.tv1_on))
								.setChecked(false);
					}
				} else if (StringUtils.isEquals(terminalStatus.getType(), "101")) {
					// Type 101 is auto-lock, drawn the same way as GPS.
					lockCarTerminalSwitch = terminalStatus;
					if (StringUtils.isEquals(terminalStatus.getSwitchFlag(),
							"1")) {
						((CheckBox) lockCarSwitch.findViewById(R.id.tv1_on))
								.setChecked(true);
						((CheckBox) lockCarSwitch.findViewById(R.id.tv1_off))
								.setChecked(false);
					} else {
						((CheckBox) lockCarSwitch.findViewById(R.id.tv1_off))
								.setChecked(true);
						((CheckBox) lockCarSwitch.findViewById(R.id.tv1_on))
								.setChecked(false);
					}
				} else if (!StringUtils.isEquals("10", terminalStatus.getType())
						&& !StringUtils.isEquals("13", terminalStatus.getType())
						&& !StringUtils.isEquals("14", terminalStatus.getType())
						&& !StringUtils.isEquals("16", terminalStatus.getType())) {
					// 类型 10、13、14、16 不在列表中显示
					terminalSwitchs.add(terminalStatus);
				}
			}
		}
		mDialog.dismiss();
		adapter.notifyDataSetChanged();
	}

	private void setTerminalStatus(final TerminalStatus terminalStatus,
			String jsonStr, final String flag, final String issuedType) {
		// Only one change is tracked at a time. A later click overwrites these two fields, and a
		// poll that is still running then compares against the newer values.
		checkTerminalSwitch = terminalStatus;
		UpDataFlag = flag;
		// The dialog stays up through the send and the whole polling phase. It is closed only on
		// confirmation, when polling gives up, or on failure.
		DialogFactory.setTip("正在发送请求..", mDialog);
		mDialog.show();
		new StatusTask().setTerminalStatusSwitch(
				terminalStatus.getId(),
				AppContext.mUserChoicedCar.getVehicleHWId(), jsonStr, flag,
				new HttpBackListener() {

					@Override
					public void onSuccess(String result) {
						// issuedType doubles as the key that the device is polled for.
						queryIssuedStatus(issuedType);
					}

					// On failure the UI reverts to the state before the click. For GPS and
					// auto-lock the sent flag is inverted. Sensitivity is restored from
					// sensitivityTerminalSwitch, and list rows redraw from the model, whose flag was never
					// changed.
					@Override
					public void onFail(int statusCode, String data) {
						mDialog.dismiss();
						if (StringUtils.isEquals(issuedType, "gpsFlag")) {
							if (StringUtils.isEquals(UpDataFlag, "1")) {
								((CheckBox) gpsSwitch
										.findViewById(R.id.tv1_on))
										.setChecked(false);
								((CheckBox) gpsSwitch
										.findViewById(R.id.tv1_off))
										.setChecked(true);
							} else {
								((CheckBox) gpsSwitch
										.findViewById(R.id.tv1_off))
										.setChecked(false);
								((CheckBox) gpsSwitch
										.findViewById(R.id.tv1_on))
										.setChecked(true);
							}
						} else if (StringUtils.isEquals(issuedType, "autoLock")) {
							if (StringUtils.isEquals(UpDataFlag, "1")) {
								((CheckBox) lockCarSwitch
										.findViewById(R.id.tv1_on))
										.setChecked(false);
								((CheckBox) lockCarSwitch
										.findViewById(R.id.tv1_off))
										.setChecked(true);
							} else {
								((CheckBox) lockCarSwitch
										.findViewById(R.id.tv1_off))
										.setChecked(false);
								((CheckBox) lockCarSwitch
										.findViewById(R.id.tv1_on))
										.setChecked(true);
							}
						} else if (StringUtils.isEquals(issuedType,
								"sensitivity")) {
							checkBoxList
									.get(StringUtils.isEmpty(sensitivityTerminalSwitch
											.getSwitchFlag()) ? 0
											: Integer
													.parseInt(sensitivityTerminalSwitch
															.getSwitchFlag())).setChecked(true);
							for (int i = 0; i < checkBoxList.size(); i++) {
								if (!StringUtils.isEquals(
										sensitivityTerminalSwitch.getSwitchFlag(), i
												+ "")) {
									checkBoxList.get(i).setChecked(false);
								}
							}
							currentCheckBox = StringUtils
									.isEmpty(sensitivityTerminalSwitch.getSwitchFlag()) ? 0
									: Integer.parseInt(sensitivityTerminalSwitch
											.getSwitchFlag());
						} else if (StringUtils
								.isEquals(issuedType, "dialSwitch")) {
							adapter.notifyDataSetChanged();
						}
						// 50 is the error hint code that this screen passes for a failed change or
						// poll.
						ErrorHintUtil.hintEnter(50, TerminalSettingsActivity.this, statusCode, data);
					}
				});
	}

	private void initRequestDialog() {
		mDialog = DialogFactory.creatRequestDialog(this, "正在发送请求..");
	}

	private void closeKeyboard() {
		// 关闭软键盘
		imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
		// 恢复位置
		mAlertViewExt.setMarginBottom(0);
	}

	@Override
	public void onItemClick(Object o, int position) {
		closeKeyboard();
		// Position -1 is ignored. Any other position sends the entered text for checking, and an
		// empty entry sends nothing.
		if (o == mAlertViewExt) {
			if (position != -1) {
				final String name = etName.getText().toString();
				if(!StringUtils.isEmpty(name)){
					new FactorySettingTask().factoryValPwdRequest(name,
							new HttpBackListener() {
								
								@Override
								public void onSuccess(String result) {
									Intent intent = new Intent(
											TerminalSettingsActivity.this,
											FactorySettingsActivity.class);
									// The factory settings screen opens only after the server
									// accepts the password.
									startActivity(intent);
								}
								
								@Override
								public void onFail(int statusCode, String data) {
									// 51 is the error hint code that this screen passes for a
									// rejected password.
									ErrorHintUtil.hintEnter(51, TerminalSettingsActivity.this, statusCode, data);
								}
							});
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the password dialog shows, the first back press returns false without calling
		// super, so the default back handling is not started for that press.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& (mAlertViewExt != null && mAlertViewExt.isShowing())) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Caches one row's label and on/off boxes so that rebinding skips findViewById.
	 */
	class Holder {
		TextView typeName;
		CheckBox onCheck;
		CheckBox offCheck;

		public void findView(View view) {
			typeName = (TextView) view.findViewById(R.id.type_name);
			onCheck = (CheckBox) view.findViewById(R.id.tv1_on);
			offCheck = (CheckBox) view.findViewById(R.id.tv1_off);
		}
	}

	/**
	 * Retries made so far for the current poll.
	 */
	private int queryCount;

	/**
	 * Polls the device value for one key: "gpsFlag", "autoLock", "sensitivity" or "dialSwitch".
	 * Only the first element of the JSON array is read. On a mismatch it retries every 3 s and
	 * gives up when queryCount is 4, so there are five queries with about 12 s of delay in all.
	 * queryCount is reset to 0 on success, when giving up or when a poll fails.
	 */
	private void queryIssuedStatus(final String flag) {
		DialogFactory.setTip("正在发送请求...", mDialog);
		new CarMessageQueryTask().queryCarSettingParams(AppContext.mUserChoicedCar.getVehicleHWId(), flag, new HttpBackListener() {
			
			@Override
			public void onSuccess(String result) {
				if (StringUtils.isEquals(flag, "gpsFlag")) {
					try {
						JSONArray array = new JSONArray(result);
						// The value under the polled key is read as a string and compared with
						// UpDataFlag, so "1" and "0" must match exactly.
						JSONObject object = array.getJSONObject(0);
						if (StringUtils.isEquals(object.getString(flag),
								UpDataFlag)) {
							if (mDialog.isShowing()) {
								mDialog.dismiss();
							}
							// Writing the confirmed flag into the cached entry makes a later
							// initData, here or on the next opening, show the new state.
							AppContext.terminalSwitchList
									.get(AppContext.terminalSwitchList
											.indexOf(checkTerminalSwitch))
									.setSwitchFlag(UpDataFlag);
							Toasttool.showToast(AppContext.context, "设置成功");
							queryCount=0;
							if (StringUtils.isEquals(UpDataFlag, "1")) {
								((CheckBox) gpsSwitch
										.findViewById(R.id.tv1_on))
										.setChecked(true);
								((CheckBox) gpsSwitch
										.findViewById(R.id.tv1_off))
										.setChecked(false);
								AppContext.gpsFlag="1";
							} else {
								((CheckBox) gpsSwitch
										.findViewById(R.id.tv1_off))
										.setChecked(true);
								((CheckBox) gpsSwitch
										.findViewById(R.id.tv1_on))
										.setChecked(false);
								AppContext.gpsFlag="0";
							}
						}else {
							if (queryCount == 4) {
								Toasttool.showToast(AppContext.context, "设置失败");
								queryCount=0;
								if (mDialog.isShowing()) {
									mDialog.dismiss();
								}
								if (StringUtils.isEquals(UpDataFlag, "1")) {
									((CheckBox) gpsSwitch
											.findViewById(R.id.tv1_on))
											.setChecked(false);
									((CheckBox) gpsSwitch
											.findViewById(R.id.tv1_off))
											.setChecked(true);
								} else {
									((CheckBox) gpsSwitch
											.findViewById(R.id.tv1_off))
											.setChecked(false);
									((CheckBox) gpsSwitch
											.findViewById(R.id.tv1_on))
											.setChecked(true);
								}
							} else {
								queryCount++;
								// queryGps posts a message with arg1 0, which mHandler turns back
								// into queryIssuedStatus("gpsFlag").
								mHandler.postDelayed(queryGps, 3*1000);
							}
						}
						
						
						
					} catch (JSONException e) {
						e.printStackTrace();
						onFail(0, null);
					}
				} else if (StringUtils.isEquals(flag, "autoLock")) {
					try {
						JSONArray array = new JSONArray(result);
						JSONObject object = array.getJSONObject(0);
						if (StringUtils.isEquals(object.getString(flag),
								UpDataFlag)) {
							Toasttool.showToast(AppContext.context, "设置成功");
							queryCount=0;
							if (mDialog.isShowing()) {
								mDialog.dismiss();
							}
							AppContext.terminalSwitchList
									.get(AppContext.terminalSwitchList
											.indexOf(checkTerminalSwitch))
									.setSwitchFlag(UpDataFlag);
							if (StringUtils.isEquals(UpDataFlag, "1")) {
								((CheckBox) lockCarSwitch
										.findViewById(R.id.tv1_on))
										.setChecked(true);
								((CheckBox) lockCarSwitch
										.findViewById(R.id.tv1_off))
										.setChecked(false);
							} else {
								((CheckBox) lockCarSwitch
										.findViewById(R.id.tv1_off))
										.setChecked(true);
								((CheckBox) lockCarSwitch
										.findViewById(R.id.tv1_on))
										.setChecked(false);
							}
						}else {
							if (queryCount == 4) {
								Toasttool.showToast(AppContext.context, "设置失败");
								queryCount=0;
								if (mDialog.isShowing()) {
									mDialog.dismiss();
								}
								if (StringUtils.isEquals(UpDataFlag, "1")) {
									((CheckBox) lockCarSwitch
											.findViewById(R.id.tv1_on))
											.setChecked(false);
									((CheckBox) lockCarSwitch
											.findViewById(R.id.tv1_off))
											.setChecked(true);
								} else {
									((CheckBox) lockCarSwitch
											.findViewById(R.id.tv1_off))
											.setChecked(false);
									((CheckBox) lockCarSwitch
											.findViewById(R.id.tv1_on))
											.setChecked(true);
								}
							} else {
								queryCount++;
								// queryLock re-enters polling for "autoLock" through arg1 1.
								mHandler.postDelayed(queryLock, 3*1000);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						onFail(0, null);
					}
				} else if (StringUtils.isEquals(flag, "sensitivity")) {
					try {
						JSONArray array = new JSONArray(result);
						JSONObject object = array.getJSONObject(0);
						if (StringUtils.isEquals(object.getString(flag),
								UpDataFlag)) {
							Toasttool.showToast(AppContext.context, "设置成功");
							AppContext.terminalSwitchList
									.get(AppContext.terminalSwitchList
											.indexOf(checkTerminalSwitch))
									.setSwitchFlag(UpDataFlag);
							queryCount=0;
							if (mDialog.isShowing()) {
								mDialog.dismiss();
							}
							// UpDataFlag is the level index here, so the confirmed box is checked,
							// the rest are unchecked, and currentCheckBox follows.
							checkBoxList
							.get(Integer.parseInt(UpDataFlag))
							.setChecked(true);
							for (int i = 0; i < checkBoxList.size(); i++) {
								if (!StringUtils.isEquals(
										UpDataFlag, i
												+ "")) {
									checkBoxList.get(i).setChecked(false);
								}
							}
							currentCheckBox=Integer.parseInt(UpDataFlag);
						} else {
							if (queryCount == 4) {
								Toasttool.showToast(AppContext.context, "设置失败");
								queryCount=0;
								if (mDialog.isShowing()) {
									mDialog.dismiss();
								}
								// Restores the last confirmed level from
								// sensitivityTerminalSwitch, in the same way initData draws it.
								checkBoxList
								.get(StringUtils.isEmpty(sensitivityTerminalSwitch
										.getSwitchFlag()) ? 0 : Integer
										.parseInt(sensitivityTerminalSwitch.getSwitchFlag()))
								.setChecked(true);
								for (int i = 0; i < checkBoxList.size(); i++) {
									if (!StringUtils.isEquals(
											sensitivityTerminalSwitch.getSwitchFlag(), i + "")) {
										checkBoxList.get(i).setChecked(false);
									}
								}
								currentCheckBox = StringUtils.isEmpty(sensitivityTerminalSwitch
										.getSwitchFlag()) ? 0 : Integer
										.parseInt(sensitivityTerminalSwitch.getSwitchFlag());
							} else {
								queryCount++;
								// querySensitivity re-enters polling for "sensitivity" through
								// arg1 2.
								mHandler.postDelayed(querySensitivity, 3*1000);
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						onFail(0, null);
					}
				} else if (StringUtils.isEquals(flag, "dialSwitch")) {
					try {
						JSONArray array = new JSONArray(result);
						JSONObject object = array.getJSONObject(0);
						// The device's value is split on commas, and the element at the row's type
						// minus one is compared. For a value of "1,0,1" and type "3", index 2
						// gives "1".
						String[] value = object.getString(flag).split(",");
						if (StringUtils.isEquals(UpDataFlag,
								value[Integer.valueOf(checkTerminalSwitch.getType()) - 1])) {
							Toasttool.showToast(AppContext.context, "设置成功");
							
							AppContext.terminalSwitchList
									.get(AppContext.terminalSwitchList
											.indexOf(checkTerminalSwitch))
									.setSwitchFlag(UpDataFlag);
							queryCount=0;
							if (mDialog.isShowing()) {
								mDialog.dismiss();
							}
						} else {
							if (queryCount == 4) {
								Toasttool.showToast(AppContext.context, "设置失败");
								// The row is redrawn from its model entry, whose flag was never
								// changed, so the clicked boxes return to the previous state.
								adapter.notifyDataSetChanged();
								if (mDialog.isShowing()) {
									mDialog.dismiss();
								}
								queryCount=0;
							} else {
								queryCount++;
								// queryDialSwitch re-enters polling for "dialSwitch" through arg1
								// 3.
								mHandler.postDelayed(queryDialSwitch, 3*1000);
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						onFail(0, null);
					}
				}
			}
			
			// A failed poll, or an answer without the value (empty array, missing key), ends the
			// wait: the switches are redrawn from the cached list, which holds only confirmed
			// values (initData also closes the dialog).
			@Override
			public void onFail(int statusCode, String data) {
				queryCount = 0;
				initData(AppContext.terminalSwitchList);
				ErrorHintUtil.hintEnter(50, TerminalSettingsActivity.this, statusCode, data);
			}
		});
	}

	/**
	 * Built with the no-argument constructor during activity construction, so it runs messages on
	 * the main thread's looper, and retries run where views can be touched.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// arg1 selects the key to poll: 0 for GPS, 1 for auto-lock, 2 for sensitivity and 3
			// for the list switches. Other values do nothing.
			switch (msg.arg1) {
			case 0:
				queryIssuedStatus("gpsFlag");
				break;
			case 1:
				queryIssuedStatus("autoLock");
				break;
			case 2:
				queryIssuedStatus("sensitivity");
				break;
			case 3:
				queryIssuedStatus("dialSwitch");
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Each of the four Runnables only sends a message with its arg1 code. The delayed post is what
	 * creates the 3 s gap between polls.
	 */
	Runnable queryGps = new Runnable() {

		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			msg.arg1 = 0;
			mHandler.sendMessage(msg);
		}
	};

	Runnable queryLock = new Runnable() {

		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			msg.arg1 = 1;
			mHandler.sendMessage(msg);
		}
	};

	Runnable querySensitivity = new Runnable() {

		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			msg.arg1 = 2;
			mHandler.sendMessage(msg);
		}
	};

	Runnable queryDialSwitch = new Runnable() {

		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			msg.arg1 = 3;
			mHandler.sendMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any retry that is still waiting in its 3 s delay, so no new poll starts from a
		// destroyed screen.
		mHandler.removeCallbacks(queryGps);
		mHandler.removeCallbacks(queryLock);
		mHandler.removeCallbacks(querySensitivity);
		mHandler.removeCallbacks(queryDialSwitch);
	}
}
