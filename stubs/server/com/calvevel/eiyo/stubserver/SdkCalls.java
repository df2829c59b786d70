package com.calvevel.eiyo.stubserver;

/**
 * The replacement server's calls for the bundled SDK.
 */
class SdkCalls {

	static void register(ReplacementServer server) {
	}
}
