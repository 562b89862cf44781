/*
 * Settings menu with six rows that each open a sub-screen; the title view closes the menu. On
 * every tap, onClick first resets all six rows to the normal colour and arrow, then setTextColor
 * highlights the tapped row, so at most one row looks selected. The terminal-settings row is gated
 * twice: HintAlertDialog.functionLimit must pass, and the chosen car's owner flag must be "1".
 */
package com.rendania.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.jvdian.R;
import com.rendania.util.HintAlertDialog;
import com.rendania.util.Toasttool;

@SuppressLint("NewApi")
public class SettingActivity extends BaseActivity implements
        View.OnClickListener
{

    private TextView back;
    private TextView titleName;

    private TextView tv_finally_equipment,tv_state_switch,tv_change_pwd,tv_customer_tell,tv_feedback,tv_gesture;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView()
    {
        back = (TextView) findViewById(R.id.TextView_title);
        back.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.TextView_title_center);
        titleName.setVisibility(View.VISIBLE);
        titleName.setText("设置");
        tv_finally_equipment = (TextView)findViewById(R.id.tv_finally_equipment);
        tv_finally_equipment.setOnClickListener(this);
        tv_state_switch = (TextView)findViewById(R.id.tv_state_switch);
        tv_state_switch.setOnClickListener(this);
        tv_change_pwd = (TextView)findViewById(R.id.tv_change_pwd);
        tv_change_pwd.setOnClickListener(this);
        tv_gesture  = (TextView)findViewById(R.id.gesture_password);
        tv_gesture.setOnClickListener(this);
        tv_customer_tell = (TextView)findViewById(R.id.tv_customer_tell);
        tv_customer_tell.setOnClickListener(this);
        tv_feedback = (TextView)findViewById(R.id.tv_feedback);
        tv_feedback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The reset runs on every click, including the title, so it clears the previous highlight
        // before the new one is applied.
        tv_finally_equipment.setTextColor(getResources().getColor(
                R.color.text_color));
        tv_customer_tell.setTextColor(getResources().getColor(
                R.color.text_color));
        tv_state_switch.setTextColor(getResources().getColor(
                R.color.text_color));
        tv_change_pwd.setTextColor(getResources().getColor(
                R.color.text_color));
        tv_gesture.setTextColor(getResources().getColor(
                R.color.text_color));
        tv_feedback.setTextColor(getResources().getColor(
                R.color.text_color));
        
        // A single Drawable instance is shared by all six rows; its bounds are set to its minimum
        // size because setCompoundDrawables draws with the drawable's existing bounds.
        Drawable drawable = getResources().getDrawable(
                R.drawable.sliding_left_mean);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tv_finally_equipment.setCompoundDrawables(null, null, drawable, null);
        tv_customer_tell.setCompoundDrawables(null, null, drawable, null);
        tv_state_switch.setCompoundDrawables(null, null, drawable, null);
        tv_change_pwd.setCompoundDrawables(null, null, drawable, null);
        tv_gesture.setCompoundDrawables(null, null, drawable, null);
        tv_feedback.setCompoundDrawables(null, null, drawable, null);

        // The highlight is applied before the switch, so a row stays highlighted even when its
        // action is blocked below.
        setTextColor(v);

        switch (v.getId())
        {

        case R.id.tv_finally_equipment:
            // If functionLimit returns false, the inform dialog is shown and nothing is opened.
            if(!HintAlertDialog.functionLimit(SettingActivity.this))
            {
                HintAlertDialog.informUserAlertDialog(SettingActivity.this);
                return;
            }
            // Reads AppContext.mUserChoicedCar directly, so a null chosen car would throw here;
            // only an owner flag equal to "1" lets the user continue.
            if(!StringUtils.isEquals("1", AppContext.mUserChoicedCar.getOwnerFlag()))
            {
                Toasttool.showToast(SettingActivity.this, "您不是选定车辆的车主，不能进行此项操作");
                return;
            }
            startActivity(TerminalSettingsActivity.class);
            break;
        
        case R.id.gesture_password:
        	startActivity(SafeActivity.class);
        	break;
            
        case R.id.tv_state_switch:
            startActivity(StateSwitchActivity.class);
            break;
        case R.id.tv_change_pwd:
            
            startActivity(ChangePasswordActivity.class);
            break;
        case R.id.tv_customer_tell:
            startActivity(AfterSaleTellActivity.class);
            break;
        case R.id.tv_feedback:
            startActivity(CustomerFeedbackActivity.class);
            break;
        case R.id.TextView_title:
            finish();
            break;
        }
    }

    private void setTextColor(View v)
    {
        // The title is skipped; every other clickable view set up in initView is a TextView, so
        // the cast holds.
        if (v.getId() != R.id.TextView_title)
        {
            ((TextView) v).setTextColor(getResources().getColor(
                    R.color.lightyello));

            // A fresh pressed-state arrow is loaded for the tapped row and sized to its minimum
            // dimensions, the same way as the reset arrows.
            Drawable drawable = getResources().getDrawable(
                    R.drawable.sliding_left_mean_press);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            ((TextView) v).setCompoundDrawables(null, null, drawable, null);
        }
    }

}
