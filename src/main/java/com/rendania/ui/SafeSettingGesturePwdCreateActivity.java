/*
 * Entry screen for creating a gesture password. onCreate looks up the views, attaches click
 * handlers, then fills in the title. The create button opens GestureEditActivity and finishes this
 * screen; the title view just finishes it.
 */
package com.rendania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rendania.app.BaseActivity;
import com.rendania.jvdian.R;

/**
 * 手势密码锁定创建
 *
 */
public class SafeSettingGesturePwdCreateActivity extends BaseActivity implements View.OnClickListener {
    private TextView createGesturePwdBtn;
    private TextView mReturn;
    private TextView mTitleCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The window feature is requested before setContentView, which Android requires; here it
        // also precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_gesture_pwd_create);
        initViews();
        setListener();
        initData();
        
    }
    
    /**
     * Must run before setListener and initData, which both dereference the fields it assigns.
     */
    public void initViews()
    {
        mReturn = (TextView) findViewById(R.id.TextView_title);
        mTitleCenter = (TextView) findViewById(R.id.TextView_title_center);
        createGesturePwdBtn = (TextView) findViewById(R.id.gesture_pwd_create_btn);
    }
    
    public void setListener()
    {
        mReturn.setOnClickListener(this);
        createGesturePwdBtn.setOnClickListener(this);
    }
    
    public void initData()
    {
        mReturn.setVisibility(View.VISIBLE);
        mTitleCenter.setVisibility(View.VISIBLE);
        mTitleCenter.setText(getResources().getString(R.string.setting_gesture_pwd_title));
    }

 
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
        case R.id.TextView_title:
            finish();
            break;
            
        case R.id.gesture_pwd_create_btn:
            Intent intent = new Intent(this, GestureEditActivity.class);
            startActivity(intent);
            // Finishing means that leaving the editor does not return to this intro screen.
            finish();
            break;

        default:
            break;
        }
    }

}
