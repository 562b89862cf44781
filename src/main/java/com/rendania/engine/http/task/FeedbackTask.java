/*
 * Submits user feedback and app ratings as GET requests. Each carries the session token and the
 * fixed code "0526606", followed by either the caller's type and content or the two score strings.
 */
package com.rendania.engine.http.task;

import com.rendania.app.AppContext;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

public class FeedbackTask {
	public static final String HTTP_TAG = "FeedbackTask";

	/**
	 * 反馈内容
	 * @param aType
	 * @param aContent
	 */
	public void feedbackRequest(String aType,String aContent,final HttpBackListener listener) {
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.FeedBackUrl.toString(), HTTP_TAG,
				new ParamsMapUtil().getFeedBackMap(AppContext.mToken, "0526606", aType, aContent), listener);
	}

	/**
	 * APP评分
	 * @param pScore
	 * @param sScore
	 */
	public void gradeRequest(String pScore,String sScore,final HttpBackListener listener) {
		// Both scores are sent as given, with no range check here.
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.GradeUrl.toString(), HTTP_TAG,
				new ParamsMapUtil().getGradeMap(AppContext.mToken, "0526606",pScore,sScore),listener);
		}
}
