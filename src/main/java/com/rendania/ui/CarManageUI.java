/*
 * Shows the user's cars from the shared AppContext.mCarMessageList in a pull-to-refresh list, and
 * lets the user act on one car through a bottom popup menu. Tapping a row stores its data index in
 * itemIndex and sets which popup buttons are visible from that car's flags; each popup button then
 * reads the car at itemIndex. Selecting or deleting a car goes through VehicleControlTask, and on
 * success the code edits the shared list and AppContext.mUserChoicedCar before the adapter
 * redraws. A pull-down or a return to the screen reloads the list from the server through
 * getBindingCar.
 */
package com.rendania.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.rendania.adapter.BaseAbsListAdapter;
import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.engine.http.task.CarMessageQueryTask;
import com.rendania.engine.http.task.VehicleControlTask;
import com.rendania.entitys.UserCarsMessage;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.ListUtils;
import com.rendania.util.Toasttool;
import com.rendania.view.RTPullListView;
import com.zxing.encoding.EncodingHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarManageUI extends BaseActivity implements View.OnClickListener {

    /**
     * Progress dialog shown while a select or delete request runs.
     */
    private Dialog dialog;
    /**
     * Bottom popup menu holding the per-car actions; it is built once in init and reused for every
     * row.
     */
    private PopupWindow pop = null;
    private BaseAbsListAdapter adapter;
    private RTPullListView list;
    private TextView back;
    private TextView titleName;
    /**
     * Content layout of the popup; it gets the slide-in animation when shown, and dissmissPopup
     * clears that animation.
     */
    private LinearLayout ll_popup;
    /**
     * A second, separately inflated copy of the screen layout, used only as the anchor view for
     * showAtLocation.
     */
    private View parentView;
    /**
     * 选中状态的判断
     */
    private static final String CHECKED = "1";
    TextView img_add_car;
    /**
     * 设定一个变量用于判断是否有车辆被选中
     */
    public int currentPosition = -1;
    public static boolean isEditStatus = false;
    Button selectedBtn, editBtn, deleteBtn, cancelBtn,bindingBtn,item_popupwindows_qrcode;
    /**
     * Data index of the row last tapped. Every popup action reads the car at this index, so a row
     * tap must set it before any of them fires.
     */
    int itemIndex;
    /**
     * Dialog shown during a pull-down reload; showRequestDialog creates it in init.
     */
    private Dialog mDialog=null;
    /**
     * Holds the dialog that shows the car's QR code.
     */
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_manange);
        LayoutInflater inflater = getLayoutInflater();
        // The result is never attached to the window; it serves only as the popup's anchor view.
        parentView = inflater.inflate(R.layout.car_manange, null);
        // init has to run first, because the refresh listener registered in initListview uses
        // mDialog, which init creates.
        init();
        initListview();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from an activity started here, such as AddCar, reloads the car list so changes
        // made there appear.
        getBindingCar();
    }

    /**
     * 页面初始化
     */
    private void init() {
        dialog = DialogFactory.creatRequestDialog(CarManageUI.this, "请稍后。。。");
        // Despite its name this only creates mDialog; nothing is shown here.
        showRequestDialog();
        back = (TextView) findViewById(R.id.TextView_title);
        back.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.TextView_title_center);
        titleName.setText("车辆管理");
        titleName.setVisibility(View.VISIBLE);
        img_add_car = (TextView) findViewById(R.id.add_car);
        img_add_car.setOnClickListener(this);

        pop = new PopupWindow(CarManageUI.this);

        View view = getLayoutInflater().inflate(
                R.layout.item_car_manage_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup_manage);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the popup close on outside touches and the back key on older
        // Android versions.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        selectedBtn = (Button) view
                .findViewById(R.id.item_popupwindows_selected);
        selectedBtn.setOnClickListener(this);
        editBtn = (Button) view.findViewById(R.id.item_popupwindows_edit);
        editBtn.setOnClickListener(this);
        deleteBtn = (Button) view.findViewById(R.id.item_popupwindows_del);
        deleteBtn.setOnClickListener(this);
        bindingBtn = (Button) view.findViewById(R.id.item_popupwindows_bind);
        bindingBtn.setOnClickListener(this);
        cancelBtn = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        cancelBtn.setOnClickListener(this);
        item_popupwindows_qrcode = (Button) view.findViewById(R.id.item_popupwindows_qrcode);
        item_popupwindows_qrcode.setOnClickListener(this);

        // A click on the popup's root layout, outside the buttons, closes the menu.
        parent.setOnClickListener(this);

    }

    /**
     * 列表初始化
     */
    private void initListview() {
        list = (RTPullListView) findViewById(R.id.list);

        // If several cars carry the flag, the last one wins; if none does, currentPosition stays
        // -1.
        for (int i = 0; i < AppContext.mCarMessageList.size(); i++) {
            if (StringUtils.isEquals(AppContext.mCarMessageList.get(i)
                    .getChoseFlag(), CHECKED)) {
                currentPosition = i;
            }
        }

        adapter = getAdapter(AppContext.mCarMessageList);
        list.setAdapter(adapter);

        list.setonRefreshListener(new RTPullListView.OnRefreshListener() {
            public void onRefresh() {
                mDialog.show();
                getBindingCar();
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // List positions run one ahead of data indices, so tapping position 3 opens the
                // menu for mCarMessageList index 2.
                itemIndex = position - 1;
                if (StringUtils.isEquals(AppContext.mCarMessageList.get(
                        itemIndex).getChoseFlag(), CHECKED)) {
                    // The select action is hidden for the car that is already selected.
                    selectedBtn.setVisibility(View.GONE);
                } else {
                    selectedBtn.setVisibility(View.VISIBLE);
                }
                // Edit, bind and QR code are hidden unless ownerFlag is "1".
                if (!StringUtils.isEquals("1", AppContext.mCarMessageList.get(
                        itemIndex).getOwnerFlag())) {
                    editBtn.setVisibility(View.GONE);
                    bindingBtn.setVisibility(View.GONE);
                    item_popupwindows_qrcode.setVisibility(View.GONE);
                } else {
                    item_popupwindows_qrcode.setVisibility(View.VISIBLE);
                    editBtn.setVisibility(View.VISIBLE);
                    bindingBtn.setVisibility(View.VISIBLE);
                }
                // This check runs last and overrides the owner rule for bindingBtn. A non-owner
                // car with no equipmentId still shows bind, and an owner's car with equipment
                // hides it.
                if (StringUtils.isEmpty(AppContext.mCarMessageList.get(
                        itemIndex).getEquipmentId())) {
                    bindingBtn.setVisibility(View.VISIBLE);
                } else {
                    bindingBtn.setVisibility(View.GONE);
                }
                ll_popup.startAnimation(AnimationUtils.loadAnimation(
                        CarManageUI.this, R.anim.activity_translate_in));
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * Builds the row adapter over the given car list. Each row shows brand, style, plate, logo,
     * service end time, a tick for the selected car, an owner label and an equipment label.
     */
    private BaseAbsListAdapter getAdapter(final List<UserCarsMessage> carList) {
        return new BaseAbsListAdapter(this, carList) {

            @Override
            public View inflate(int position, View view, ViewGroup parent) {
                ViewHolder viewHolder = null;
                UserCarsMessage userCarsMessage = (UserCarsMessage) list
                        .get(position);
                // A new row is inflated, with its ViewHolder stored as the tag, only when no old
                // view is passed in; otherwise the holder is read back from the tag. Every widget
                // is set below on both paths, so a recycled row never keeps an earlier car's
                // values.
                if (view == null) {
                    view = LayoutInflater
                            .from(CarManageUI.this)
                            .inflate(
                                    R.layout.car_manage_list_view_item,
                                    null);
                    viewHolder = new ViewHolder();
                    viewHolder.findView(view);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                viewHolder.brandName.setText(userCarsMessage.getBrandName());
                viewHolder.styleName.setText(userCarsMessage.getStyleName());
                // An empty end time shows dashes instead of a date.
                if (StringUtils.isEmpty(userCarsMessage.getEffectiveEndTime())) {
					viewHolder.end_time.setText("服务截止时间：---");
				} else {
					viewHolder.end_time.setText("服务截止时间："+userCarsMessage.getEffectiveEndTime());
				}
                viewHolder.carLicensePlate.setText(userCarsMessage.getLicensePlate());
                // The logo URL is Constants.IMG_URL with the car's vehicleLogo appended.
                AppContext.loadImage(viewHolder.carLoge,Constants.IMG_URL+userCarsMessage.getVehicleLogo());
                if (StringUtils.isEquals(userCarsMessage.getChoseFlag(), CHECKED)) {
                    viewHolder.cbCheck.setVisibility(View.VISIBLE);

                } else {
                    viewHolder.cbCheck.setVisibility(View.GONE);
                }
                Log.d("设置ui", "车主");
                if (StringUtils.isEquals("1", userCarsMessage.getOwnerFlag())) {
                    viewHolder.carOwner.setText("车主");
                    viewHolder.carOwner.setTextColor(CarManageUI.this.getResources().getColor(R.color.cyan));
                } else {
                	viewHolder.carOwner.setText("非车主");
                    viewHolder.carOwner.setTextColor(Color.RED);
                }
                Log.d("设置ui", "设备");
                // An empty equipmentId means no device is bound, shown in red; otherwise the label
                // is cyan.
                if (StringUtils.isEmpty(userCarsMessage.getEquipmentId())) {
                    viewHolder.carEquipment.setText("未绑定设备");
                    viewHolder.carEquipment.setTextColor(Color.RED);
                } else {
                    viewHolder.carEquipment.setText("已绑定设备");
                    viewHolder.carEquipment.setTextColor(CarManageUI.this.getResources().getColor(R.color.cyan));
                }
                return view;
            }
        };
    }

    @Override
    public void onClick(View view) {
        // The popup actions below all use itemIndex from the last row tap.
        switch (view.getId()) {
        case R.id.add_car:
            Intent intent = new Intent(this, AddCar.class);
            startActivity(intent);
            break;
        case R.id.TextView_title:
            finish();
            break;
        case R.id.parent:
            dissmissPopup();
            break;
        case R.id.item_popupwindows_qrcode:
            // The QR dialog opens first, then the menu closes.
            showQrCode();
            dissmissPopup();
            break;
        case R.id.item_popupwindows_selected:
            choseCarRequest(itemIndex);
            dissmissPopup();
            break;
        case R.id.item_popupwindows_edit:
            Intent intentEdit = new Intent(this, AddCar.class);
            // Passes the whole car object so that AddCar receives the car to edit; the add_car
            // case above starts AddCar without it.
            intentEdit.putExtra("USERCARSMESSAGE",
                    AppContext.mCarMessageList.get(itemIndex));

            startActivity(intentEdit);
            dissmissPopup();
            break;
        case R.id.item_popupwindows_del:
            // The menu closes before the confirm dialog; deletion only starts when the user
            // presses the positive button.
            dissmissPopup();
            new AlertDialog.Builder(CarManageUI.this).setTitle("删除车辆")
                    .setMessage("确认删除？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            deleteCarRequest(itemIndex);
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            }).show();
            break;
        case R.id.item_popupwindows_bind:
            UserCarsMessage userCarsMessage=AppContext.mCarMessageList.get(itemIndex);
            // An ownerFlag of "0" goes to SmsBindUserCar with the key "vehicleId"; any other value
            // goes to BindCarManage with "viId". A non-owner car with no device reaches the first
            // branch, because the bind button is shown for it.
            if (StringUtils.isEquals(userCarsMessage.getOwnerFlag(), "0")) {
                Intent bindintent = new Intent(this, SmsBindUserCar.class);
                bindintent.putExtra("vehicleId",
                        AppContext.mCarMessageList.get(itemIndex).getVehicleId());
                startActivity(bindintent);
            } else {
                Intent bindintent = new Intent(this, BindCarManage.class);
                bindintent.putExtra("viId",
                        AppContext.mCarMessageList.get(itemIndex).getVehicleId());
                startActivity(bindintent);
            }
            dissmissPopup();
            break;
        case R.id.item_popupwindows_cancel:
            dissmissPopup();
            break;
        default:
            break;
        }
    }

    /**
     * Puts seven fields of the tapped car into a map, serialises it to JSON with Gson and encodes
     * that string as a 600-pixel QR bitmap shown in a dialog.
     */
    private void showQrCode(){
        Map<String, String> carMsg = new HashMap<String, String>();
        carMsg.put("model_id", AppContext.mCarMessageList.get(itemIndex).getModelId());
        carMsg.put("brand_id", AppContext.mCarMessageList.get(itemIndex).getBrandId());
        carMsg.put("style_id", AppContext.mCarMessageList.get(itemIndex).getStyleId());
        carMsg.put("vin", AppContext.mCarMessageList.get(itemIndex).getVin());
        carMsg.put("engineNumber", AppContext.mCarMessageList.get(itemIndex).getEngineNumber());
        carMsg.put("plateNumber", AppContext.mCarMessageList.get(itemIndex).getLicensePlate());
        carMsg.put("purchaseDate", AppContext.mCarMessageList.get(itemIndex).getPurchaseTime());
       String qcode = new Gson().toJson(carMsg);
        Bitmap bitmap = null;
        try {
            // If encoding throws WriterException, the catch below shows a toast and no dialog is
            // created.
            bitmap = EncodingHandler.createQRCode(qcode, 600);
            mAlertDialog = new AlertDialog.Builder(CarManageUI.this).create();
            mAlertDialog.show();
            // The content layout is set after show(), and the image view can only be looked up
            // from it after that.
            mAlertDialog.getWindow().setContentView(R.layout.pop_driving_ask);
            mAlertDialog.setCancelable(true);
            ImageView img = (ImageView) mAlertDialog.findViewById(R.id.iv_center);
            img.setBackgroundResource(R.drawable.background);
            img.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            Toasttool.showToast(CarManageUI.this, "生成二维码失败请重试");
        }
    }
    /**
     * 隐藏掉动画布局
     */
    private void dissmissPopup() {
        // Closes the popup and clears the slide-in animation that was started when it was shown.
        pop.dismiss();
        ll_popup.clearAnimation();
    }

    /**
     * 发起车辆选中的网络请求    @param position 操作的车辆在列表中的位子
     */
    private void choseCarRequest(int position) {
        // The progress dialog stays up until the request succeeds or fails.
        dialog.show();
        VehicleControlTask vehicleControlTask = new VehicleControlTask();
        vehicleControlTask.choseCar(AppContext.mCarMessageList
                .get(position).getVehicleId(), new HttpBackListener() {
            @Override
            public void onSuccess(String data) {
                // Clears AppContext.upDateCarList, as the empty-list branch of deleteCarRequest
                // also does.
                AppContext.upDateCarList = false;
                dialog.dismiss();
                currentPosition = position;
                // Clears choseFlag on every car, then sets it only at position, so at most one car
                // is flagged. For example, selecting index 2 in a list of 4 leaves flags 0, 0, 1,
                // 0.
                for (int i = 0; i < AppContext.mCarMessageList.size(); i++) {
                    AppContext.mCarMessageList.get(i).setChoseFlag("0");
                }
                AppContext.mCarMessageList.get(currentPosition).setChoseFlag(
                        CHECKED);
                // mUserChoicedCar now points at the list entry itself, not at a separate object.
                AppContext.mUserChoicedCar = AppContext.mCarMessageList
                        .get(position);
                adapter.notifyDataSetChanged();
                // Any toast still visible is cancelled first, so the success message appears at
                // once.
                Toasttool.cancelToast();
                Toasttool.showToast(AppContext.context, "选中成功");
            }

            @Override
            public void onFail(int statusCode, String data) {
                dialog.dismiss();
                ErrorHintUtil
                        .hintEnter(
                                4,
                                CarManageUI.this,
                                statusCode,
                                data);
            }
        });
    }

    /**
     * 发起删除车辆网络请求 @param position
     * 删除车辆在列表中的位子
     */
    private void deleteCarRequest(int position) {
        dialog.show();
        VehicleControlTask vehicleControlTask = new VehicleControlTask();
        vehicleControlTask.deleteCar(AppContext.mCarMessageList
                .get(position).getVehicleId(), new HttpBackListener() {

            @Override
            public void onSuccess(String data) {
                // The flag is read before remove, because after removal position refers to the
                // next car.
                boolean isCheckedStatus = StringUtils.isEquals(AppContext.mCarMessageList.get(position).getChoseFlag(), CHECKED);
                dialog.dismiss();
                Toasttool.showToast(AppContext.context, "删除成功");
                // Removing shifts every following car down one index.
                AppContext.mCarMessageList.remove(position);
                adapter.notifyDataSetChanged();
                // With no cars left, the app goes to MainActivity. Otherwise, if the deleted car
                // was the selected one, index 0 becomes the new default. For example, deleting the
                // selected index 1 of 3 leaves 2 cars and selects the car now at 0.
                if (AppContext.mCarMessageList.size() == 0) {
                    AppContext.upDateCarList = false;
                    Intent intent = new Intent(CarManageUI.this,
                            MainActivity.class);
                    startActivity(intent);
                }else if(isCheckedStatus){
                    //选中车辆被删除后重新选中第一辆车作为默认车辆
                    AppContext.mUserChoicedCar=new UserCarsMessage();
                    // On success, choseCarRequest sets mUserChoicedCar again; until then it holds
                    // an empty UserCarsMessage.
                    choseCarRequest(0);
                }

            }

            @Override
            public void onFail(int statusCode, String data) {
                dialog.dismiss();
                ErrorHintUtil
                        .hintEnter(
                                7,
                                CarManageUI.this,
                                statusCode,
                                data);
            }
        });

    }

    /**
     * ViewHolder声明组件
     */
    public static class ViewHolder {
        public TextView brandName, styleName, carLicensePlate,end_time,carOwner,carEquipment;
        public ImageView cbCheck,carLoge;
        public Object data;

        /**
         * Looks up the row widgets once per inflated row, so inflate can reuse them through the
         * view's tag.
         */
        public void findView(View view) {
            brandName = (TextView) view.findViewById(R.id.brand_name);
            styleName = (TextView) view.findViewById(R.id.style_name);
            end_time = (TextView) view.findViewById(R.id.end_time);
            carLicensePlate = (TextView) view.findViewById(R.id.car_license_plate);
            cbCheck = (ImageView) view.findViewById(R.id.list_image_selected);
            carLoge = (ImageView) view.findViewById(R.id.car_loge);
            carOwner = (TextView) view.findViewById(R.id.car_owner);
            carEquipment = (TextView) view.findViewById(R.id.car_equipment);
        }
    }
/**
 * Fetches the user's cars from the server. If any come back, it refills the shared list in place
 * and points mUserChoicedCar at the flagged car; both the pull-down refresh and onRestart call it.
 */
private void getBindingCar(){
    new CarMessageQueryTask().queryBinding(new HttpBackListener() {
        @Override
        public void onSuccess(String data) {
            // Ends the pull-down animation and closes both dialogs only when one of them is
            // showing, so a silent reload from onRestart skips this step.
            if (mDialog.isShowing()||dialog.isShowing()) {
                list.onRefreshComplete();
                mDialog.dismiss();
                dialog.dismiss();
            }
            List<UserCarsMessage> userCarsMessages=BaseResponseHandler.parseList(data,new TypeToken<List<UserCarsMessage>>(){});
            // An empty or missing result keeps the old list, but the adapter is still notified.
            if (!ListUtils.isEmpty(userCarsMessages)) {
                AppContext.mCarMessageList.clear();
                AppContext.mCarMessageList.addAll(userCarsMessages);
                for (int i=0;i<AppContext.mCarMessageList.size();i++){
                    if(StringUtils.isEquals(AppContext.mCarMessageList.get(i).getChoseFlag(),CHECKED)){
                        // Updated only when some car carries the flag; otherwise mUserChoicedCar
                        // keeps its old value.
                        AppContext.mUserChoicedCar=AppContext.mCarMessageList.get(i);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(int statusCode, String data) {
            // The refresh header is reset only when the pull-down dialog is showing; the error is
            // reported either way.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
                list.onRefreshComplete();
            }
            ErrorHintUtil
                    .hintEnter(
                            8,
                            CarManageUI.this, statusCode, data);
        }
    });
}
    /**
     * 展示请求对话框
     */
    private void showRequestDialog() {
        // Only builds the dialog; the pull-down listener shows it with mDialog.show().
        mDialog = DialogFactory.creatRequestDialog(CarManageUI.this, "刷新车辆信息中    ");
    }
}
