/*
 * Holds a region id and a name as a mutable bean. An unset region reads as id 0 and name null.
 */
package com.calvevel.eiyo.entity;

/**
 * 套餐地区
 */
public class Region {
	private int regionId;
	private String name;

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
