/*
 * Holds one shared status record that is created on first use by getInstance or replaced through
 * setInstance. Most fields are plain in-memory values. Status, count and PHONE also go to Utils
 * under fixed keys when set through their Context-taking setters. Their getters read them back
 * through Utils while the field is still unset, so the field works as a cache in front of that
 * lookup. Those three accessors therefore need a Context.
 */
package com.calvevel.eiyo.entity;

import android.content.Context;
import android.text.TextUtils;

import com.calvevel.eiyo.tools.Utils;

public class StatusData {
	private int status;
	private int count;
	private String msg;
	private String url;
	private boolean enforce;
	private int currentExp;
	private int nextExp;
	private int lvMinExp;
	private int desertedUserId;
	private int targetUserId;
	private String QQ;
	private String SINA_WEIBO;
	private String PHONE;
	private ServiceData map;

	public int getCurrentExp() {
		return currentExp;
	}

	public void setCurrentExp(int currentExp) {
		this.currentExp = currentExp;
	}

	public int getNextExp() {
		return nextExp;
	}

	public void setNextExp(int nextExp) {
		this.nextExp = nextExp;
	}

	public int getLvMinExp() {
		return lvMinExp;
	}

	public void setLvMinExp(int lvMinExp) {
		this.lvMinExp = lvMinExp;
	}

	public boolean isEnforce() {
		return enforce;
	}

	public void setEnforce(boolean enforce) {
		this.enforce = enforce;
	}

	/**
	 * A lookup happens only when the field is zero or below, so a stored 0 is looked up again on
	 * every call; after setCount(ctx, 4) this returns 4 with no lookup.
	 */
	public int getCount(Context context) {
		if (count <= 0) {
			count = Utils.queryInt(context, "KEY_STATUS_COUNT");
		}
		return count;
	}

	/**
	 * The value goes to Utils before the field changes, so the key and the cached field hold the
	 * same number.
	 */
	public void setCount(Context context, int count) {
		Utils.saveInt(context, "KEY_STATUS_COUNT", count);
		this.count = count;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		this.QQ = qQ;
	}

	public String getSINA_WEIBO() {
		return SINA_WEIBO;
	}

	public void setSINA_WEIBO(String sINA_WEIBO) {
		this.SINA_WEIBO = sINA_WEIBO;
	}

	/**
	 * KEY_STATUS_PHONE is looked up whenever the field is null or empty, so an empty string set
	 * here does not stop later lookups.
	 */
	public String getPHONE(Context context) {
		if (TextUtils.isEmpty(PHONE)) {
			PHONE = Utils.queryString(context, "KEY_STATUS_PHONE");
		}
		return PHONE;
	}

	/**
	 * Same write-then-cache order as setCount, under KEY_STATUS_PHONE.
	 */
	public void setPHONE(Context context, String PHONE) {
		Utils.saveString(context, "KEY_STATUS_PHONE", PHONE);
		this.PHONE = PHONE;
	}

	/**
	 * The one shared record; null until getInstance first runs or setInstance supplies one.
	 */
	private static StatusData instance;

	/**
	 * Later getInstance calls return the given object; passing null makes the next getInstance
	 * build a fresh, empty record.
	 */
	public static void setInstance(StatusData instance) {
		StatusData.instance = instance;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Same cache rule as getCount under KEY_STATUS_STATUS: a fresh record with status 0 reads the
	 * stored value, while one set to 2 returns 2 directly.
	 */
	public int getStatus(Context context) {
		if (status <= 0) {
			status = Utils.queryInt(context, "KEY_STATUS_STATUS");
		}
		return status;
	}

	public void setStatus(Context context, int status) {
		Utils.saveInt(context, "KEY_STATUS_STATUS", status);
		this.status = status;
	}

	public int getDesertedUserId() {
		return desertedUserId;
	}

	public void setDesertedUserId(int desertedUserId) {
		this.desertedUserId = desertedUserId;
	}

	public int getTargetUserId() {
		return targetUserId;
	}

	public void setTargetUserId(int targetUserId) {
		this.targetUserId = targetUserId;
	}

	/**
	 * Private, so outside code cannot construct records and gets the shared one from getInstance.
	 */
	private StatusData() {

	}

	/**
	 * Builds the record on the first call and returns that same object afterwards until
	 * setInstance replaces it.
	 */
	public static StatusData getInstance() {
		if (instance == null) {
			instance = new StatusData();
		}
		return instance;
	}

	public ServiceData getMap() {
		return map;
	}

	public void setMap(ServiceData map) {
		this.map = map;
	}
}
