/*
 * Serializable bean for one order: ids, goods name and category, price and flow as BigDecimal, a
 * status code, validity days, a phone number, a description URL and times. Times come in two
 * forms: createTime is a long, while expireDate and activeTime are Strings. No serialVersionUID is
 * declared, so Java derives one from the class shape. Changing the members changes that value, and
 * copies serialized earlier then no longer read back.
 */
package com.calvevel.eiyo.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <订单实体类>
 *
 */
public class Order implements Serializable {
    /**
     * <订单编号>
     */
    private String orderId;
    /**
     * <商品ID>
     */
    private long goodsId;
    /**
     * <商品名称>
     */
    private String goodsName;

    /**
     * <商品价格>
     */
    private BigDecimal price;
    /**
     * <分类名称>
     */
    private String categoryName;
    /**
     * <订单状态>
     */
    private int orderStatus;
    /**
     * <过期时间>
     */
    private String expireDate;
    /**
     * <流量>
     */
    private BigDecimal flow;
    /**
     * <有效期 周天数>
     */
    private int validDays;
    /**
     * <订单创建时间>
     */
    private long createTime;
    /**
     * <被充手机号码>
     */
    private String benefitedPhone;
    /**
     * <说明Url>
     */
    private String descUrl;
    /**
     * <激活时间>
     */
    private String activeTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    /**
     * goodsId is a long that reads 0 when unset, so a real id of 0 cannot be told apart from one
     * never set.
     */
    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * BigDecimal equals counts scale: new BigDecimal("1.0").equals(new BigDecimal("1.00")) is
     * false, while compareTo returns 0. Compare price and flow with compareTo.
     */
    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * An int code that reads 0 when unset, the same value OrderStatus gives UNPAID.
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public BigDecimal getFlow() {
        return flow;
    }

    public void setFlow(BigDecimal flow) {
        this.flow = flow;
    }

    /**
     * A long that stays 0 when never set, whereas expireDate and activeTime stay null.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getBenefitedPhone() {
        return benefitedPhone;
    }

    public void setBenefitedPhone(String benefitedPhone) {
        this.benefitedPhone = benefitedPhone;
    }

    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }

    public String getDescUrl() {
        return descUrl;
    }

    /**
     * The parameter is named active_time, but the value is stored in activeTime.
     */
    public void setActiveTime(String active_time) {
        this.activeTime = active_time;
    }

    public String getActiveTime() {
        return this.activeTime;
    }

    @Override
    public String toString() {
        // String members print in single quotes and numbers print bare, so an unset goodsName
        // shows as goodsName='null' and an unset price as price=null.
        return "Order{" +
                "orderId='" + orderId + '\'' +
                ", goodsId=" + goodsId +
                ", goodsName='" + goodsName + '\'' +
                ", price=" + price +
                ", categoryName='" + categoryName + '\'' +
                ", orderStatus=" + orderStatus +
                ", expireDate='" + expireDate + '\'' +
                ", flow=" + flow +
                ", validDays=" + validDays +
                ", createTime=" + createTime +
                ", benefitedPhone='" + benefitedPhone + '\'' +
                ", descUrl='" + descUrl + '\'' +
                ", activeTime='" + activeTime + '\'' +
                '}';
    }
}
