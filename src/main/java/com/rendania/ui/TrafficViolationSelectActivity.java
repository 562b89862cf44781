/*
 * Queries and lists traffic-violation records for the car stored in AppContext.mUserChoicedCar.
 * The first query runs from onCreate, and another runs on each pull-to-refresh.
 * TrafficViolationTask reports back through onSuccess or onFail. On success, the JSON is parsed
 * into PeccancyInfoBean and its records are copied into the list the adapter shows. Failure codes
 * 1–3 open a dialog for correcting the VIN, the engine number or both. Confirming that dialog
 * checks the input lengths and queries again with a sign of "1", "2" or "3" that tells which value
 * was corrected.
 */
package com.rendania.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.rendania.adapter.BaseAbsListAdapter;
import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.task.TrafficViolationTask;
import com.rendania.entitys.PeccancyInfoBean;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.Toasttool;
import com.rendania.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：违章查询展示Activity
 */
public class TrafficViolationSelectActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleName;
    private TextView back;
    private XListView mXListView;
    private BaseAbsListAdapter adapter;
    private TextView styleName, licensePlate;
    private TextView resultHint;
    /**
     * Replaced with a newly parsed object on each successful response; only its records are copied
     * into the shown list.
     */
    private PeccancyInfoBean peccancyInfo = new PeccancyInfoBean();
    private Dialog dialog;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and never
     * reassigned.
     */
    private List<PeccancyInfoBean.Records> mRecords = new ArrayList<>();
    private int cityId;
    private ImageView iv_car_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initSetView();
        initView();
        initViewListener();
        // initView must run first, because the loading dialog that the query shows is created
        // there; sign "0" marks a query using the stored VIN and engine number unchanged.
        queryVehiclePeccancyInfo("0", AppContext.mUserChoicedCar.getVin(), AppContext.mUserChoicedCar.getEngineNumber());
    }

    /**
     * Shows the loading dialog and starts the request; the callback below closes the dialog and
     * either fills the list or routes the failure by status code.
     */
    private void queryVehiclePeccancyInfo(String sign, String vin, String engineNum) {
        dialog.show();
        TrafficViolationTask mTask = new TrafficViolationTask();
        mTask.queryVehiclePeccancyInfo(sign, vin, engineNum, new HttpBackListener() {
            @Override
            public void onSuccess(String result) {
                if (dialog.isShowing())
                    dialog.dismiss();
                Log.d("查询结果", result);
                Gson gson = new Gson();
                peccancyInfo = gson.fromJson(result, PeccancyInfoBean.class);
                // A non-zero errorCode means the request completed but the query was rejected; the
                // server's message is shown and the old rows stay as they were.
                if (peccancyInfo.getErrorCode() != 0) {
                    Toasttool.showToast(AppContext.context, peccancyInfo.getErrMessage());
                } else {
                    // Clearing and refilling the shared list keeps the adapter bound to the same
                    // instance that notifyDataSetChanged refreshes.
                    mRecords.clear();
                    mRecords.addAll(peccancyInfo.getRecords());
                    // An empty result still notifies the adapter, so rows from an earlier query
                    // disappear along with the toast.
                    if (mRecords.isEmpty()) {
                        Toasttool.showToast(AppContext.context, "没有查询到违章记录！");
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFail(int statusCode, String data) {
                if (dialog.isShowing())
                    dialog.dismiss();
                Log.d("违章查询", "错误代码：" + statusCode + "   " + data);
                // Codes 1, 2 and 3 lead to the correction dialog; every other code goes to
                // ErrorHintUtil.hintEnter with the value 56 and the raw response data.
                switch (statusCode) {
                    case 1://vin码有误
                        showAddDialog(1);
                        break;
                    case 2://发动机号有误
                        showAddDialog(2);
                        break;
                    case 3://车辆信息有误
                        showAddDialog(3);
                        break;
                    default: //其他错误代码
                        ErrorHintUtil.hintEnter(56, TrafficViolationSelectActivity.this, statusCode, data);
                        break;
                }
            }
        });
    }

    private void initSetView() {
        setContentView(R.layout.traffic_violation_select_activity);
    }

    private void initView() {
        // Built here, before any query, because queryVehiclePeccancyInfo calls show on it straight
        // away.
        dialog = DialogFactory.creatRequestDialog(this, "正在查询  ");
        back = (TextView) findViewById(R.id.TextView_title);
        titleName = (TextView) findViewById(R.id.TextView_title_center);
        titleName.setText(R.string.traffic_violation_title);
        titleName.setVisibility(View.VISIBLE);
        styleName = (TextView) findViewById(R.id.tv_traffic_violation_car_series);
        styleName.setText("车系：" + AppContext.mUserChoicedCar.getStyleName());
        iv_car_icon = (ImageView) findViewById(R.id.iv_car_icon);
        displayImg(iv_car_icon, Constants.IMG_URL + AppContext.mUserChoicedCar.getVehicleLogo());
        licensePlate = (TextView) findViewById(R.id.tv_traffic_violation_car_brand);
        licensePlate.setText(AppContext.mUserChoicedCar.getLicensePlate());
        resultHint = (TextView) findViewById(R.id.tv_traffic_violation_result_hint);
        adapter = getListAdapter(mRecords);
        mXListView = (XListView) findViewById(R.id.lv_traffic_violation_message_show);
        // Only pull-to-refresh is active; onLoadMore below has nothing to do.
        mXListView.setPullLoadEnable(false);
        setLoadRefreshListener(mXListView);
        mXListView.setAdapter(adapter);


    }

    public void displayImg(ImageView imageView, String imgUrl) {
        Glide.with(TrafficViolationSelectActivity.this).load(imgUrl).into(imageView);
    }

    private void initViewListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TextView_title:
                finish();
                break;
        }
    }

    private BaseAbsListAdapter getListAdapter(final List<PeccancyInfoBean.Records> mRecords) {
        return new BaseAbsListAdapter(TrafficViolationSelectActivity.this, mRecords) {
            @Override
            public View inflate(int position, View convertView, ViewGroup parent) {
                // Rows are recycled; a new row is inflated and its views looked up only when
                // convertView is null, and afterwards the Holder kept in the tag is reused.
                Holder holder = null;
                if (convertView == null) {
                    holder = new Holder();
                    convertView = LayoutInflater.from(TrafficViolationSelectActivity.this).inflate(R.layout.traffic_violation_message_item, null);
                    holder.findView(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                // Each row shows four fields of the record at that position: location name, time,
                // location and reason.
                PeccancyInfoBean.Records records = mRecords.get(position);
                holder.occurCity.setText(records.getLocationName());
                holder.occurDate.setText(records.getTime());
                holder.occurArea.setText(records.getLocation());
                holder.mInfo.setText(records.getReason());
                return convertView;
            }
        };
    }

    /**
     * Caches a row's child views, so binding does not call findViewById again for each recycled
     * row.
     */
    class Holder {
        TextView mMark, occurCity, occurDate, occurArea, mInfo, mDispos;

        public void findView(View view) {
            mMark = (TextView) view.findViewById(R.id.tv_traffic_violatio_mark);
            occurCity = (TextView) view.findViewById(R.id.tv_traffic_violation_message_occur_city);
            occurDate = (TextView) view.findViewById(R.id.tv_traffic_violation_message_occur_date);
            occurArea = (TextView) view.findViewById(R.id.tv_traffic_violation_message_occur_area);
            mInfo = (TextView) view.findViewById(R.id.tv_traffic_violation_message_info);
            mDispos = (TextView) view.findViewById(R.id.tv_traffic_violation_dispose_iocn);
        }
    }

    private void setLoadRefreshListener(XListView xListView) {
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh reruns the initial sign "0" query with the stored car values, even
                // if a corrected VIN or engine number was entered earlier.
                queryVehiclePeccancyInfo("0", AppContext.mUserChoicedCar.getVin(), AppContext.mUserChoicedCar.getEngineNumber());
                // The refresh indicator stops as soon as the request is sent, not when its
                // response arrives; the loading dialog covers the wait instead.
                mXListView.stopRefresh();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Builds a correction dialog from the failure code: 1 shows only the VIN field, 2 shows only
     * the engine-number field, and any other code shows both.
     */
    protected void showAddDialog(final int statusCode) {
        TextView title = new TextView(this);
        title.setText("提示");
        title.setTextSize(22);
        title.setPadding(0, 10, 0, 10);
        title.setGravity(Gravity.CENTER);
        View textEntryView = LayoutInflater.from(this).inflate(R.layout.traffic_violation_result_hint_dialog, null);

        final EditText etVIN = (EditText) textEntryView.findViewById(R.id.et_peccancy_hint_vin);
        final EditText etEngineNum = (EditText) textEntryView.findViewById(R.id.et_peccancy_hint_engineNum);
        switch (statusCode) {
            case 1://vin有误
                textEntryView.findViewById(R.id.ll_peccancy_hint_engineNum).setVisibility(View.GONE);
                break;
            case 2://发动机有误
                textEntryView.findViewById(R.id.ll_peccancy_hint_vin).setVisibility(View.GONE);
                break;
            default://vin与发动机均有误
                textEntryView.findViewById(R.id.ll_peccancy_hint_vin).setVisibility(View.VISIBLE);
                textEntryView.findViewById(R.id.ll_peccancy_hint_engineNum).setVisibility(View.VISIBLE);
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(title);
        builder.setView(textEntryView);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // The confirm button checks only the fields shown for this code; invalid input
                // shows a toast and opens a new dialog instead of querying.
                switch (statusCode) {
                    case 1: //vin有误
                        String vin = etVIN.getText().toString();
                        if (StringUtils.isEmpty(vin)) {
                            Toasttool.showToast(AppContext.context, "输入项为空,请重新输入");
                            showAddDialog(1);
                        } else if (vin.length() != 17) {
                            Toasttool.showToast(AppContext.context, "VIN码长度为17位,请重新输入");
                            showAddDialog(1);
                        } else {
                            // Sign "1" sends the corrected VIN together with the stored engine
                            // number.
                            queryVehiclePeccancyInfo("1", vin, AppContext.mUserChoicedCar.getEngineNumber());
                        }
                        break;
                    case 2: //发动机号有误
                        String engineNum = etEngineNum.getText().toString();
                        if (StringUtils.isEmpty(engineNum)) {
                            Toasttool.showToast(AppContext.context, "输入项为空,请重新输入");
                            showAddDialog(2);
                        } else if (engineNum.length() < 6 || engineNum.length() > 9) {
                            Toasttool.showToast(AppContext.context, "发动机号码为6~9位,请重新输入");
                            showAddDialog(2);
                        } else {
                            // Sign "2" sends the stored VIN together with the corrected engine
                            // number.
                            queryVehiclePeccancyInfo("2", AppContext.mUserChoicedCar.getVin(), engineNum);
                        }
                        break;
                    case 3://vin码和发动机号均有误
                        String vin2 = etVIN.getText().toString();
                        String engineNum2 = etEngineNum.getText().toString();
                        // The VIN is checked before the engine number. If a check fails, a dialog
                        // for that field alone opens (code 1 or 2), so the next confirm follows
                        // that case and sends the stored value for the other field.
                        if (StringUtils.isEmpty(vin2)) {
                            Toasttool.showToast(AppContext.context, "输入项为空,请重新输入");
                            showAddDialog(1);
                        } else if (vin2.length() != 17) {
                            Toasttool.showToast(AppContext.context, "VIN码长度为17位,请重新输入");
                            showAddDialog(1);
                        } else if (StringUtils.isEmpty(engineNum2)) {
                            Toasttool.showToast(AppContext.context, "输入项为空,请重新输入");
                            showAddDialog(2);
                        } else if (engineNum2.length() < 6 || engineNum2.length() > 9) {
                            Toasttool.showToast(AppContext.context, "发动机号码为6~9位,请重新输入");
                            showAddDialog(2);
                        } else {
                            // Sign "3" is used only when both entered values pass, and it sends
                            // both.
                            queryVehiclePeccancyInfo("3", vin2, engineNum2);
                        }
                        break;
                }
            }
        });
        // The cancel button does nothing beyond the default dismissal, so no new query is made.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
}
