/*
 * Screen for adding a new car or editing an existing one, chosen by whether the launching intent
 * carries a "USERCARSMESSAGE" extra; the mode is kept in the static CarManageUI.isEditStatus flag,
 * which init and the save path read and onDestroy clears. Brand, series and model are picked in
 * that order through three selector activities whose results come back through onActivityResult
 * and fill both the visible text and the id fields. The plate prefix comes from a bottom popup of
 * buttons and the purchase date from a DatePickerDialog. Saving validates the form and then either
 * sends an update and patches the shared AppContext.mCarMessageList, or sends an add and opens
 * BindCarManage. A QR scan result is parsed as JSON and submitted straight through addCar,
 * bypassing the form.
 */
package com.rendania.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.task.AddCarTask;
import com.rendania.entitys.UserCarsMessage;
import com.rendania.gesture.util.L;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.DateUtils;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.Toasttool;
import com.rendania.util.Tools;
import com.rendania.view.PoupWindowView;
import com.zxing.activity.CaptureActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class AddCar extends BaseActivity implements OnClickListener {

	private static final String TAG = "AddCar================";
	/**
	 * The brand, series and model fields act as buttons that open selector screens;
	 * edit_car_card_number holds the plate without its first character, which lives in
	 * tv_car_card_head.
	 */
	private EditText editText_car_brands,
			editText_car_system, editText_car_type, edit_car_card_number ;
	/**
	 * Ids for showDialog and onCreateDialog; the click handler in this class only ever asks for
	 * DATE_DIALOG_ID.
	 */
	protected static final int DATE_DIALOG_ID = 0;
	protected static final int DATE_DIALOG_ID1 = 1;
	protected static final int DATE_DIALOG_ID2 = 2;
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to decide which
	 * fields a result fills.
	 */
	public static final int REQUEST_CAR_CARD = 1;
	public static final int REQUEST_CAR_SYSTEM = 2;
	public static final int REQUEST_CAR_MODEL = 3;
	public static final int REQUEST_SCAN = 4;
	/**
	 * Bottom popup holding the plate prefix buttons; ll_popup is its inner container, which
	 * carries the slide-in animation.
	 */
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private TextView tv_car_card_head,btn_car_bind_save,back;
	private TextView TextView_title_right;
	private EditText editText_car_bind_engine_number,edit_vin,edit_phone;
	private EditText editText_car_shop_datetime;
	private TextView titleName;
	private ImageView helpfulTip;
	private View parentView;
	private Dialog dialog;
	/**
	 * Ids and titles from the selectors or from the car being edited, sent to AddCarTask on save.
	 * After a brand pick carCardIcon_url holds Constants.IMG_URL followed by the returned path.
	 */
	private String carCardId,carSystemId,carModelTitle,
	               CarModelId,carCardTitle,carCardIcon_url,carSystemTitle;
	/**
	 * Set only by fillEditData; identifies the record for the update request and the matching
	 * entries in AppContext.mCarMessageList.
	 */
	private String vehicleId;
	private LinearLayout helpfulTip2;
	/**
	 * Help popup; a new one is built each time a help tip is tapped.
	 */
	private PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		parentView=getLayoutInflater().inflate(R.layout.add_manage_car, null);
		setContentView(parentView);
		// The flag is static on CarManageUI, so other screens share it. It must be set before
		// init, because init reads it to pick the progress text and the save button label.
		if (getIntent().getSerializableExtra("USERCARSMESSAGE")!=null) {
			CarManageUI.isEditStatus=true;
		}else {
			CarManageUI.isEditStatus=false;
		}
		// init must run before fillEditData, because fillEditData writes into the views that init
		// looks up.
		init();	
		if (CarManageUI.isEditStatus) {  
			fillEditData((UserCarsMessage)getIntent().getSerializableExtra("USERCARSMESSAGE"));
		}
	}

	/**
	 * Copies a stored car into the form and into the id fields, so a save without any new picks
	 * resends the same brand, series and model ids.
	 */
	private void fillEditData(UserCarsMessage usercarsmessage) {
		editText_car_brands.setText(usercarsmessage.getBrandName());
		editText_car_system.setText(usercarsmessage.getStyleName());
		editText_car_type.setText(usercarsmessage.getModelName());
		carCardId=usercarsmessage.getBrandId();
		carCardTitle=usercarsmessage.getBrandName();
		carCardIcon_url=usercarsmessage.getVehicleLogo();
		carSystemId=usercarsmessage.getStyleId();
		CarModelId=usercarsmessage.getModelId();
		vehicleId=usercarsmessage.getVehicleId();
		// Splits the plate into a one-character prefix and the rest; a 7-character plate becomes 1
		// + 6. When StringUtils.isEmpty reports the plate empty, both views get "".
		tv_car_card_head.setText(StringUtils.isEmpty(usercarsmessage.getLicensePlate())?"":usercarsmessage.getLicensePlate().substring(0, 1));
		edit_car_card_number.setText(StringUtils.isEmpty(usercarsmessage.getLicensePlate())?"":usercarsmessage.getLicensePlate().substring(1));
		edit_vin.setText(usercarsmessage.getVin());
		editText_car_bind_engine_number.setText(usercarsmessage.getEngineNumber());
		editText_car_shop_datetime.setText(usercarsmessage.getPurchaseTime());
	}


	private void init() {
		if (CarManageUI.isEditStatus) {
			dialog = DialogFactory.creatRequestDialog(this, "正在修改车辆");
		}else {
			dialog = DialogFactory.creatRequestDialog(this, "正在添加车辆");
		}
		
		back=(TextView)findViewById(R.id.TextView_title);
		back.setOnClickListener(this);
		titleName=(TextView)findViewById(R.id.TextView_title_center);
		titleName.setText("增加车辆");
		titleName.setVisibility(View.VISIBLE);
		TextView_title_right=(TextView)findViewById(R.id.TextView_title_right);
		TextView_title_right.setBackgroundResource(R.drawable.carnest_scan2);
		TextView_title_right.setVisibility(View.VISIBLE);
		TextView_title_right.setOnClickListener(this);
		editText_car_type = (EditText) findViewById(R.id.editText_car_type);
		editText_car_type.setOnClickListener(this);
		editText_car_system = (EditText) findViewById(R.id.editText_car_system);
		editText_car_system.setOnClickListener(this);
		edit_car_card_number =(EditText) findViewById(R.id.edit_car_card_number);
		
		editText_car_brands = (EditText) findViewById(R.id.editText_car_brands);
		editText_car_brands.setOnClickListener(this);
		tv_car_card_head = (TextView) findViewById(R.id.tv_car_card_head);
		tv_car_card_head.setOnClickListener(this);
		// The popup is focusable and outside-touchable with a background drawable, so a tap
		// outside it or the back key closes it.
		pop = new PopupWindow(this);
		View view = getLayoutInflater()
				.inflate(R.layout.widget_add_car_belong_dialog, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup_btn);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		// The OK button and a tap on the popup's root both close the popup and stop the animation
		// started in onClick.
		LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent);  
		Button okButton=(Button)view.findViewById(R.id.dialog_ok_btn);
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		// Four rows of prefix buttons with 9, 9, 9 and 5 children. Each button gets a btnListener
		// that copies its own label into tv_car_card_head, so each row layout needs at least that
		// many Button children.
		LinearLayout llLayout1 = (LinearLayout) view.findViewById(R.id.ll_1);
		String[] arr = new String[9];
		for (int i = 0; i < 9; i++) {
			Button bt = (Button) llLayout1.getChildAt(i);
			arr[i] = bt.getText().toString();
			bt.setOnClickListener(new btnListener(bt));
			System.out.println(arr[i]);
		}
		LinearLayout llLayout2 = (LinearLayout) view.findViewById(R.id.ll_2);
		for (int i = 0; i < 9; i++) {
			Button bt = (Button) llLayout2.getChildAt(i);
			bt.setOnClickListener(new btnListener(bt));
			System.out.println(arr[i]);
		}
		LinearLayout llLayout3 = (LinearLayout) view.findViewById(R.id.ll_3);
		for (int i = 0; i < 9; i++) {
			Button bt = (Button) llLayout3.getChildAt(i);
			bt.setOnClickListener(new btnListener(bt));
			System.out.println(arr[i]);
		}
		LinearLayout llLayout4 = (LinearLayout) view.findViewById(R.id.ll_4);
		for (int i = 0; i < 5; i++) {
			Button bt = (Button) llLayout4.getChildAt(i);
			bt.setOnClickListener(new btnListener(bt));
			System.out.println(arr[i]);
		}
		// The picker starts at today's date; onCreateDialog reads these fields when the dialog is
		// first built.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		editText_car_shop_datetime = (EditText) findViewById(R.id.editText_car_shop_datetime);
		editText_car_shop_datetime.setOnClickListener(this);
		edit_vin = (EditText) findViewById(R.id.editText_car_bind_vin);
		editText_car_bind_engine_number = (EditText) findViewById(R.id.editText_car_bind_engine_number);
		btn_car_bind_save = (TextView) findViewById(R.id.btn_car_bind_save);
		btn_car_bind_save.setOnClickListener(this);
		// In edit mode the button saves; in add mode it submits and moves on to BindCarManage.
		btn_car_bind_save.setText(CarManageUI.isEditStatus?"保存":"下一步");
		helpfulTip=(ImageView)findViewById(R.id.helpful_tip);
		helpfulTip2=(LinearLayout)findViewById(R.id.helpful_tip2);
		helpfulTip.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popwindowHelp();	
			}
		});
		helpfulTip2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popwindowHelp2();
			}
		});
	}
	//弹窗帮助
		private void popwindowHelp(){
				// Each tap inflates a fresh help layout and shows it in a new full-screen popup.
				LinearLayout contentView = getLayoutResoure();
				ImageView imageView = (ImageView) contentView.findViewById(R.id.popupwindow_image);
				initialPopupWindow(getApplicationContext(), contentView, imageView, null);
		}
		private void popwindowHelp2(){
			// Same as popwindowHelp but uses the second help layout and its own image view.
			LinearLayout contentView = getLayoutResoure2();
			ImageView imageView = (ImageView) contentView.findViewById(R.id.popupwindow_image2);
			initialPopupWindow(getApplicationContext(), contentView, imageView, null);
		}
	/**
	 * 初始化带有系统默认的控件得布局
	 * 
	 * @return
	 */
	private LinearLayout getLayoutResoure() {
		return (LinearLayout) getLayoutInflater().inflate(
				R.layout.carnest_violation_add_car_help, null);
	}
	/**
	 * 初始化带有系统默认的控件得布局
	 * 
	 * @return
	 */
	private LinearLayout getLayoutResoure2() {
		return (LinearLayout) getLayoutInflater().inflate(
				R.layout.carnest_violation_add_car_help2, null);
	}
	/**
	 * 初始化PopupWindow
	 * 
	 * @param context
	 * @param contentView
	 * @param view
	 * @param root
	 */
	private void initialPopupWindow(Context context, View contentView,
			View view, ViewGroup root) {
		// The popup fills the parent, and its whole content view is clickable, so a tap anywhere
		// closes it.
		popupWindow = new PoupWindowView(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		
		popupWindow.setContentView(contentView);
		// 设置popupwindow背景色
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置是否可得到焦点
		popupWindow.setFocusable(true);
		// 设置是否可点击外部关闭popupwindow
		popupWindow.setOutsideTouchable(true);
		// 利用代码展示PopupWindow
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * Used by DATE_DIALOG_ID. It stores the pick, then builds "year-MM-dd" plus
	 * DateUtils.getFomatDateHour() as the time part, parses it with the pattern below and compares
	 * the result to now. For example, month index 2 and day 5 become "03" and "05". A future
	 * moment shows a toast and leaves the text field unchanged, although mYear, mMonth and mDay
	 * already hold the pick. A parse failure only prints the stack trace.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				if (sdf.parse(mYear + "-" + coveredLength(mMonth + 1) + "-"
						+ coveredLength(mDay) + " " + DateUtils.getFomatDateHour()).getTime() > System.currentTimeMillis()) {
					
					Toasttool.showToast(AddCar.this, "购车日期要小于当前时间");
					
				} else {
					updateDisplay();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Stores the picked date without touching any view.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
		}
	};
	/**
	 * Stores the picked date without touching any view, like mDateSetListener1.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
		}
	};
	/**
	 * Last picked or initial date; mMonth is 0-based as in Calendar.
	 */
	private int mYear;

	private int mMonth;

	private int mDay;

	/**
	 * Called by showDialog the first time each id is requested; an unknown id returns null, so no
	 * dialog is shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		case DATE_DIALOG_ID1:
			return new DatePickerDialog(this, mDateSetListener1, mYear, mMonth,
					mDay);
		case DATE_DIALOG_ID2:
			return new DatePickerDialog(this, mDateSetListener2, mYear, mMonth,
					mDay);
		}
		return null;
	}

	/**
	 * Left-pads one-digit numbers with a zero: 3 gives "03", 12 gives "12". The check is on string
	 * length, so -1 stays "-1".
	 */
	private String coveredLength(Integer number) {
		String dayStr;
		if (number.toString().length() == 1) {
			dayStr = "0" + number;
		} else {
			dayStr = "" + number;
		}
		return dayStr;
	}
	/**
	 * Writes year-month-day without zero padding, e.g. month index 2 and day 5 give "...-3-5".
	 * This text is what is sent as purchaseDate.
	 */
	private void updateDisplay() {
		this.editText_car_shop_datetime
				.setText(new StringBuilder()
						// Month is 0 based so add 1
						.append(mYear).append("-").append(mMonth + 1).append(
								"-").append(mDay));

	}

	/**
	 * Each selector result is applied only for its success code; any other code leaves the fields
	 * as they are.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CAR_CARD:
			switch (resultCode) {
			case CarCardSelected.RESULT_SUCCESS:
				// Clicking the brand field cleared the series and model text before launching, so
				// a cancelled brand pick still leaves those two fields empty.
				carCardTitle = data.getStringExtra("carCardTitle_title");
				String carCard_imag = data.getStringExtra("carCardIcon_url");
				carCardIcon_url = Constants.IMG_URL+carCard_imag;
				carCardId=data.getStringExtra("carCard_ID");
				Log.i(TAG, carCardTitle);
				Log.i(TAG, carCardIcon_url);
				Log.i(TAG, carCardId);
				editText_car_brands.setText(carCardTitle);
				break;
			default:
				break;
			}

			break;
		// The series pick fills its title and id; the model text was cleared when the series
		// selector was opened.
		case REQUEST_CAR_SYSTEM:
			switch (resultCode) {
			case CarStylesSelected.RESULT_SUCCESS:
				carSystemTitle = data.getStringExtra("carSystem_title");
				carSystemId=data.getStringExtra("carSystem_id");
				editText_car_system.setText(carSystemTitle);
				break;
			default:
				break;
			}
			break;
		// The model pick fills the last piece that save requires.
		case REQUEST_CAR_MODEL:
			switch (resultCode) {
			case CarModelSelected.RESULT_SUCCESS:
				carModelTitle = data.getStringExtra("CarModeTitle");
				CarModelId=data.getStringExtra("CarModel_id");
				editText_car_type.setText(carModelTitle);
				break;
			default:
				break;
			}
			break;
			// The scanner's "result" extra must be JSON holding all seven keys. Non-JSON text, a
			// missing key or null data throws and is caught here with a toast. The parsed values
			// go to addCar without the form checks and are always sent as an add, even in edit
			// mode.
			case REQUEST_SCAN:
				try{
			    //处理扫描结果
                    String scanResult = data.getExtras().getString("result");
                    JSONObject obj = new JSONObject(scanResult);
                    addCar(obj.getString("model_id"), obj.getString("brand_id"), obj.getString("style_id"), obj.getString("vin"), obj.getString("engineNumber"), obj.getString("plateNumber"), obj.getString("purchaseDate"));
					       }catch(Exception e){
					    	   Toasttool.showToast(AppContext.context, "请扫描正确的车辆信息二维码");
					    	   e.printStackTrace();
					       }
			    break;
			}
		
	}

	@Override
	public void onClick(View v) {
		// One intent per click, filled and launched only by the selector cases.
		Intent intent = new Intent();
		switch (v.getId()) {
		// A new brand makes the old series and model invalid, so their text is cleared; the id
		// fields keep their old values until new picks replace them.
		case R.id.editText_car_brands:	
			editText_car_system.setText("");
			editText_car_type.setText("");

			intent.setClass(this, CarCardSelected.class);
			startActivityForResult(intent, REQUEST_CAR_CARD);
			break;
		case R.id.editText_car_system:
			L.d("车系", "选择车系");
			// Series needs a brand, checked on the brand text rather than on carCardId. The brand
			// id, title and icon URL are passed so the series screen can filter by brand.
			if (StringUtils.isEmpty(editText_car_brands.getText().toString())) {
				Toasttool.showToast(this,"请先选择车辆品牌");
			}else {
				Log.d("车系", carCardId.toString());
				Log.d("车系", carCardIcon_url.toString());
				editText_car_type.setText("");
				intent.putExtra("carCard_ID",carCardId);
				intent.putExtra("carCardTitle_title", carCardTitle);
				intent.putExtra("carCardIcon_url", carCardIcon_url);
				intent.setClass(this, CarStylesSelected.class);
				startActivityForResult(intent, REQUEST_CAR_SYSTEM);
			}
			break;
		case R.id.editText_car_type:
			// Model needs a series; the series id and displayed title are forwarded.
			if (StringUtils.isEmpty(editText_car_system.getText().toString())) {
				Toasttool.showToast(this,"请先选择车系");
			}else {
				intent.putExtra("carSystem_ID", carSystemId);
				intent.putExtra("carSystem_title",editText_car_system.getText().toString());
				intent.setClass(this, CarModelSelected.class);
				startActivityForResult(intent, REQUEST_CAR_MODEL);
			}
			break;
		// Slides the prefix popup in from the bottom of the root layout.
		case R.id.tv_car_card_head:
			ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.editText_car_shop_datetime:
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.btn_car_bind_save:
			addCarSavaPost();
			break;
		case R.id.TextView_title:
			finish();
			break;
		// Opens the QR scanner; its result is handled under REQUEST_SCAN.
		case R.id.TextView_title_right:
			 Intent openCameraIntent = new Intent(AddCar.this,CaptureActivity.class);
	         startActivityForResult(openCameraIntent, REQUEST_SCAN);
			
			break;
		}

	}

	

	/**
	 * Shows the progress dialog first, and every failing check dismisses it and shows a toast.
	 * Checks run in this order: VIN exactly 17 characters, plate exactly 7,
	 * StringUtils.isCarnumberNO, date not empty, engine number 6 to 17 characters, network
	 * available, brand, series and model text not empty. Only the first failure is reported.
	 */
	private void addCarSavaPost() {
		dialog.show();
		// Prefix plus number; a 1-character prefix and a 6-character number give the required
		// length of 7.
		final String plateName=tv_car_card_head.getText().toString()+edit_car_card_number.getText().toString();
		final String purchaseDate=editText_car_shop_datetime.getText().toString();
		final String engine_number = editText_car_bind_engine_number.getText().toString();
		final String vin=edit_vin.getText().toString();
		
		if (vin.length()!=17) {
			dialog.dismiss();
			Toasttool.showToast(this, "请输入17位VIN码");
		}else if(plateName.length()!=7){
			dialog.dismiss();
			Toasttool.showToast(this, "车牌长度为6位");
		}else if(!StringUtils.isCarnumberNO(plateName)){
		     dialog.dismiss();
			 Toasttool.showToast(this, "请输入合法的车牌号码    应由大写字母和数字组成");
			
		}else if(StringUtils.isEmpty(purchaseDate)){
			 dialog.dismiss();
			 Toasttool.showToast(this, "购车日期不能为空");
		}else if(engine_number.length()<6||engine_number.length()>17){
			dialog.dismiss();
			Toasttool.showToast(this, "请输入发动机号6-17位");
		}else {
			if (!Tools.isNetworkAvailable(this)) {
				dialog.dismiss();
				Toasttool.showToast(this, "当前网络无连接");
			}else if (StringUtils.isEmpty(editText_car_brands.getText().toString())||
					  StringUtils.isEmpty(editText_car_system.getText().toString())||
					  StringUtils.isEmpty(editText_car_type.getText().toString())) {

				dialog.dismiss();
				
				Toasttool.showToast(this, "输入项不能为空");
			}
			else {
				// Edit mode sends an update that includes vehicleId; add mode sends a new binding
				// without one.
				if (CarManageUI.isEditStatus) {
					//执行修改操作
					new AddCarTask().updateVehicleBoundInfo("0526606", CarModelId, carCardId, carSystemId, vin, engine_number, plateName,purchaseDate,vehicleId,new HttpBackListener(){

						@Override
						public void onSuccess(String result) {
							// The server accepted the update, so the cached car list is patched to
							// match: each entry whose vehicle id equals vehicleId gets every field
							// set on the element at indexOf(car).
							dialog.dismiss();
							Toasttool.showToast(getApplicationContext(), "修改成功");
							for (UserCarsMessage car: AppContext.mCarMessageList) {
									if (StringUtils.isEquals(vehicleId, car.getVehicleId())) {
										AppContext.mCarMessageList.get(AppContext.mCarMessageList.indexOf(car)).setModelId(CarModelId);
										AppContext.mCarMessageList.get(AppContext.mCarMessageList.indexOf(car)).setBrandId(carCardId);
										AppContext.mCarMessageList.get(AppContext.mCarMessageList.indexOf(car)).setStyleId(carSystemId);
										AppContext.mCarMessageList.get(AppContext.mCarMessageList.indexOf(car)).setModelName(editText_car_type.getText().toString());
										AppContext.mCarMessageList.get(AppContext.mCarMessageList.indexOf(car)).setBrandName(editText_car_brands.getText().toString());
										AppContext.mCarMessageList.get(AppContext.mCarMessageList.indexOf(car)).setStyleName(editText_car_system.getText().toString());
										AppContext.mCarMessageList.get(AppContext.mCarMessageList.indexOf(car)).setVin(vin);
										AppContext.mCarMessageList.get(AppContext.mCarMessageList.indexOf(car)).setEngineNumber(engine_number);
										AppContext.mCarMessageList.get(AppContext.mCarMessageList.indexOf(car)).setLicensePlate(plateName);
										AppContext.mCarMessageList.get(AppContext.mCarMessageList.indexOf(car)).setPurchaseTime(purchaseDate);
										// The logo is stored without the Constants.IMG_URL prefix,
										// whether or not the field had one, as it does after a
										// brand pick.
										AppContext.mCarMessageList.get(AppContext.mCarMessageList.indexOf(car)).setVehicleLogo(carCardIcon_url.replace(Constants.IMG_URL, ""));
                                        // If the edited car is the chosen one (flag "1"), it is
                                        // also stored as AppContext.mUserChoicedCar and a
                                        // REFRESHCARSTATUS broadcast tells listeners to reload it.
                                        if (StringUtils.isEquals(car.getChoseFlag(), "1")) {
                                        	AppContext.mUserChoicedCar=AppContext.mCarMessageList.get(AppContext.mCarMessageList.indexOf(car));
                                        	Intent intent = new Intent();
											intent.setAction(Constants.REFRESHCARSTATUS);
											sendBroadcast(intent);
										}
									}
							}
							// After the list is patched, the screen returns to MainActivity and
							// closes itself.
							Intent intent=new Intent(AddCar.this,MainActivity.class);
							startActivity(intent);
							finish();
						}

						@Override
						public void onFail(int statusCode, String data) {
							dialog.dismiss();
							// Both failure paths close the progress dialog and hand the status and
							// body to ErrorHintUtil.
							ErrorHintUtil.hintEnter(2, AddCar.this, statusCode, data);
						}
						
					});
				}
				else {
					// Cleared before the add request is sent.
					AppContext.upDateCarList=false;
					new AddCarTask().addVehicleBoundInfo("0526606",CarModelId, carCardId, carSystemId, vin, engine_number, plateName, purchaseDate, new HttpBackListener() {
						
						@Override
						public void onSuccess(String result) {
							dialog.dismiss();
							L.i(TAG,result);
							Intent intent = new Intent(AddCar.this,BindCarManage.class);
							// The server's response body is passed on as "viId" to BindCarManage.
							intent.putExtra("viId", result);
							startActivity(intent);
							finish();
						}
						
						@Override
						public void onFail(int statusCode, String data) {
							dialog.dismiss();
							ErrorHintUtil.hintEnter(2, AddCar.this, statusCode, data);
						}
					});
				}
			}
		}

	}
/**
 * Sends the same add request as the form's add branch, using values from a scan. It leaves
 * AppContext.upDateCarList unchanged and uses the same success and failure handling.
 */
private void addCar(String CarModelId, String carCardId, String carSystemId, String vin, String engine_number, String plateName, String purchaseDate) {

	    dialog.show();
		new AddCarTask().addVehicleBoundInfo("0526606",CarModelId, carCardId, carSystemId, vin, engine_number, plateName, purchaseDate, new HttpBackListener() {
				
				@Override
				public void onSuccess(String result) {
					dialog.dismiss();
					Intent intent = new Intent(AddCar.this,BindCarManage.class);
					intent.putExtra("viId", result);
					startActivity(intent);
		      		finish();
				}
				
				@Override
				public void onFail(int statusCode, String data) {
					dialog.dismiss();
					ErrorHintUtil.hintEnter(2, AddCar.this, statusCode, data);
				}
			});
		}

	@Override
	protected void onDestroy() {
		// Resets the shared flag so other readers of CarManageUI.isEditStatus don't see edit mode
		// after this screen is destroyed.
		CarManageUI.isEditStatus=false;
		super.onDestroy();
	}

	// 车牌省份简称按钮
	class btnListener implements OnClickListener {
		/**
		 * The prefix button this listener belongs to; its label becomes the plate prefix.
		 */
		private Button btn;

		private btnListener(Button btn) {
			this.btn = btn;
		}

		/**
		 * Sets the prefix, then closes the popup and stops its animation, like the OK button.
		 */
		public void onClick(View v) {
			tv_car_card_head.setText(btn.getText().toString());
			pop.dismiss();
			ll_popup.clearAnimation();
		}
	}
}
