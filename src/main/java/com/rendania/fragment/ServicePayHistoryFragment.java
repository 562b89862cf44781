/*
 * Loads the service payment history and shows it in an ExpandableListView with every group
 * expanded. initView creates a wait dialog and the two backing lists, starts the request, then
 * binds an adapter to those lists. The success callback fills the lists in place and calls
 * notifyDataSetChanged so the adapter picks up the new rows. Groups are PayServiceHistory entries,
 * and children are each entry's Content list, kept parallel by index. requestHistory is protected,
 * so a subclass can supply a different request.
 */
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
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.engine.http.task.PayTask;
import com.rendania.entitys.PayServiceHistory;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ServicePayHistoryFragment extends Fragment {

	private final String TAG = "ServicePayHistoryFragment";
	private View view;
	private ArrayList<PayServiceHistory> historyList;
	/**
	 * Child lists parallel to historyList: element i holds the contents of group i.
	 */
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
		// Starts the request before list and adapter are assigned. The success callback uses both,
		// so it relies on the result arriving after initView returns.
		getServicePayHistory();
		list = (ExpandableListView) view.findViewById(R.id.expandablelist_service_pay_history);

		adapter = new MyexpandableListAdapter(getActivity().getApplicationContext(), historyList, historyListItem);
		list.setAdapter(adapter);

	}

	// 获取服务支付历史
	private void getServicePayHistory() {
		dialog.show();
		requestHistory(new HttpBackListener() {

			@Override
			public void onSuccess(String result) {
				List<PayServiceHistory> parseList = BaseResponseHandler.parseList(result,
						new TypeToken<List<PayServiceHistory>>() {
						});
				// An empty or missing result shows tv_empty and leaves both lists unchanged.
				if (!ListUtils.isEmpty(parseList)) {
					tv_empty.setVisibility(View.GONE);
					historyList.clear();
					historyList.addAll(parseList);
					for (int i = 0; i < historyList.size(); i++) {
						List<PayServiceHistory.Content> items = new ArrayList<PayServiceHistory.Content>();
						// Copies each group's contents into a new list, so the adapter's child
						// data is separate from the parsed object's own list.
						items.addAll(historyList.get(i).getPayServiceHistoryList());
						historyListItem.add(items);
					}
				} else {
					tv_empty.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				// Expands every group the view reports so that all payment items are visible
				// without tapping.
				int count = list.getCount();
				for (int i = 0; i < count; i++) {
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
				// Hands the failure code and message to ErrorHintUtil together with a fixed
				// numeric identifier, after the dialog is gone.
				ErrorHintUtil.hintEnter(59, getActivity(), code, msg);

			}
		});
	}


	// 历史记录的请求；流量充值记录换成流量套餐的订单历史
	protected void requestHistory(HttpBackListener listener) {
		new PayTask().searchServicePayHistoryRequest(listener);
	}
}
