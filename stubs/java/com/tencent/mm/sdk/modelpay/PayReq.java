package com.tencent.mm.sdk.modelpay;

/**
 * 替身：微信支付请求（com.tencent.mm.sdk.modelpay.PayReq），只是服务器下单结果的各个字段。
 */
public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
