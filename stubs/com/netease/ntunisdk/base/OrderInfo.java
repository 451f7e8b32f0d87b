package com.netease.ntunisdk.base;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the game's SDK framework's order and product list: products registered by id,
 * an order for one of them, its receiving account (etc) and its status.
 */
public class OrderInfo {
	public static class ProductInfo {
		public String name;
		public float price;
		public int ratio;
		public Map<String, String> sdkPids;
	}

	private static final Hashtable<String, ProductInfo> productList = new Hashtable<String, ProductInfo>();

	private final String productId;
	private String orderId, orderEtc;
	private int orderStatus;

	public OrderInfo(String productId, String orderId, String orderEtc) {
		this.productId = productId;
		this.orderId = orderId;
		this.orderEtc = orderEtc;
	}

	public static Hashtable<String, ProductInfo> getProductList() { return productList; }

	public static void regProduct(String pId, String name, float price, int ratio, Map<String, String> sdkPids) {
		ProductInfo info = new ProductInfo();
		info.name = name;
		info.price = price;
		info.ratio = ratio;
		info.sdkPids = sdkPids;
		productList.put(pId, info);
	}

	@SuppressWarnings("unchecked")
	public static <T> Map<String, T> jsonToMap(JSONObject json) throws JSONException {
		Map<String, T> map = new HashMap<String, T>();
		for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
			String key = keys.next();
			map.put(key, (T) json.get(key));
		}
		return map;
	}

	public String getProductId() { return productId; }
	public String getOrderId() { return orderId; }
	public String getOrderEtc() { return orderEtc; }
	public int getOrderStatus() { return orderStatus; }
	public void setOrderStatus(int status) { orderStatus = status; }

	/** The registered product's id for each channel; empty when the product is unknown. */
	public Map<String, String> getSdkPids() {
		ProductInfo info = productList.get(productId);
		return info == null ? new HashMap<String, String>() : info.sdkPids;
	}
}
