package com.baidu.mapapi.search.geocode;

/**
 * 替身：百度地图 SDK 的反向地理编码结果（com.baidu.mapapi.search.geocode.ReverseGeoCodeResult）：
 * 完整地址文字和地址分项（省、市）。
 */
public class ReverseGeoCodeResult {

	/** 地址分项 */
	public static class AddressComponent {
		public String province;
		public String city;
	}

	private final String address;
	private final AddressComponent addressDetail;

	ReverseGeoCodeResult(String address, AddressComponent addressDetail) {
		this.address = address;
		this.addressDetail = addressDetail;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}
}
