/*
 * Splits a payment result on semicolons and keeps the text inside each part's outer braces for
 * resultStatus, result and memo. Null input leaves all three fields null, and parts with other
 * keys are skipped.
 */
package com.calvevel.eiyo.entity;

/**
 * 支付宝返回的支付结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = braced(part);
			} else if (part.startsWith("result=")) {
				// The "result=" test cannot match a resultStatus part, because that key has 'S'
				// where this one has '='. A repeated key overwrites the earlier value.
				result = braced(part);
			} else if (part.startsWith("memo=")) {
				memo = braced(part);
			}
		}
	}

	/** The text between the first '{' and the last '}'. */
	private static String braced(String part) {
		int start = part.indexOf('{');
		int end = part.lastIndexOf('}');
		// For "resultStatus={9000}", '{' is at 13 and '}' at 18, so substring(14, 18) gives
		// "9000". A part without braces, or with '}' before '{', gives "".
		return start < 0 || end <= start ? "" : part.substring(start + 1, end);
	}
}
