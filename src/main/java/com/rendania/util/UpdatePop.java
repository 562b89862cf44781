/*
 * Checks whether the server reports a different app version and, if so, shows a PopupDialog whose
 * confirm button opens the download URL. updataExamine sets a global flag and then either reuses a
 * cached appUrl or asks VersionUpdate for the server's version data. When the returned
 * "appVersion" differs from the installed versionName, it stores "appUrl" and shows the dialog.
 * The context given to updataExamine is kept for getlocalVersion and the dialog, so neither may be
 * called first. Network failures and malformed JSON show nothing.
 */
package com.rendania.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.rendania.app.AppContext;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.task.VersionUpdate;
import com.rendania.net.HttpBackListener;
import com.rendania.view.PopupDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePop {
    private Context context;

    private String appUrl;
    private PopupDialog popUpdate;

    public void updataExamine(Context c, final String hint) {
        AppContext.isUpdataExamine = true;
        this.context = c;
        // Once appUrl is cached, later calls show the dialog straight away without querying the
        // server again.
        if (!StringUtils.isEmpty(appUrl)) {
            updateVersion(hint);
        } else {
            new VersionUpdate().getVersion("android", new HttpBackListener() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject json = new JSONObject(data);
                        // Plain string inequality, not a newer-than test. "1.2" against "1.3"
                        // triggers the dialog either way round.
                        if (!StringUtils.isEquals(json.getString("appVersion"), getlocalVersion())) {
                            appUrl = json.getString("appUrl");

                            updateVersion(hint);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A failed request is ignored and no dialog appears.
                @Override
                public void onFail(int statusCode, String strMsg) {

                }
            });

        }
    }


    /**
     * Returns an empty string if the package info lookup fails.
     */
    public String getlocalVersion() {
        String localversion = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            localversion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localversion;
    }


    public void updateVersion(String hint) {
        // The dialog is built once with the first context and reused. Later calls with another
        // context still show it there.
        if (popUpdate == null) {
            popUpdate = new PopupDialog(context);
        }
        popUpdate.showDialog(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popUpdate.dismissDialog();
                        Uri uri = Uri
                                .parse(appUrl);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(it);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popUpdate.dismissDialog();
                    }
                });

        // A non-empty hint replaces the default message and gets a short title; otherwise fixed
        // default texts are used.
        if (!StringUtils.isEmpty(hint)) {
            popUpdate.title.setText("更新");
            popUpdate.content.setText(hint);
        } else {
            popUpdate.title.setText("有更新版本，请更新");
            popUpdate.content.setText("是否马上更新？");
        }
        // The button labels are set again after each showDialog call.
        popUpdate.btn_yes.setText("马上更新");
        popUpdate.btn_no.setText("以后再说");

    }


}
