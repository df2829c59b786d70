/*
 * Defines the body that reportEvents turns into JSON. It holds userId, source, name, a numeric
 * type (set to 0 there), packageName, versionName and the list of pending EventRecord rows. Each
 * field has a plain getter and setter.
 */
package com.evtatix.inesdk.event;

import java.util.List;

public class EventUploadRequest {

	private int userId;

	// 事件发起位置
	private String source;

	// 上报类型
	private int type;

	// 事件标识
	private String name;

	// 待上报的事件列表
	private List<EventRecord> events;

	// 版本
	private String version;

	// 包名
	private String packageName;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setEvents(List<EventRecord> events) {
		this.events = events;
	}

	public String getSource() {
		return source;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<EventRecord> getEvents() {
		return events;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getPackageName() {
		return packageName;
	}

}
