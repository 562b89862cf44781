/*
 * Loads a device's factory settings (the ACC value, the hardware version and the car model
 * configurations), lets the user send a chosen model, and opens the dial switch screen. Startup
 * runs the queries as a chain. The ACC query, on success or failure, triggers the version query,
 * which triggers the configuration query while dataLoadFlag is still false; a successful B8 query
 * also enters the chain at the version step. The configuration reply is split into five category
 * lists that feed a two-level picker, and a chosen model is sent as a B8 setting whose success
 * reveals the dial switch row. The shared progress dialog is shown by the ACC query and closed by
 * its success, or, when it fails before loading, by the configuration query.
 */
package com.rendania.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rendania.app.AppContext;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.task.FactorySettingTask;
import com.rendania.entitys.ConfigByCarModels;
import com.rendania.gesture.util.L;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.Toasttool;
import com.mh.library.view.fpickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FactorySettingsActivity extends Activity implements OnClickListener {

    private TextView acc;
    private LinearLayout set_dial_switch;
    private TextView hardware_version;
    private TextView choice_car_models;
    private Dialog dialog;
    private TextView tv_title_center;
    private TextView tv_title_back;

    /**
     * Category lists filled by parseData. They sit in lists in the order A, B, C, D, other, which
     * is also the order of the picker's first column.
     */
    private List<ConfigByCarModels> listA;
    private List<ConfigByCarModels> listB;
    private List<ConfigByCarModels> listC;
    private List<ConfigByCarModels> listD;
    private List<ConfigByCarModels> listOther;

    OptionsPickerView pvOptions;
    /**
     * First and second picker columns: options2Items holds one name list per category, at the same
     * index as that category in options1Items.
     */
    private ArrayList<String> options1Items = new ArrayList<String>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    private List<List<ConfigByCarModels>> lists;
    View vMasker;
    /**
     * Becomes true once the configuration query succeeds. Until then the chain keeps going on to
     * that query, and a tap on the model row cannot open the picker.
     */
    private boolean dataLoadFlag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.factory_set_acyivity);

        // initData must come first, because it creates the lists and the dialog that initdataACC
        // shows straight away.
        initData();
        initView();
        initdataACC();
        // Runs alongside the ACC chain, and its success also calls initdataVersion, so the version
        // query, and while nothing is loaded the configuration query, can run twice.
        searchB8();
    }


    private void searchB8() {
        new FactorySettingTask().searchB8Request(new HttpBackListener() {
            @Override
            public void onSuccess(String result) {
                // A failure does nothing here; the ACC chain still reaches the version query.
                initdataVersion();
            }

            @Override
            public void onFail(int statusCode, String data) {

            }
        });
    }

    private void initData() {
        lists = new ArrayList<List<ConfigByCarModels>>();
        listA = new ArrayList<ConfigByCarModels>();
        lists.add(listA);
        listB = new ArrayList<ConfigByCarModels>();
        lists.add(listB);
        listC = new ArrayList<ConfigByCarModels>();
        lists.add(listC);
        listD = new ArrayList<ConfigByCarModels>();
        lists.add(listD);
        listOther = new ArrayList<ConfigByCarModels>();
        lists.add(listOther);

        // One dialog is shared by the startup chain and by later taps.
        dialog = DialogFactory.creatRequestDialog(this, "正在获取数据");
    }


    /**
     * 加载车型设置的选择器
     */
    private void initOptionsPicker() {
        vMasker = findViewById(R.id.vMasker);
        //选项选择器
        pvOptions = new OptionsPickerView<String>(this);
        //选项1
        options1Items.clear();
        // Both columns are cleared first, so a rebuild does not append a second set of categories
        // and names.
        options2Items.clear();
        options1Items.add("A类");
        options1Items.add("B类");
        options1Items.add("C类");
        options1Items.add("D类");
        options1Items.add("其它");

        //选项2
        ArrayList<String> options2Items_01 = new ArrayList<String>();
        // Each category's second column lists its entries' configName values in parse order; an
        // empty category gets an empty column.
        if (!listA.isEmpty()) {
            for (int i = 0; i < listA.size(); i++) {
                options2Items_01.add(listA.get(i).configName);
            }
        }

        ArrayList<String> options2Items_02 = new ArrayList<String>();
        if (!listB.isEmpty()) {
            for (int i = 0; i < listB.size(); i++) {
                options2Items_02.add(listB.get(i).configName);
            }
        }
        ArrayList<String> options2Items_03 = new ArrayList<String>();
        if (!listC.isEmpty()) {
            for (int i = 0; i < listC.size(); i++) {
                options2Items_03.add(listC.get(i).configName);
            }
        }
        ArrayList<String> options2Items_04 = new ArrayList<String>();
        if (!listD.isEmpty()) {
            for (int i = 0; i < listD.size(); i++) {
                options2Items_04.add(listD.get(i).configName);
            }
        }
        ArrayList<String> options2Items_05 = new ArrayList<String>();
        if (!listOther.isEmpty()) {
            for (int i = 0; i < listOther.size(); i++) {
                options2Items_05.add(listOther.get(i).configName);
            }
        }

        options2Items.add(options2Items_01);
        options2Items.add(options2Items_02);
        options2Items.add(options2Items_03);
        options2Items.add(options2Items_04);
        options2Items.add(options2Items_05);

        // Only two columns are supplied; the third is null.
        pvOptions.setPicker(options1Items, options2Items, null, true);
        pvOptions.setTitle("请选择");
        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        //监听确定选择按钮
        pvOptions.setSelectOptions(1, 1, 1);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置

                String tx = options2Items.get(options1).get(option2);
                // The chosen name is found by category index and row index. For example, category
                // 1 with row 0 gives the first name in listB. It is shown at once, before the
                // device answers.
                choice_car_models.setText(tx);

                // The chosen name goes out as the request's last argument, and only a success
                // makes the dial switch row visible.
                new FactorySettingTask().settingsB8Request(new HttpBackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Toasttool.showToast(AppContext.context, "车型设置下发成功");
                        set_dial_switch.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFail(int statusCode, String data) {
                        // A failure leaves the dial switch row as it was, while the model text
                        // keeps the chosen name.
                        ErrorHintUtil.hintEnter(16, FactorySettingsActivity.this, statusCode, data);
                    }
                }, options2Items.get(options1).get(option2));
            }
        });

    }

    private void initView() {
        //选择车型
        choice_car_models = (TextView) findViewById(R.id.tv_factory_choice_car_models);
        choice_car_models.setOnClickListener(this);

        //拨码开关的设置
        set_dial_switch = (LinearLayout) findViewById(R.id.ll_factory_set_dial_switch);
        set_dial_switch.setOnClickListener(this);

        //标题栏的处理
        tv_title_center = (TextView) findViewById(R.id.TextView_title_center);
        tv_title_center.setText("工厂设置");
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_back = (TextView) findViewById(R.id.TextView_title);
        tv_title_back.setVisibility(View.VISIBLE);
        // The title's back view simply finishes the activity.
        tv_title_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FactorySettingsActivity.this.finish();
            }
        });
        //硬件版本
        hardware_version = (TextView) findViewById(R.id.tv_factory_hardware_version);
        hardware_version.setOnClickListener(this);

        //acc
        acc = (TextView) findViewById(R.id.tv_factory_acc);
        acc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_factory_acc:
                //acc码
                initdataACC();
                break;

            case R.id.tv_factory_hardware_version:
                //硬件版本
                initdataVersion();
                break;
            case R.id.tv_factory_choice_car_models:
                //车型选择
                if (dataLoadFlag) {
                    pvOptions.show();
                } else {
                    Toasttool.showToast(AppContext.context, "数据获取失败，请稍后重试");
                    // This path does not show the dialog; the query's callbacks dismiss it only if
                    // it is still showing.
                    initqueryConfigBy();
                }

                break;
            case R.id.ll_factory_set_dial_switch:
                //拨码开关的设置
                Intent intent = new Intent(this, DialCodeSwitchSettingsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /* 得到ACC码*/
    private void initdataACC() {
        // If this query fails before the configuration has loaded, the dialog stays up and the
        // configuration query closes it later.
        dialog.show();
        new FactorySettingTask().searchSettingRequest("acc", new HttpBackListener() {

            @Override
            public void onSuccess(String result) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The chain continues only while the configuration has not loaded; after that, a
                // tap reloads the ACC value alone.
                if (!dataLoadFlag)
                    initdataVersion();
                L.d("ACC码：", result);

                JSONArray array;
                //拿到第一个对象的值
                try {
                    // The reply is read as a JSON array whose first object holds an "acc" string.
                    // A parse error or a missing key is only logged, and the old text stays.
                    array = new JSONArray(result);
                    JSONObject jsonObject = array.getJSONObject(0);
                    acc.setText(jsonObject.getString("acc"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int statusCode, String data) {
                // Before loading, a failure is not reported and the chain moves on; after loading,
                // it closes the dialog and reports the error.
                if (!dataLoadFlag)
                    initdataVersion();
                else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ErrorHintUtil.hintEnter(17, FactorySettingsActivity.this, statusCode, data);
                }
            }
        });
    }

    /* 获得车型设置数据*/
    private void initqueryConfigBy() {
        // Does not show the dialog itself; it closes the dialog if it is still up from the ACC
        // step.
        new FactorySettingTask().queryConfigByTypeRequest(new HttpBackListener() {

            @Override
            public void onSuccess(String result) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The lists must be filled before initOptionsPicker reads them, and setting
                // dataLoadFlag lets later taps open the picker.
                parseData(result);
                dataLoadFlag = true;
                initOptionsPicker();
            }

            private void parseData(String result) {
                JSONArray array = null;
                try {
                    // A reply that is not a JSON array is logged, and the lists are left
                    // untouched.
                    array = new JSONArray(result);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (array == null) {
                    return;
                }
                // The query can complete more than once (startup chain, B8 success, a tap while
                // loading), so each parse starts from empty lists.
                for (List<ConfigByCarModels> list : lists) {
                    list.clear();
                }

                JSONObject jsonObject;

                // One Gson instance turns each accepted entry into a ConfigByCarModels.
                Gson gson = new Gson();

                for (int i = 0; i < array.length(); i++) {
                    try {
                        jsonObject = array.getJSONObject(i);
                        // The first character of configContent picks the category: 'A' to 'D' go
                        // to their own list, and anything else goes to other. A missing key throws
                        // JSONException and only that entry is skipped. Entries are appended to the
                        // lists emptied above.
                        switch (jsonObject.getString("configContent").charAt(0)) {
                            case 'A':
                                listA.add(gson.fromJson(jsonObject.toString(), ConfigByCarModels.class));
                                break;
                            case 'B':
                                listB.add(gson.fromJson(jsonObject.toString(), ConfigByCarModels.class));
                                break;

                            case 'C':
                                listC.add(gson.fromJson(jsonObject.toString(), ConfigByCarModels.class));
                                break;

                            case 'D':
                                listD.add(gson.fromJson(jsonObject.toString(), ConfigByCarModels.class));
                                break;

                            default:
                                listOther.add(gson.fromJson(jsonObject.toString(), ConfigByCarModels.class));
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }


            @Override
            public void onFail(int statusCode, String data) {
                // A failure leaves dataLoadFlag false, so a later tap on the model row tries the
                // query again.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                ErrorHintUtil.hintEnter(18, FactorySettingsActivity.this, statusCode, data);
            }
        });

    }

    /* 得到硬件版本*/
    private void initdataVersion() {
        // Success does not touch the dialog; the configuration query that follows, or the ACC
        // success before it, closes it.
        new FactorySettingTask().factoryVersionRequest(new HttpBackListener() {

            @Override
            public void onSuccess(String result) {
                L.d("硬件版本号：", result);
                // An empty reply keeps the old version text; any other reply is shown as received.
                if (!StringUtils.isEmpty(result)) {
                    hardware_version.setText(result);
                }
                if (!dataLoadFlag)
                    initqueryConfigBy();
            }

            @Override
            public void onFail(int statusCode, String data) {

                // Before loading, a failure stays silent and moves on to the configuration query;
                // afterwards it closes the dialog and reports the error.
                if (!dataLoadFlag)
                    initqueryConfigBy();
                else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ErrorHintUtil.hintEnter(19, FactorySettingsActivity.this, statusCode, data);
                }

            }
        });

    }
}
