/*
 * Customer service and feedback screen that opens the grade, feedback and help screens and checks
 * for a newer app version. A tap on the version text either reuses an update link already cached
 * in updateUrl or shows a progress dialog and asks VersionUpdate for the server's version. The
 * reply is compared with the installed versionName. On a mismatch, appUrl is cached and a
 * PopupDialog offers to open that link in a view intent. The progress dialog is dismissed whether
 * the request succeeds or fails.
 */
package com.rendania.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.task.VersionUpdate;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Toasttool;
import com.rendania.view.PopupDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 客服与反馈
 */
public class CustomerFeedbackActivity extends BaseActivity implements OnClickListener {
    public static final String TAG = "AboutActivity";
    private TextView back;
    private TextView titleName;
    TextView ver;
    /**
     * Update link from the last check that found a version mismatch; once set, later taps on the
     * version text skip the network and reopen the update prompt directly.
     */
    String updateUrl;
    ViewGroup feedback;
    ViewGroup grade;
    ViewGroup helperPage;
    /**
     * Created lazily on the first update prompt and reused for every later one.
     */
    PopupDialog pop = null;
    HashMap<String, String> mHashMap;
    /**
     * Replaced by a new dialog on each version check; dismissDialog does nothing while it is null
     * or already hidden.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about);
        initView();
    }

    private void initView() {
        back = (TextView) findViewById(R.id.TextView_title);
        titleName = (TextView) findViewById(R.id.TextView_title_center);
        titleName.setText(R.string.mh_customer_feedback);
        titleName.setVisibility(View.VISIBLE);
        ver = (TextView) findViewById(R.id.ver_update_text);
        ver.setText("点击检查更新");
        ver.setOnClickListener(this);
        feedback = (ViewGroup) findViewById(R.id.feedback);
        feedback.setOnClickListener(this);
        grade = (ViewGroup) findViewById(R.id.grade);
        grade.setOnClickListener(this);
        helperPage = (ViewGroup) findViewById(R.id.helper_page);
        helperPage.setOnClickListener(this);
        // The back button gets its own listener here rather than going through this activity's
        // onClick switch.
        initListener();
    }

    /**
     * Each call builds and shows a fresh dialog and overwrites pd, so dismissDialog can only close
     * the most recent one.
     */
    private void initProDiolog() {
        pd = new ProgressDialog(this);
        pd.setMessage("正在检测新版本...");
        pd.show();
    }

    private void dismissDialog() {
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    private void initListener() {
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomerFeedbackActivity.this.finish();
            }
        });
    }


    /**
     * 获取本地版本号
     */
    public String getlocalVersion() {
        // Stays empty when the package lookup throws NameNotFoundException, and the empty value is
        // what gets compared with the server version.
        String localversion = "";
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            localversion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localversion;
    }


    private void updateVersion(final String appUrl) {
        // Reusing one dialog means repeated taps rebind its two buttons instead of stacking new
        // dialogs.
        if (pop == null) {
            pop = new PopupDialog(this);
        }
        pop.showDialog(new OnClickListener() {//确定
                    @Override
                    public void onClick(View v) {
                        pop.dismissDialog();
                        Uri uri = Uri.parse(appUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                },
                new OnClickListener() {//取消

                    @Override
                    public void onClick(View v) {
                        pop.dismissDialog();
                    }
                });
        // The texts are set after showDialog on every call, so each prompt shows the same update
        // wording on the shared dialog's public views.
        pop.title.setText("有更新版本，请更新");
        pop.content.setText("是否马上更新？");
        pop.btn_yes.setText("马上更新");
        pop.btn_no.setText("以后再说");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ver_update_text:
                // With a link cached from an earlier check, the prompt reopens without another
                // request; otherwise a spinner is shown and the server is queried.
                if (!StringUtils.isEmpty(updateUrl)) {
                    updateVersion(updateUrl);
                } else {
                    initProDiolog();
                    getServiceVersion();
                }
                break;
            case R.id.grade:
                Intent intent = new Intent(this, GradeActivity.class);
                startActivity(intent);
                break;
            case R.id.feedback:
                Intent intent1 = new Intent(this, FeedBackActivity.class);
                startActivity(intent1);
                break;
            case R.id.helper_page:
                // Uses the class-taking startActivity helper inherited from BaseActivity instead
                // of building an Intent.
                startActivity(HelperPageActivity.class);
                break;
            default:
                break;
        }
    }


    private void getServiceVersion() {
        new VersionUpdate().getVersion("android", new HttpBackListener() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing, so the spinner closes even when the JSON is malformed.
                dismissDialog();
                try {
                    JSONObject json = new JSONObject(result);
                    String serviceVersionNumber = json.getString("appVersion");
                    String localVersionNumber = getlocalVersion();
                    // Any difference counts as an update. Example: server "2.1.0" against
                    // installed "2.1.0" shows the current version and a toast; server "2.2.0"
                    // against "2.1.0" caches appUrl, prompts, and changes the text to invite a
                    // tap.
                    if (StringUtils.isEquals(serviceVersionNumber, localVersionNumber)) {
                        ver.setText("当前版本：" + getlocalVersion());
                        Toasttool.showToast(CustomerFeedbackActivity.this, "当前已是最新版本");
                    } else {
                        updateUrl = json.getString("appUrl");
                        updateVersion(updateUrl);
                        ver.setText("可更新，点击前往！");
                    }
                } catch (JSONException e) {
                    // A missing appVersion or appUrl key ends here, leaving updateUrl and the
                    // version text as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int statusCode, String data) {
                dismissDialog();
                Toasttool.showToast(CustomerFeedbackActivity.this, "获取最新版本失败");
            }
        });
    }
}
