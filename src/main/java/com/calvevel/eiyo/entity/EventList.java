/*
 * Groups a list of EventBean with the userId, os, clientVersion and token sent along with them.
 * Like EventBean, it defines setters only, so nothing in this class reads its fields.
 */
package com.calvevel.eiyo.entity;

import java.util.List;

/**
 * 上传的统计事件列表
 */
public class EventList {
	private List<EventBean> event;
	private int userId;
	private int os;
	private String clientVersion;
	private String token;

	public void setEvent(List<EventBean> event) {
		this.event = event;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setOs(int os) {
		this.os = os;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
