/*
 * Carries the many fields a server response can fill, from check-in, level and VIP data to orders,
 * paging, red-paper lists and connectivity-check URLs, as a plain bean of private fields with
 * getter and setter pairs. Nothing is validated or derived: each setter stores its argument, and
 * each getter hands back that same reference. A caller that changes a returned list therefore
 * changes this object's list. Object and list fields stay null until set, while a few have
 * defaults: level, points and unread are 0, targetUserId and loginType are -1, and
 * lastConnectionTime is empty.
 */
package com.calvevel.eiyo.entity;

import java.util.List;

public class Fields {

	/** 宝座等级 **/
	private int level = 0;
	/** 是否是VIP用户 **/
	private boolean isVip = false;
	/** 下一级等级 **/
	private int nextExp = 0;
	/** 当前等级支付校园金币最小值 **/
	private int lvMinExp = 0;
	/** 当前活跃度 **/
	private int currentExp = 0;
	/** 上次签到时间 **/
	private String lastCheckinDate;
	/** 每次签到赠送校园金币 **/
	private int giftPoints = 0;
	/** 本月累计签到天数 **/
	private int checkinMonthly;

	/** 当前积分 **/
	private int points = 0;
	/** 当前积分等级 **/
	private String exp;
	/**
	 * A long, unlike the int counters around it, so it can hold second counts above
	 * Integer.MAX_VALUE, about 68 years; it defaults to 0.
	 */
	private long remainderSeconds;

	/**
	 * 专家指导接口返回，用户的未读消息数量。
	 */
	private int unread = 0;

	/**
	 * The only WiFiinMessage list here; getList and setList read and write it, and it is null
	 * until set.
	 */
	private List<WiFiinMessage> list;

	/**
	 * Defaults to 0 and is independent of targetUserId and desertedUserId.
	 */
	private int userId;

	/** 专家指导接口返回 */
	private int targetUserId = -1;

	/** 专家指导接口返回 */
	private int desertedUserId;

	/** 专家指导接口返回 -用户上一次连接的时间 */
	private String lastConnectionTime = "";

	/** 专家指导接口返回 -昵称和手机号码 */
	private NickName nickName;

	/** 本次用户登录的类型 **/
	private int loginType = -1;

	/**
	 * A String that is null until set, held separately from retrivedOpenId; neither setter touches
	 * the other field.
	 */
	private String openId;

	/**
	 * Kept as Strings while loginType is an int, so comparing a retrieved type with the current
	 * one needs a conversion.
	 */
	private String retrivedLoginType;
	private String retrivedOpenId;
	
	
	/**
	 * Start and end are Strings, so ordering them or measuring a span needs parsing in whatever
	 * format the sender uses.
	 */
	private String vipStartTime;
	private String vipEndTime;

	/** 原来catch服务器返回的接入点信息 **/
	private List<String> abnormalPortalList;
	/** 原来catch服务器返回的接入点列表的版本-用来比较是否需要更新 */
	private int abnormalPortalVersion;

	private int shareTimes;

	/**
	 * Two independent ints; nothing here keeps currentRedPaper at or below dayTotalRedPaper.
	 */
	private int currentRedPaper;
	private int dayTotalRedPaper;

	private int isShareAgo;

	/** 微博图片URL */
	private String imgUrl;


	/**
	 * Defaults to false; the isHasGift and setHasGift pair exposes it as the bean property
	 * hasGift.
	 */
	private boolean hasGift;
	/** 礼物类型 **/
	private int giftType;
	/**连接url*/
    private String url;

	/** 轮询App墙信息 */
	private List<AppWall> appwalls;

	/** 轮询App详细信息 */
	private List<AppFlat> appInfo = null;

	/** 红包详情 */
	private List<String> detail = null;

	/** 红包列表 */
	private List<RedPaperBean> redPaperList = null;

	/** 判断网络连通url */
	private List<String> pingURL = null;

