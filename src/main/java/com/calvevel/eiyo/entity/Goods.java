/*
 * Serializable value object for one goods entry. goodsId and descUrl have getters only, and
 * validDays and flow have setters only. Controler's cacheCollectionList reads getGoodsId to build
 * the cached list of collected ids.
 */
package com.calvevel.eiyo.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 流量套餐商品，由Gson按字段名从服务器的goods列表解析，并作为goodsInfo在界面间传递
 */
public class Goods implements Serializable {
	private String goodsId;
	private String goodsName;
	private String categoryName;
	/**
	 * BigDecimal keeps decimal amounts exact, with no binary floating-point rounding.
	 */
	private BigDecimal price;
	/** 最晚激活日期（毫秒） */
	private String expireDate;
	private int validDays;
	private BigDecimal flow;
	private String descUrl;

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public void setValidDays(int validDays) {
		this.validDays = validDays;
	}

	public void setFlow(BigDecimal flow) {
		this.flow = flow;
	}

	public String getDescUrl() {
		return descUrl;
	}

	@Override
	public String toString() {
		// descUrl is left out of this text.
		return "Goods [goodsId=" + goodsId + ", goodsName=" + goodsName + ", categoryName=" + categoryName
				+ ", price=" + price + ", expireDate=" + expireDate + ", validDays=" + validDays + ", flow=" + flow
				+ "]";
	}
}
