/* Stand-in for the platform SDK's CMBI (data reporting) plugin: logs the crash it is told of. */
package com.ixraro.mgp.sdk.platform.plugin;

import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

public class CmbiPlugin {

	public void crashError(String crashType, String errorType) {
		PlatformLog.d("CMBI crashError crashType:" + crashType + " errorType:" + errorType);
	}
}
