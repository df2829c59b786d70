/*
 * Bean for one connection report: a result flag, user, channel, time, token, access-point id, and
 * the successful and failed ApAccount entries. clear resets the object for reuse, and isEmpty
 * judges it by userId and token alone.
 */
package com.calvevel.eiyo.entity;

import java.util.List;

/**
 * 每次连接自动上报的网络记录信息实体
 * 
 */
public class NotifyConnection {

	/** 1----失败  2---成功 */
	private int local ;
	private int userId = 0;
	/** 当前的渠道 */
	private int sdk;
	private String recordTime;
	private String token = "";
	/** 连接成功的接入点信息 */
	private int apid;
	/** 成功的账号信息 */
	private ApAccount successApAccount ;
	/** 失败的账号的信息 */
	private List<ApAccount> failedApAccount;

	public int getLocal() {
		return local;
	}
	public void setLocal(int local) {
		this.local = local;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getSdk() {
		return sdk;
	}
	public void setSdk(int sdk) {
		this.sdk = sdk;
	}
	public String getRecordTime() {
		return recordTime;
	}
	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public int getApid() {
		return apid;
	}
	public void setApid(int apid) {
		this.apid = apid;
	}
	public ApAccount getSuccessApAccount() {
		return successApAccount;
	}
	public void setSuccessApAccount(ApAccount successApAccount) {
		this.successApAccount = successApAccount;
	}
	public List<ApAccount> getFailedApAccount() {
		return failedApAccount;
	}
	public void setFailedApAccount(List<ApAccount> failedApAccount) {
		this.failedApAccount = failedApAccount;
	}

	/**
	 * Leaves recordTime and token as "" but sets both account fields to null. After a clear,
	 * getSuccessApAccount and getFailedApAccount return null, and isEmpty returns true.
	 */
	public void clear() {
		this.userId = 0;
		this.sdk = 0;
		this.recordTime = "";
		this.token = "";
		this.apid = 0;
		this.local = 0;

		successApAccount = null;

		failedApAccount = null;
	}

	public boolean isEmpty() {

		// No other field counts here: userId 0 with token "abc" gives false, and userId 0 with
		// token null or "" gives true, whatever apid or local hold.
		if (userId == 0 && (token == null || token.equals(""))) {
			return true;
		}
		return false;
	}

}
