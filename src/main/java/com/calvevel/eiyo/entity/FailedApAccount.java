/*
 * Keeps at most one failed ApAccount, the latest: setInfo empties the list before adding, and
 * setInfoNULL just empties it. getInstance lazily creates one shared instance, but the public
 * constructor allows other instances too.
 */
package com.calvevel.eiyo.entity;

import java.util.ArrayList;
import java.util.List;

public class FailedApAccount {

	List<ApAccount> list = new ArrayList<ApAccount>();

	private static FailedApAccount failedApAccount;

	public FailedApAccount() {
	}

	public static FailedApAccount getInstance() {

		if (failedApAccount == null) {
			failedApAccount = new FailedApAccount();

		}

		return failedApAccount;
	}

	public List<ApAccount> getList() {
		return list;
	}

	/**
	 * 失败的Ap，只存最近的一次
	 * 
	 * @param apAccount
	 */
	public void setInfo(ApAccount apAccount) {

		if (list.size() > 0) {

			list.clear();
			list.remove(ApAccount.class);

		}

		list.add(apAccount);

	}

	public void setInfoNULL() {
		this.list.clear();
	}

	public int getSize() {
		return list.size();
	}

}
