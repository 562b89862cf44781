package com.rendania.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rendania.adapter.MyexpandableListAdapter;
import com.rendania.app.AppContext;
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.entitys.PayServiceHistory;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.DialogFactory;
import com.rendania.util.ListUtils;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.Toasttool;
import com.rendania.util.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量充值记录：请求一次流量套餐订单历史，按订单分组展开显示（同 ServicePayHistoryFragment）
 */
public class FluxPayHistoryFragment extends Fragment {

	private final String TAG = "FluxPayHistoryFragment";
	private View view;
	private ArrayList<PayServiceHistory> historyList;
	private ArrayList<List<PayServiceHistory.Content>> historyListItem;// item里的数据
	private ExpandableListView list;
	private Dialog dialog;
	private TextView tv_empty;
	private MyexpandableListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_service_pay_history, container, false);
		initView();
		return view;
	}

	private void initView() {
		dialog = DialogFactory.creatRequestDialog(getActivity(), "请稍等。。。");
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		historyList = new ArrayList<PayServiceHistory>();
		historyListItem = new ArrayList<List<PayServiceHistory.Content>>();
		list = (ExpandableListView) view.findViewById(R.id.expandablelist_service_pay_history);
		adapter = new MyexpandableListAdapter(getActivity().getApplicationContext(), historyList, historyListItem);
		list.setAdapter(adapter);
		getFluxPayHistory();
	}

	// 获取流量充值历史
	private void getFluxPayHistory() {
		dialog.show();
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.getOrderFlowHistory.toString(), TAG,
				new ParamsMapUtil().getSearchServicePayHistoryMap(AppContext.mToken,
						AppContext.mUserChoicedCar.getEquipmentId()),
				new HttpBackListener() {

					@Override
					public void onSuccess(String e) {
						List<PayServiceHistory> parseList = BaseResponseHandler.parseList(e,
								new TypeToken<List<PayServiceHistory>>() {
								});
						historyList.clear();
						historyListItem.clear();
						if (!ListUtils.isEmpty(parseList)) {
							tv_empty.setVisibility(View.GONE);
							historyList.addAll(parseList);
							for (int i = 0; i < historyList.size(); i++) {
								List<PayServiceHistory.Content> items = new ArrayList<PayServiceHistory.Content>();
								items.addAll(historyList.get(i).getPayServiceHistoryList());
								historyListItem.add(items);
							}
						} else {
							tv_empty.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
						for (int i = 0; i < historyList.size(); i++) {
							list.expandGroup(i);
						}
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void onFail(int code, String msg) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						Toasttool.showToast(getActivity(), "流量充值历史查询失败，请稍后重试");
					}
				});
	}

}
