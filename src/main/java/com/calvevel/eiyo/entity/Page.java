/*
 * Holds current and total with getters only; Controler passes Page.class to Utils.getBeanMap along
 * with Goods.class.
 */
package com.calvevel.eiyo.entity;

/**
 * 分页信息：当前页和总页数
 */
public class Page {
	private int current;
	private int total;

	public int getCurrent() {
		return current;
	}

	public int getTotal() {
		return total;
	}
}
