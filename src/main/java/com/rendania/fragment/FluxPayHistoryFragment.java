/*
 * Reuses the service history screen and only swaps the request: requestHistory sends the same
 * token and equipment parameters to the flow order history endpoint.
 */
package com.rendania.fragment;

import com.rendania.app.AppContext;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

/**
 * 流量充值记录：和服务充值记录一样显示，只是请求流量套餐的订单历史
 */
public class FluxPayHistoryFragment extends ServicePayHistoryFragment {

	@Override
	protected void requestHistory(HttpBackListener listener) {
		// AppContext.mUserChoicedCar must be set before this runs, since its equipment id goes
		// into the query.
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.getOrderFlowHistory.toString(),
				"FluxPayHistoryFragment", new ParamsMapUtil().getSearchServicePayHistoryMap(AppContext.mToken,
						AppContext.mUserChoicedCar.getEquipmentId()), listener);
	}
}
