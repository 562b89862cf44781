/*
 * Minimal screen that shows the set_pws layout. The title view is given the set_sm string, and
 * tapping it finishes the screen.
 */
package com.rendania.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rendania.app.BaseActivity;
import com.rendania.jvdian.R;

@SuppressLint("NewApi")
public class SetPws extends BaseActivity implements View.OnClickListener
{
	private TextView titleName;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Requested after super.onCreate but before setContentView, the order Android requires for
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_pws);
		initView();
		initData();
	}

	private void initView()
	{
		titleName = (TextView) findViewById(R.id.TextView_title);
		titleName.setText(R.string.set_sm);
		titleName.setOnClickListener(this);
	}

	private void initData()
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.TextView_title:
			finish();
			break;
		default:
			break;
		}
	}
}