	/** 判断网络连通url */
	private List<String> downloadURL = null;

	/** 订单实体 */
	private Order orderDetail;

	/**
	 * Null until setSavingRateList runs, like page and orders, so readers must check for null.
	 */
	private List<CashRate> savingRateList;
	/** 请求分页 **/
	private Page page;
	/** 订单信息列表 **/
	private List<Order> orders;
	/**
	 * A plain int total, separate from the SumCount object that ServiceData carries.
	 */
	private int sumCount;

	/** 存储用户自己的账号信息 **/
	private List<Accounts> accounts;

	/**
	 * Null until set, as are token and accountVersion.
	 */
	private String sessionId;

	public int getShareTimes() {
		return shareTimes;
	}

	public void setShareTimes(int shareTimes) {
		this.shareTimes = shareTimes;
	}

	public int getCurrentRedPaper() {
		return currentRedPaper;
	}

	public void setCurrentRedPaper(int currentRedPaper) {
		this.currentRedPaper = currentRedPaper;
	}

	public int getDayTotalRedPaper() {
		return dayTotalRedPaper;
	}

	public void setDayTotalRedPaper(int dayTotalRedPaper) {
		this.dayTotalRedPaper = dayTotalRedPaper;
	}

	public int getIsShareAgo() {
		return isShareAgo;
	}

	public void setIsShareAgo(int isShareAgo) {
		this.isShareAgo = isShareAgo;
	}

	public int getAbnormalPortalVersion() {
		return abnormalPortalVersion;
	}

	public void setAbnormalPortalVersion(int abnormalPortalVersion) {
		this.abnormalPortalVersion = abnormalPortalVersion;
	}

	public List<String> getAbnormalPortalList() {
		return abnormalPortalList;
	}

	/**
	 * Stores the caller's list as it is, so later changes the caller makes to it show through
	 * getAbnormalPortalList.
	 */
	public void setAbnormalPortalList(List<String> abnormalPortalList) {
		this.abnormalPortalList = abnormalPortalList;
	}

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	public int getSumCount() {
		return sumCount;
	}

	public void setSumCount(int sumCount) {
		this.sumCount = sumCount;
	}

	public String getLastConnectionTime() {
		// Returns "" rather than null when never set, unless null is passed to the setter.
		return lastConnectionTime;
	}

	public void setLastConnectionTime(String lastConnectionTime) {
		this.lastConnectionTime = lastConnectionTime;
	}

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRetrivedLoginType() {
		return retrivedLoginType;
	}

	public void setRetrivedLoginType(String retrivedLoginType) {
		this.retrivedLoginType = retrivedLoginType;
	}

	public String getRetrivedOpenId() {
		return retrivedOpenId;
	}

	public void setRetrivedOpenId(String retrivedOpenId) {
		this.retrivedOpenId = retrivedOpenId;
	}

	public NickName getNickName() {
		return nickName;
	}

	public void setNickName(NickName nickName) {
		this.nickName = nickName;
	}

	public int getTargetUserId() {
		// Returns -1 until setTargetUserId runs.
		return targetUserId;
	}

	public void setTargetUserId(int targetUserId) {
		this.targetUserId = targetUserId;
	}

	public int getDesertedUserId() {
		return desertedUserId;
	}

	public void setDesertedUserId(int desertedUserId) {
		this.desertedUserId = desertedUserId;
	}

	/**
	 * Under JavaBeans naming, the isVip and setVip pair forms a boolean property named vip, not
	 * isVip, for tools that go by accessors.
	 */
	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public String getVipStartTime() {
		return vipStartTime;
	}

	public void setVipStartTime(String vipStartTime) {
		this.vipStartTime = vipStartTime;
	}

	public String getVipEndTime() {
		return vipEndTime;
	}

