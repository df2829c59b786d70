/*
 * Returns fixed JSON strings shaped like paged list responses and logs each one before returning
 * it. Each has status 1 and a fields object whose page block reports one page. The goods methods
 * put their items under goods, and the order and collection methods put theirs under orders.
 */
package com.calvevel.eiyo.tools;

import com.calvevel.eiyo.common.util.Log;

/***
 * 测试数据
 */
public class Data {
	/**
	 * Log tag shared by every method here.
	 */
	public static final String tag = "TestData";

	public static String getHotFlowMealsData() {
		// One goods item without the validDays, flow and expireDate keys that
		// getFourHotFlowMealsData includes.
		String data = "{\"status\":1,\"fields\":{\"page\":{\"current\":1,\"total\":1,\"count\":1,\"pageSize\":1},\"goods\":"
				+ "[{ "
				+ "\"goodsId\":12345,"
				+ "\"name\":\"3天 1G\","
				+ "\"categoryId\":54,"
				+ "\"categoryName\":\"中国移动香港\", "
				+ "\"count\": 11 ,"
				+ "\"desc\":\"专属账号，全国通用，3小时可分多次使用，有效期至年底\","
				+ "\"price\":72,"
				+ "\"remarkInfo\":\"提示语\","
				+ "\"favorite\":1"
				+ "}"
				+ "]}}";
		Log.e(tag, "测试数据" + data);
		return data;
	}

	public static String getFourHotFlowMealsData() {
		// Four goods items with goodsId 12345, 12341, 12342 and 12343, prices 10, 20, 30 and 40,
		// and flow 500, 750, 1024 and 2048. All four have validDays 7.
		String data = "{\"status\":1,\"fields\":{\"page\":{\"current\":1,\"total\":1,\"count\":1,\"pageSize\":1},\"goods\":"
				+ "[{ "
				+ "\"goodsId\":12345,"
				+ "\"name\":\"3天 1G\","
				+ "\"categoryId\":54,"
				+ "\"categoryName\":\"澳门电讯\", "
				+ "\"count\": 11 ,"
				+ "\"desc\":\"专属账号，全国通用，3小时可分多次使用，有效期至年底\","
				+ "\"price\":10,"
				+ "\"validDays\":7,"
				+ "\"flow\":500,"
				+ "\"expireDate\":20160621,"				
				+ "\"remarkInfo\":\"提示语\","
				+ "\"favorite\":1"
				+ "},"
				
				+ "{ "
				+ "\"goodsId\":12341,"
				+ "\"name\":\"3天 1G\","
				+ "\"categoryId\":54,"
				+ "\"categoryName\":\"台湾远传电信\", "
				+ "\"count\": 11 ,"
				+ "\"desc\":\"专属账号，全国通用，3小时可分多次使用，有效期至年底\","
				+ "\"price\":20,"
				+ "\"validDays\":7,"
				+ "\"flow\":750,"
				+ "\"expireDate\":20160621,"
				+ "\"remarkInfo\":\"提示语\","
				+ "\"favorite\":1"
				+ "},"
				
				+ "{ "
				+ "\"goodsId\":12342,"
				+ "\"name\":\"3天 1G\","
				+ "\"categoryId\":54,"
				+ "\"categoryName\":\"香港数码通\", "
				+ "\"count\": 11 ,"
				+ "\"desc\":\"专属账号，全国通用，3小时可分多次使用，有效期至年底\","
				+ "\"price\":30,"
				+ "\"validDays\":7,"
				+ "\"flow\":1024,"
				+ "\"expireDate\":20160621,"
				+ "\"remarkInfo\":\"提示语\","
				+ "\"favorite\":1"
				+ "},"
				
				+ "{ "
				+ "\"goodsId\":12343,"
				+ "\"name\":\"3天 1G\","
				+ "\"categoryId\":54,"
				+ "\"categoryName\":\"中国移动香港\", "
				+ "\"count\": 11 ,"
				+ "\"desc\":\"专属账号，全国通用，3小时可分多次使用，有效期至年底\","
				+ "\"price\":40,"
				+ "\"validDays\":7,"
				+ "\"flow\":2048,"
				+ "\"expireDate\":20160621,"
				+ "\"remarkInfo\":\"提示语\","
				+ "\"favorite\":1"
				+ "}"				
				+ "]}}";
		Log.e(tag, "测试数据" + data);
		return data;
	}

	public static String getFlowMealsData() {
		// Returns the same payload as getHotFlowMealsData.
		String data = "{\"status\":1,\"fields\":{\"page\":{\"current\":1,\"total\":1,\"count\":1,\"pageSize\":1},\"goods\":"
				+ "[{ "
				+ "\"goodsId\":12345,"
				+ "\"name\":\"3天 1G\","
				+ "\"categoryId\":54,"
				+ "\"categoryName\":\"中国移动香港\", "
				+ "\"count\": 11 ,"
				+ "\"desc\":\"专属账号，全国通用，3小时可分多次使用，有效期至年底\","
				+ "\"price\":72,"
				+ "\"remarkInfo\":\"提示语\","
				+ "\"favorite\":1"
				+ "}"
				+ "]}}";
		Log.e(tag, "测试数据" + data);
		return data;
	}

	public static String getOrderListData() {
		// Order items use goodsName instead of name and carry orderStatus 0 in place of count and
		// favorite.
		String data = "{\"status\":1,\"fields\":{\"page\":{\"current\":1,\"total\":1,\"count\":1,\"pageSize\":1},\"orders\":"
				+ "[{ "
				+ "\"goodsId\":12345,"
				+ "\"goodsName\":\"3天 1G\","
				+ "\"categoryId\":54,"
				+ "\"categoryName\":\"中国移动香港\","
				+ "\"orderStatus\":0,"				
				+ "\"desc\":\"专属账号，全国通用，3小时可分多次使用，有效期至年底\","
				+ "\"price\":72,"
				+ "\"remarkInfo\":\"提示语\""
				+ "}"
				+ "]}}";
		Log.e(tag, "订单列表测试数据" + data);
		return data;
	}
	
	public static String getCollectionListData() {
		// Same as getOrderListData, including the orders key and the order-list log prefix.
		String data = "{\"status\":1,\"fields\":{\"page\":{\"current\":1,\"total\":1,\"count\":1,\"pageSize\":1},\"orders\":"
				+ "[{ "
				+ "\"goodsId\":12345,"
				+ "\"goodsName\":\"3天 1G\","
				+ "\"categoryId\":54,"
				+ "\"categoryName\":\"中国移动香港\","
				+ "\"orderStatus\":0,"				
				+ "\"desc\":\"专属账号，全国通用，3小时可分多次使用，有效期至年底\","
				+ "\"price\":72,"
				+ "\"remarkInfo\":\"提示语\""
				+ "}"
				+ "]}}";
		Log.e(tag, "订单列表测试数据" + data);
		return data;
	}	
}
