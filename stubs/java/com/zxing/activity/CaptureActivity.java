package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.rendania.jvdian.R;

/**
 * 替身：zxing 扫码界面（com.zxing.activity.CaptureActivity）。摄像头是设备，不重建：
 * 扫到的文字由用户输入，点“确定”后以 RESULT_OK 和 "result" 附加值返回给调用方。
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zxing_capture);
		final EditText text = (EditText) findViewById(R.id.zxing_capture_text);
		findViewById(R.id.zxing_capture_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("result", text.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
