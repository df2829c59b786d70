/*
 * Formats goods and order data for display: expire timestamps become year/month/day text, whole
 * prices lose their decimals, and server result codes map to string resources. Order details reuse
 * the goods formatter by copying the order's fields into a temporary Goods. All methods are static
 * and share one date formatter.
 */
package com.calvevel.eiyo.tools;

import android.content.Context;
import android.text.TextUtils;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.entity.Goods;
import com.calvevel.eiyo.entity.Order;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FlowUtils {

	/**
	 * Shared by every formatExpireDate call; it writes slash-separated year, month and day in the
	 * default time zone.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy/MM/dd");

	public static String formatGoodsDetailInfo(Goods g) {

		return "从激活日期开始计算\n最晚激活日期:"
				+ FlowUtils.formatExpireDate(g.getExpireDate());
	}

	/**
	 * A null order yields "" instead of throwing; otherwise the fields are copied into a fresh
	 * Goods so orders and goods produce the same text.
	 */
	public static String formatOrdersDetailInfo(Order o) {

		if (o == null) {
			return "";
		}
		Goods g = new Goods();
		g.setValidDays(o.getValidDays());
		g.setFlow(o.getFlow());
		g.setExpireDate(o.getExpireDate());
		return formatGoodsDetailInfo(g);
	}

	public static String formatExpireDate(String expireDate) {
		String s = "";
		Date sDate;
		long sd = 0;
		if (!TextUtils.isEmpty(expireDate)) {
			// 无法解析为正的时间戳时原样返回
			s = expireDate;
			try {
				// Values like "abc", "0" or "-5" leave sd at or below 0 and come back unchanged;
				// null or empty input gives "".
				sd = Long.valueOf(expireDate);
			} catch (Exception e) {
			}

			if (sd > 0) {
				sDate = new Date(sd);
				s = sdf.format(sDate);
			}
		}
		return s;
	}

	public static BigDecimal formatPrice(BigDecimal price) {
		// 有小数部分时保留两位小数，否则不带小数显示
		BigDecimal yu = price.remainder(new BigDecimal(1));
		if (yu.compareTo(new BigDecimal(0)) > 0) {
			return price.setScale(2, BigDecimal.ROUND_HALF_DOWN);
		} else {
			return price.setScale(0, BigDecimal.ROUND_HALF_DOWN);
		}
	}

	// 将服务端返回码转换为提示文字
	public static String dealWYXCode(Context context, int resCode) {
		String text = "";
		// Codes without a case, such as 404 or 414, get the default resource.
		switch (resCode) {

		case 0:
			text = context.getString(R.string.str_wyx_code0);
			break;
		case -10:
			text = context.getString(R.string.str_wyx_coden10);
			break;
		case 403:
			text = context.getString(R.string.str_wyx_code403);
			break;
		case 409:
			text = context.getString(R.string.str_wyx_code409);
			break;
		case 410:
			text = context.getString(R.string.str_wyx_code410);
			break;
		case 411:
			text = context.getString(R.string.str_wyx_code411);
			break;
		case 412:
			text = context.getString(R.string.str_wyx_code412);
			break;
		case 413:
			text = context.getString(R.string.str_wyx_code413);
			break;
		case 415:
			text = context.getString(R.string.str_wyx_code415);
			break;
		case 418:
			text = context.getString(R.string.str_wyx_code418);
			break;
		case 422:
			text = context.getString(R.string.str_wyx_code422);
			break;
		case 423:
			text = context.getString(R.string.str_wyx_code423);
			break;
		case 427:
			text = context.getString(R.string.str_wyx_code427);
			break;
		case 428:
			text = context.getString(R.string.str_wyx_code428);
			break;
		case 432:
			text = context.getString(R.string.str_wyx_code432);
			break;
		case 438:
			text = context.getString(R.string.str_wyx_code438);
			break;
		case 439:
			text = context.getString(R.string.str_wyx_code439);
			break;
		case 449:
			text = context.getString(R.string.str_wyx_code449);
			break;
		case 450:
			text = context.getString(R.string.str_wyx_code450);
			break;
		default:
			text = context.getString(R.string.str_wyx_codedefualt);
			break;
		}
		return text;
	}

}