	public void setVipEndTime(String vipEndTime) {
		this.vipEndTime = vipEndTime;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public List<WiFiinMessage> getList() {
		// Null until setList runs.
		return list;
	}

	public void setList(List<WiFiinMessage> list) {
		this.list = list;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public List<CashRate> getSavingRateList() {
		return savingRateList;
	}

	public void setSavingRateList(List<CashRate> savingRateList) {
		this.savingRateList = savingRateList;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getGiftType() {
		return giftType;
	}

	public void setGiftType(int giftType) {
		this.giftType = giftType;
	}

	public boolean isHasGift() {
		return hasGift;
	}

	public void setHasGift(boolean hasGift) {
		this.hasGift = hasGift;
	}

	public String getLastCheckinDate() {
		return lastCheckinDate;
	}

	public void setLastCheckinDate(String lastCheckinDate) {
		this.lastCheckinDate = lastCheckinDate;
	}

	public int getGiftPoints() {
		return giftPoints;
	}

	public void setGiftPoints(int giftPoints) {
		this.giftPoints = giftPoints;
	}

	public int getCheckinMonthly() {
		return checkinMonthly;
	}

	public void setCheckinMonthly(int checkinMonthly) {
		this.checkinMonthly = checkinMonthly;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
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

	public int getCurrentExp() {
		return currentExp;
	}

	public void setCurrentExp(int currentExp) {
		this.currentExp = currentExp;
	}

	public int getLoginType() {
		// Returns -1 until setLoginType runs, so a stored 0 is distinct from the unset value.
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public List<Accounts> getAccounts() {
		return accounts;
	}

	public void setAccounts(List<Accounts> accounts) {
		this.accounts = accounts;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	private List<ClientAccount> clientAccountList;

	public List<ClientAccount> getClientAccountList() {
		return clientAccountList;
	}

	public void setClientAccountList(List<ClientAccount> clientAccountList) {
		this.clientAccountList = clientAccountList;
	}

	/**
	 * A String, whereas abnormalPortalVersion is an int, so the two versions compare differently:
	 * one as text, the other as a number.
	 */
	private String accountVersion;

	public String getAccountVersion() {
		return accountVersion;
	}

	public void setAccountVersion(String accountVersion) {
		this.accountVersion = accountVersion;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public long getRemainderSeconds() {
		return remainderSeconds;
	}

	public void setRemainderSeconds(long remainderSeconds) {
		this.remainderSeconds = remainderSeconds;
	}

	public List<AppWall> getAppwalls() {
		// Returns the stored list, or null if none was set; toString then prints appwalls=null.
		return appwalls;
	}

	public void setAppwalls(List<AppWall> appwalls) {
		this.appwalls = appwalls;
	}

	/**
	 * No separator follows the closing bracket, so with everything unset the result reads Fields
	 * [appwalls=null]nullnull, and the page and orders text run together.
	 */
	@Override
	public String toString() {
		// Prints only appwalls, page and orders; an unset page or orders prints as null.
		return "Fields [appwalls=" + appwalls + "]" + page
				+ orders;
	}

	public List<AppFlat> getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(List<AppFlat> appInfo) {
		this.appInfo = appInfo;
	}

	public List<String> getDetail() {
		return detail;
	}

	public void setDetail(List<String> detail) {
		this.detail = detail;
	}

	public List<RedPaperBean> getRedPaperList() {
		return redPaperList;
	}

	public void setRedPaperList(List<RedPaperBean> redPaperList) {
		this.redPaperList = redPaperList;
	}

	/**
	 * pingURL and downloadURL are separate lists that both start as null, so a caller iterating
	 * either one must check for null first.
	 */
	public List<String> getPingURL() {
		return pingURL;
	}

	public void setPingURL(List<String> pingURL) {
		this.pingURL = pingURL;
	}

	public List<String> getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(List<String> downloadURL) {
		this.downloadURL = downloadURL;
	}

	public Order getOrderDetail() {
		return orderDetail;
	}

	public void setOrderDetail(Order orderDetail) {
		this.orderDetail = orderDetail;
	}



}
