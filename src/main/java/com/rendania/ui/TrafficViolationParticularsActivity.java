/*
 * Shows a fixed traffic-violation detail layout with a title bar whose back text closes the
 * screen.
 */
package com.rendania.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rendania.app.BaseActivity;
import com.rendania.jvdian.R;

/**
 * 描述：违章查询详情Activity
 */
public class TrafficViolationParticularsActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initSetView();
        initView();
        initViewListener();
    }

    private void initSetView() {
        setContentView(R.layout.traffic_violation_particulars_activity);
    }

    private void initView() {
        titleName = (TextView) findViewById(R.id.TextView_title);
        titleName.setText(R.string.traffic_violation_title);

    }

    private void initViewListener() {
        titleName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The title text is the only registered click source, and tapping it ends the activity.
        switch (v.getId()) {
            case R.id.TextView_title:
                finish();
                break;
        }
    }
}
