/* Stand-in for the platform SDK's run modes: config mode 0, 1 and 2 in that order. */
package com.ixraro.mgp.sdk.platform.api.code;

public enum Mode {
	RELEASE, DEBUG, PRE
}
