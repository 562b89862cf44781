/*
 * Shows a rating screen with two rating bars and a submit button. Pressing submit shows a progress
 * dialog and sends both ratings as strings through FeedbackTask.gradeRequest. The callback
 * dismisses the dialog and shows a toast either way, and closes the screen only on success. The
 * dialog is built in onCreate right after the views, so it exists before any click can reach
 * requestGrade.
 */
package com.rendania.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.engine.http.task.FeedbackTask;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DialogFactory;
import com.rendania.util.Toasttool;

public class GradeActivity extends BaseActivity implements OnClickListener {
	private RatingBar quality, quality_two;
	private TextView gradeBtn;
	private TextView back, titleName;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content,
		// otherwise it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.grade_activity);
		initView();
		initDialog();
	}

	private void initView() {
		quality = (RatingBar) findViewById(R.id.quality);
		quality_two = (RatingBar) findViewById(R.id.quality_two);
		gradeBtn = (TextView) findViewById(R.id.grade_btn);
		gradeBtn.setOnClickListener(this);
		back = (TextView) findViewById(R.id.TextView_title);
		// The title bar's left text doubles as a back button that finishes the activity.
		back.setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.TextView_title_center);
		titleName.setText("用户评分");
		titleName.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.grade_btn:
			requestGrade();
			break;
		case R.id.TextView_title:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 评分
	 */
	private void requestGrade() {
		dialog.show();
		FeedbackTask feedbackTask = new FeedbackTask();

		// getRating returns a float, so appending an empty string sends text such as "3.5" or
		// "4.0".
		feedbackTask.gradeRequest(quality.getRating() + "",
				quality_two.getRating() + "", new HttpBackListener() {

					@Override
					public void onSuccess(String data) {
						dialog.dismiss();
						Toasttool.showToast(AppContext.context, "评分成功");
						finish();
					}

					@Override
					public void onFail(int errorType, String errorHit) {
						// On failure the screen stays open with the ratings kept, so the user can
						// submit again.
						dialog.dismiss();
						Toasttool.showToast(AppContext.context, "评分失败");
					}
				});
	}

	private void initDialog() {
		dialog = DialogFactory.creatRequestDialog(this, "正在提交");
	}

}
