package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask: Alipay is a billing service that can't be had here. It
 * answers unpaid: pay() hands back no payment result. Only a test's own call to answerPaid(true)
 * makes it report the order string it was given as paid (resultStatus 9000), so that the app's
 * order check then runs against the replacement server, which verifies what it signed.
 */
public class PayTask {
	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** For tests only: whether the payments that follow are reported paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	/** Blocks like the real call; returns the result string, or null when nothing was paid. */
	public String pay(String orderInfo) {
		if (!paid) {
			// Null here, where the Alipay SDK answers every call with a result string.
			return null;
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "}";
	}
}
