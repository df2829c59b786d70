/*
 * One event with a name, a time string and a string-to-string detail map; the class defines
 * setters only, no getters.
 */
package com.calvevel.eiyo.entity;

import java.util.Map;

/**
 * 一条统计事件
 */
public class EventBean {
	private String name;
	private String time;
	private Map<String, String> desc;

	public void setName(String name) {
		this.name = name;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setDesc(Map<String, String> desc) {
		this.desc = desc;
	}
}
