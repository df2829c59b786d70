/*
 * Holds one locally stored event as a plain bean. EventStore fills it from a cursor row, and
 * EventReporter sends lists of them inside the upload request.
 */
package com.evtatix.inesdk.event;

import java.util.Map;

public class EventRecord {

	// 事件标识
	private String name;

	// 事件触发时间
	private String time;

	// 事件发生位置
	private String source;

	// 事件描述
	private Map<String, Object> describe;

	// 事件版本
	private String version;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * EventStore turns this map into JSON text on insert and parses it back into a HashMap on
	 * query, so values must survive a JSON round trip.
	 */
	public void setDescribe(Map<String, Object> describe) {
		this.describe = describe;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Map<String, Object> getDescribe() {
		return describe;
	}

}
