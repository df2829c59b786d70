package com.evtatix.inesdk.sdkEntity;

/**
 * The module switches the server gives (stored as JSON under "module_config"): 0 turns a module
 * off. A config that was never fetched leaves every module on.
 */
public class ModuleFields {

	private int ineWsLock = 1;

	private int ineRuleDirect = 1;

	private int ineRuleProxy = 1;

	private int ineRuleReject = 1;

	public int getIneWsLock() {
		return ineWsLock;
	}

	public int getIneRuleDirect() {
		return ineRuleDirect;
	}

	public int getIneRuleProxy() {
		return ineRuleProxy;
	}

	public int getIneRuleReject() {
		return ineRuleReject;
	}
}
