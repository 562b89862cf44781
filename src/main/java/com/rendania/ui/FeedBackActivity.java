/*
 * Sends the user's feedback text with a fixed first argument of "6" while a progress dialog is
 * shown. On success the screen closes; on failure a toast appears and the text stays for another
 * try. The title view acts as the back button.
 */
package com.rendania.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.engine.http.task.FeedbackTask;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DialogFactory;
import com.rendania.util.Toasttool;

public class FeedBackActivity extends BaseActivity implements OnClickListener {
	
	private TextView feedbackSubmit;
	private EditText feedbackContent;
	private TextView back;
	private TextView titleName;
	Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_activity);
		initView();
		// The dialog is created in onCreate before any tap is possible, so it exists when
		// requestFeedBack shows it.
		initDialog();
	}
	private void initView() {
		feedbackSubmit = (TextView)findViewById(R.id.feedback_submit);
		feedbackSubmit.setOnClickListener(this);
		feedbackContent = (EditText)findViewById(R.id.feedback_content);
		back = (TextView)findViewById(R.id.TextView_title);
		back.setOnClickListener(this);
		titleName = (TextView)findViewById(R.id.TextView_title_center);
		titleName.setText(R.string.mh_feedback);
		titleName.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_submit:
			
			requestFeedBack();
			
			break;
			
		case R.id.TextView_title:
			FeedBackActivity.this.finish();
			
			break;

		default:
			break;
		}
	}
	private void requestFeedBack() {
		dialog.show();

		// Newlines, spaces and '#' are removed before sending, so "a b\n#c" is sent as "abc".
		new FeedbackTask().feedbackRequest(
				"6",
				feedbackContent.getText().toString().replace("\n", "")
				.replace(" ", "").replace("#", ""), new HttpBackListener() {

					@Override
					public void onSuccess(String result) {
						dialog.dismiss();
						Toasttool.showToast(AppContext.context, "提交成功");
						// Only a success closes the screen; after a failure the typed text remains
						// for a retry.
						FeedBackActivity.this.finish();
					}

					@Override
					public void onFail(int statusCode, String data) {
						dialog.dismiss();
						Toasttool.showToast(AppContext.context, "提交失败");
					}

				});

	}

	private void initDialog() {
		
		dialog = DialogFactory.creatRequestDialog(this, "正在提交");
	}
}
