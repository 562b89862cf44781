/*
 * Shows a non-cancellable dialog with a title, a message, a text input and two buttons, then lets
 * the caller read the typed text and close it. Each showDialog call builds a fresh AlertDialog and
 * stores it and its input field in instance fields, which getInput, isShowing and dismissDialog
 * read.
 */
package com.rendania.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rendania.common.StringUtils;
import com.rendania.jvdian.R;

public class EditDialogUtils {
	private AlertDialog alertDialog;

	public EditDialogUtils(){;}
	private EditText inputEt;
	public void showDialog(Context context,String titleTextStr,String messageTextStr,
			String leftStr,View.OnClickListener leftListener,
			String rightStr,View.OnClickListener rightListener){
		alertDialog =new AlertDialog.Builder(context).create();
		// The layout is applied after show so that the content AlertDialog installs when it first
		// shows does not replace it.
		alertDialog.show();
		alertDialog.setContentView(R.layout.input_ble_password);

		// 允许对话框中的输入框弹出软键盘
		alertDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.setCancelable(false);

		TextView titleTv=(TextView) alertDialog.findViewById(R.id.tv_edit_dialog_title);
		if (!StringUtils.isEmpty(titleTextStr))titleTv.setText(titleTextStr);
		
		TextView messageTv=(TextView) alertDialog.findViewById(R.id.tv_edit_dialog_message);
		if (!StringUtils.isEmpty(messageTextStr))messageTv.setText(messageTextStr);
		
		inputEt =(EditText) alertDialog.findViewById(R.id.et_edit_dialog_input);
		
		TextView tv_input_cancel=(TextView) alertDialog.findViewById(R.id.tv_input_cancel);
		tv_input_cancel.setText(leftStr);
		// A null listener gets a default that only dismisses; a caller's own listener must call
		// dismissDialog itself to close the dialog.
		if (leftListener!=null){
			tv_input_cancel.setOnClickListener(leftListener);
		}else{
			tv_input_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dismissDialog();
					
				}
			});
		}
		
		TextView tv_input_ok=(TextView) alertDialog.findViewById(R.id.tv_input_ok);
		tv_input_ok.setText(rightStr);
		if (rightListener!=null){
			tv_input_ok.setOnClickListener(rightListener);
		}else{
			tv_input_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dismissDialog();
					
				}
			});
		}
		
		
		
	}
	public String getInput(){
		// Returns an empty string before any showDialog call, otherwise the current text, even
		// after dismissal.
		return (inputEt!=null?inputEt.getText().toString():"");
	}
	public boolean isShowing(){
		return (alertDialog!=null&&alertDialog.isShowing());
	}
	public void dismissDialog(){
		if (alertDialog!=null&&alertDialog.isShowing()){
			// Clears focus and hides the soft keyboard before dismissing, so the keyboard does not
			// stay up over the screen beneath.
			if (inputEt!=null) {
				inputEt.clearFocus();
				InputMethodManager manager=(InputMethodManager) inputEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(inputEt.getWindowToken(),0);
			}
			alertDialog.dismiss();
			
		}
	}
}
