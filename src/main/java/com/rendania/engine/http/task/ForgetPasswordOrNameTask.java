/*
 * Recovers a forgotten password or user name with two POST requests that carry no session token.
 * The first asks for an SMS code for aFindWay of kind aFindWayType. The second sends the same pair
 * with aSmsCode, aNewFindKey and aFindType. Neither method checks its arguments.
 */
package com.rendania.engine.http.task;

import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

public class ForgetPasswordOrNameTask {
	public static final String HTTP_TAG = "ForgetPasswordOrNameTask";

    //找回密码或用户名的获取验证码
    public void sendFindPassWordOrUserSmsCode(String aFindWay,String aFindWayType,final HttpBackListener listener){
    	new VolleyRequest().sendRequestByPostWithNoHead(Constants.kRequestFindSmsCode.toString(), HTTP_TAG,
				new ParamsMapUtil().getFindSmsCode(aFindWay, aFindWayType),
				listener);
    }
    
    
    //找回密码或用户名
    public void valFindPassWordOrUser(String aFindWay,String aFindWayType,String aSmsCode,String aNewFindKey,String aFindType,final HttpBackListener listener){
    	new VolleyRequest().sendRequestByPostWithNoHead(Constants.kRequestValFindPassWordOrUser.toString(), HTTP_TAG,
				new ParamsMapUtil().getValFindPassWordOrUser(aFindWay, aFindWayType, aSmsCode, aNewFindKey, aFindType),
				listener);
    }
}
