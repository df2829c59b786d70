/*
 * Maps order states to int codes and most of them to display strings. Codes run from -3 to 11 and
 * are not declared in numeric order. Several codes share one string: CANCELED, FAILED,
 * REFUND_FAILED, REFUNDING and ORDER_FAILED all carry 退款中. UNPAID and ACTIVATED have no string
 * with a matching name.
 */
package com.calvevel.eiyo.core;

/**
 * 订单状态
 *
 * -3 : 退款失败,退款中 0:未付款 1:已付款,充值中... -2:购买取消,退款中 2:上网待激活 -1:购买失败,退款中
 * 3:丢失退款,已取消 4:退款完成,已退款 5:退款中 6:已经激活,待激活 7:已经用完,已使用 8:过期失效,已使用
 * 9:过期失效,已失效
 */
public class OrderStatus {

    public final static int CANCELED = -2; // 已取消
    public final static String CANCELED_MSG = "退款中";

    public final static int FAILED = -1; // 购买失败
    public final static String FAILED_MSG = "退款中";

    public final static int REFUND_FAILED = -3;//退款失败
    public final static String REFUND_FAILED_MSG = "退款中";//退款失败

    public final static int UNPAID = 0; // 未付款

    public final static int PAID = 1; // 已付款--正在充值

    public final static String PAID_MSG = "充值中...";

    /**
     * The text the class header gives for code 2, 待激活, is held by SUCCESSED_MSG, not by a constant
     * named after ACTIVATED.
     */
    public final static int ACTIVATED = 2; // 未激活

    public final static String SUCCESSED_MSG = "待激活";

    public final static int LOSE = 3; // 丢失,己取消

    public final static String LOSE_MSG = "已取消";

    public final static int REFUNDING = 5; // 退款中

    public final static String REFUNDING_MSG = "退款中";

    public final static int REFUND = 4; // 退款完成

    public final static String REFUND_MSG = "已退款";

    public final static int SUCCESSED = 6; // 已经激活,可以使用

    public final static int FLOW_USE_UP = 7; // 已经使用

    public final static String FLOW_USE_UP_MSG = "已使用";

    public final static int OVER_EXPIRY = 8; // 过期已使用,

    public final static String OVER_EXPIRY_MSG = "已使用";

    public final static int OVER_EXPIRY_NONACTIVATED = 9; // 过期未激活

    public final static String OVER_EXPIRY_NONACTIVATED_MSG = "已失效";

    /**
     * Codes 10 and 11 lie beyond 9, where the header's list stops.
     */
    public final static int ORDER_FAILED = 10; // 订单失败

    public final static String ORDER_FAILED_MSG = "退款中";

    public final static int RECHARGE = 11; // 充值

    public final static String RECHARGE_MSG = "充值中...";
}
