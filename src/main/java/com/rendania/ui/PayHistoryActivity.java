/*
 * Shows payment history as two tabs, each a fragment in the same container. initView creates both
 * fragments but adds only the service one, and records it in mContent. A change on the radio group
 * calls switchContent, which hides mContent and then adds the target fragment on its first use or
 * only shows it after that. Each fragment is therefore added once and keeps its views between
 * switches. initView must run before the listener is set, because switchContent hides whatever
 * mContent holds.
 */
package com.rendania.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendania.app.BaseActivity;
import com.rendania.fragment.FluxPayHistoryFragment;
import com.rendania.fragment.ServicePayHistoryFragment;
import com.rendania.jvdian.R;

public class PayHistoryActivity extends BaseActivity implements View.OnClickListener {
    private FragmentTransaction transaction;
    private Fragment fluxPayHistoryFragment;
    private Fragment servicePayHistoryFragment;
    private TextView TextView_title, TextView_title_center;
    private RadioGroup rg_pay_history;
    /**
     * The fragment now shown in fl_pay_history. switchContent compares against it and hides it, so
     * it must be non-null before the first tab change; initView sets it.
     */
    private Fragment mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView adds the pages anew, so a recreated screen (a rotation) does not bring back the
        // old ones under them; the tab's checked state is still restored and shows its page.
        super.onCreate(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pay_history);
        initView();
        initRadioGroupListener();
    }

    private void initRadioGroupListener() {
        rg_pay_history = (RadioGroup) findViewById(R.id.rg_pay_history);
        rg_pay_history.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case also swaps which of the two underline views is visible. A checked id
                // with no case leaves both the page and the underlines unchanged.
                switch (checkedId) {
                    case R.id.rb_flux_pay_history:
                        switchContent(fluxPayHistoryFragment);
                        findViewById(R.id.rb_flux_pay_history_bottom).setVisibility(View.VISIBLE);
                        findViewById(R.id.rb_service_pay_history_bottom).setVisibility(View.INVISIBLE);
                        break;
                    case R.id.rb_service_pay_history:
                        switchContent(servicePayHistoryFragment);
                        findViewById(R.id.rb_service_pay_history_bottom).setVisibility(View.VISIBLE);
                        findViewById(R.id.rb_flux_pay_history_bottom).setVisibility(View.INVISIBLE);
                        break;

                }
            }
        });
    }

    /**
     * Fragment切换
     */
    public void switchContent(Fragment to) {
        // Selecting the page already shown does nothing. Without this check the same fragment
        // would be hidden and then shown again in one transaction.
        if (mContent != to) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            // Example: the first tap on the flux tab finds fluxPayHistoryFragment not yet added,
            // so it is added and the service page is hidden. Tapping service again finds it
            // already added, so it is only shown.
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(mContent).add(R.id.fl_pay_history, to).commit();
            } else {
                transaction.hide(mContent).show(to).commit();
            }
            mContent = to;
        }
    }

    private void initView() {
        TextView_title = (TextView) findViewById(R.id.TextView_title);
        TextView_title.setOnClickListener(this);
        TextView_title_center = (TextView) findViewById(R.id.TextView_title_center);
        TextView_title_center.setText("充值历史");
        TextView_title_center.setVisibility(View.VISIBLE);
        fluxPayHistoryFragment = new FluxPayHistoryFragment();
        servicePayHistoryFragment = new ServicePayHistoryFragment();
        transaction = getSupportFragmentManager().beginTransaction();
        // Only the service page is added at start. The flux page waits until its tab is first
        // selected, when switchContent adds it.
        transaction.add(R.id.fl_pay_history, servicePayHistoryFragment).commit();
        mContent = servicePayHistoryFragment;
    }

    @Override
    public void onClick(View v) {
        // Only the header's left text is handled; it closes this screen and returns to the one
        // that opened it.
        switch (v.getId()) {
            case R.id.TextView_title:
                finish();
                break;
            default:
                break;
        }
    }

}
