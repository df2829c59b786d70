/*
 * Gives Java code one shared object for calling into native code. The static block loads the
 * native library when the class initializes, and getInstance hands out the object. Every other
 * method is native and returns a String, except one that returns an int; some take a Context or
 * strings from the caller.
 */
package com.calvevel.eiyo.jni;

import android.content.Context;

public class JNI{

	/**
	 * Holds the object that getInstance returns; it stays null until the first getInstance call.
	 */
	private static JNI jni = null;

	static {
		// Runs once, before any native method can be called; if the library can't be loaded, this
		// throws UnsatisfiedLinkError and the class fails to initialize.
		System.loadLibrary("wifiin-eiyo-jni-android");
	}

	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static JNI getInstance() {
		if (jni == null) {
			jni = new JNI();
		}
		return jni;
	}
	
	public native String getKeyHash(Context context);
	
	public native String getEncrypt(String src);
	
	public native String getDecrypt(String encryptStr);
	
	public native String setResourcePath(String path);
	
	public native int verified(Context context);
	
	public native String getCertification(Context context);
	
	public native String getRetriveURL();
	
	public native String getMergeURL();
	
	public native String getOrderCheckInfo();
	
	public native String getWXPaymentParamsURL();
	
	public native String getFlowmealsHomeURL();
	
	public native String getFlowmealsListURL();
	
	public native String getRegistPhoneURL();
	
	public native String getChangeRegistPhoneURL();
	
	public native String getUploadEventURL();
	
	public native String getMealsRegionListURL();
	
	public native String getSmsCodeURL();
	
	public native String getVerifyCode(String phone, String code);
	
	public native String getUserLoginURL();
	
	public native String getDoesExistUserAccountURL();
	
	public native String getRetriveBeanURL();
	
	public native String getRetriveUserInfoURL();
	
	public native String getLogOutURL();
	
	public native String getCountUnreadURL();
	
	public native String getCreateOrderURL();
	
	public native String getOrderInfo();
	
	public native String getOrderListURL();
	
	public native String getChangePasswordURL();

	public native String getForgetPasswordURL();
	
	public native String getCollectMealsListURL();
	
	public native String getFavoriteSwitchURL();

	public native String getPrechargeURL();
	
	public native String getCancleOrderURL();
	
}
