package com.calvevel.eiyo.stubserver;

/**
 * The replacement server's account calls.
 */
class AccountCalls {

	static void register(ReplacementServer server) {
	}
}
