/* Stand-in for the platform SDK's goods bean: one item of the goods list, with what the game sets on it. */
package com.ixraro.mgp.sdk.platform.bean;

public class Goods {
	private final String goodsName;
	private final int goodsNumber;
	private final String goodsId;
	private final String goodsRegisterId;
	private final double goodsPrice;
	private String goodsDescribe;
	private String pushInfo;

	public Goods(String goodsName, int goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice) {
		this.goodsName = goodsName;
		this.goodsNumber = goodsNumber;
		this.goodsId = goodsId;
		this.goodsRegisterId = goodsRegisterId;
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsRegisterId() {
		return goodsRegisterId;
	}

	public void setGoodsDescribe(String goodsDescribe) {
		this.goodsDescribe = goodsDescribe;
	}

	public void setPushInfo(String pushInfo) {
		this.pushInfo = pushInfo;
	}

	@Override
	public String toString() {
		return goodsName + " x" + goodsNumber + " " + goodsId + " " + goodsPrice + " " + goodsDescribe + " " + pushInfo;
	}
}
