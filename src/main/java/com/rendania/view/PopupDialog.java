/*
 * Builds a dialog from the popup_dialog layout with a title, a content text and two text buttons,
 * and shows it at once. showDialog must run first, because it creates the Dialog and finds the
 * four text views. The other methods read those fields and do nothing while they are still null.
 * Each call to showDialog builds a new Dialog and replaces every field.
 */
package com.rendania.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendania.jvdian.R;

/***
 * 弹出框
 * 
 * **/
public class PopupDialog {
	public Context context;
	public Dialog popdiaolg;
	public TextView btn_yes, btn_no;
	public TextView content;
	public TextView title;

	public PopupDialog(Context context) {

		this.context = context;
	}

	public void showDialog(View.OnClickListener yesOnClickListener,
			View.OnClickListener noOnClickListener) {
		// A new Dialog on every call; any dialog still showing is not dismissed here, so call
		// dismissDialog first if one may be open.
		popdiaolg = new Dialog(context, R.style.dialog);
		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.popup_dialog, null);
		title = (TextView) ll.findViewById(R.id.pop_title);
		content = (TextView) ll.findViewById(R.id.pop_content);
		btn_yes = (TextView) ll.findViewById(R.id.pop_yes);
		btn_no = (TextView) ll.findViewById(R.id.pop_no);

		// A null listener leaves that button's click handler unset.
		if (yesOnClickListener != null)
			btn_yes.setOnClickListener(yesOnClickListener);
		if (noOnClickListener != null)
			btn_no.setOnClickListener(noOnClickListener);
		popdiaolg.setContentView(ll);

		popdiaolg.show();
	}

	public void disableCancel() {
		if (popdiaolg != null) {
			popdiaolg.setCancelable(false);
		}
	}

	public void dismissDialog() {
		if (popdiaolg != null && popdiaolg.isShowing()) {
			popdiaolg.dismiss();
		}
	}

	public void remmoveBtn_yes() {
		if (this.btn_yes != null) {
			btn_yes.setVisibility(View.GONE);
		}
	}

	public void remmoveBtn_No() {
		if (this.btn_no != null) {
			btn_no.setVisibility(View.GONE);
		}
	}

}
