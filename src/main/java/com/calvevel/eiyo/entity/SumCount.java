/*
 * Carries a single changeCount number with plain get and set access.
 */
package com.calvevel.eiyo.entity;

public class SumCount {
	private int changeCount;

	public int getChangeCount() {
		return changeCount;
	}

	public void setChangeCount(int changeCount) {
		this.changeCount = changeCount;
	}

}
