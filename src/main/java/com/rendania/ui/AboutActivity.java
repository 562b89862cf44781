/*
 * Shows a titled About screen with the installed app's version name read from the package manager,
 * and closes when the title's back view is tapped.
 */
package com.rendania.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rendania.app.BaseActivity;
import com.rendania.jvdian.R;

public class AboutActivity extends BaseActivity {
	private TextView titleName, back, versions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why the no-title flag
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_new_activity);
		versions= (TextView) findViewById(R.id.versions);
		getVersion();
		versions.setText("版本号："+getVersion());
		setTitleControl();
	}
	
	private String getVersion() {
		PackageManager manager = this.getPackageManager();
		// Stays empty if the package lookup throws, so the label then reads only its prefix.
		String verion = "";
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			verion = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return verion;
	}

	private void setTitleControl() {
		back = (TextView) findViewById(R.id.TextView_title);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
		titleName = (TextView) findViewById(R.id.TextView_title_center);
		titleName.setText("关于我们");
		titleName.setVisibility(View.VISIBLE);
	}
}
