/*
 * Service renewal screen that loads the package list once in onCreate and refreshes the service
 * end time in every onResume. Tapping a row records selectedPosition, and the pay button sends
 * that package's id and price to create an order. The reply's fields then fill a PayReq that is
 * handed to the WeChat API registered in onCreate. The adapter exists only after the list reply
 * arrives.
 */
package com.rendania.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rendania.adapter.MyAdapter;
import com.rendania.app.BaseActivity;
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.engine.http.task.PayTask;
import com.rendania.entitys.PayServiceBean;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.Toasttool;
import com.rendania.weixin.util.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务续费：显示设备服务截止时间和充值套餐，选中套餐后下单并调起微信支付
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

	private TextView mReturn;
	private TextView effectiveTime;
	private ListView packageList;
	private TextView weixinPay;
	private MyAdapter adapter;
	/**
	 * Filled in place by getPackList, so the adapter and selectedPosition index the same list.
	 */
	private List<PayServiceBean> packs = new ArrayList<PayServiceBean>();
	// 选中的套餐，-1 表示未选
	private int selectedPosition = -1;
	/**
	 * Created and registered with Constants.APP_ID in onCreate; sendReq in weiXinPay relies on
	 * that.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screens_pay);

		mReturn = (TextView) findViewById(R.id.TextView_title);
		effectiveTime = (TextView) findViewById(R.id.pay_effective_time);
		packageList = (ListView) findViewById(R.id.pay_package_list);
		weixinPay = (TextView) findViewById(R.id.pay_weixin_btn);
		mReturn.setOnClickListener(this);
		weixinPay.setOnClickListener(this);
		packageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows exist only after getPackList has set the adapter, so adapter is non-null
				// here.
				selectedPosition = position;
				adapter.changeState(position);
			}
		});

		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);

		getPackList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页（如支付后）都重新查询服务截止时间
		getEffectiveTime();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TextView_title:
			finish();
			break;
		case R.id.pay_weixin_btn:
			// -1 means nothing is chosen, including right after the list reloads, so the user gets
			// a prompt instead of an order.
			if (selectedPosition < 0) {
				Toasttool.showToast(this, "请选择充值套餐");
			} else {
				// Indexing packs directly works because the adapter was built on this same list.
				PayServiceBean pack = packs.get(selectedPosition);
				weiXinPay(pack.getId(), pack.getPrice());
			}
			break;
		default:
			break;
		}
	}

	// 设备服务截止时间
	private void getEffectiveTime() {
		new PayTask().searchEffectiveTimeRequest(new HttpBackListener() {
			@Override
			public void onSuccess(String date) {
				effectiveTime.setText("服务截止时间：" + date);
			}

			@Override
			public void onFail(int ercdr, String failDate) {
				ErrorHintUtil.hintEnter(32, PayActivity.this, ercdr, failDate);
			}
		});
	}

	// 充值套餐列表
	private void getPackList() {
		new PayTask().packRequest(new HttpBackListener() {
			@Override
			public void onSuccess(String date) {
				List<PayServiceBean> list = BaseResponseHandler.parseList(date,
						new TypeToken<List<PayServiceBean>>() {
						});
				packs.clear();
				// A null result, as from an empty reply, leaves packs empty.
				if (list != null) {
					packs.addAll(list);
				}
				// Reset because a position in an old list may not match the new one.
				selectedPosition = -1;
				// MyAdapter 按构造时的列表长度建立选中标记，所以数据到后才创建
				adapter = new MyAdapter(PayActivity.this, packs);
				packageList.setAdapter(adapter);
			}

			@Override
			public void onFail(int ercdr, String failDate) {
				ErrorHintUtil.hintEnter(57, PayActivity.this, ercdr, failDate);
			}
		});
	}

	// 生成订单，再用订单的支付参数调起微信支付
	private void weiXinPay(String packId, String price) {
		new PayTask().weiXinPayRequest(packId, price, new HttpBackListener() {
			@Override
			public void onSuccess(String date) {
				try {
					// The reply must be a JSON object carrying appid, partnerid, prepayid,
					// package, noncestr, timestamp and sign; any missing key throws JSONException,
					// and the toast below shows.
					JSONObject json = new JSONObject(date);
					PayReq req = new PayReq();
					req.appId = json.getString("appid");
					req.partnerId = json.getString("partnerid");
					req.prepayId = json.getString("prepayid");
					req.packageValue = json.getString("package");
					req.nonceStr = json.getString("noncestr");
					req.timeStamp = json.getString("timestamp");
					req.sign = json.getString("sign");
					// The toast depends only on sendReq's return value; on true the end time is
					// queried again at once, and onResume queries it again when the user comes
					// back.
					if (api.sendReq(req)) {
						Toasttool.showToast(PayActivity.this, "支付成功");
						getEffectiveTime();
					} else {
						Toasttool.showToast(PayActivity.this, "微信支付未完成");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toasttool.showToast(PayActivity.this, "订单生成失败");
				}
			}

			@Override
			public void onFail(int ercdr, String failDate) {
				ErrorHintUtil.hintEnter(58, PayActivity.this, ercdr, failDate);
			}
		});
	}

}
