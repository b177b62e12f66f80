/* Stand-in for the platform SDK's result codes: each answer's state_code. */
package com.ixraro.mgp.sdk.platform.api.code;

public enum ResultCode {
	INIT_SUCCESS(1), INIT_FAILED(2),
	LOGIN_SUCCESS(11), LOGIN_FAILED(12), LOGIN_CANCEL(13), LOGOUT(14), SWITCH_USER_SUCCESS(15), SWITCH_USER_FAILED(16),
	PAY_SUCCESS(21), PAY_FAILED(22), PAY_CANCEL(23), PAY_HISTORY_SUCCESS(24), PAY_HISTORY_FAILED(25),
	GOODS_SUCCESS(31), GOODS_FAILED(32), HOST_SUCCESS(33), HOST_FAILED(34),
	EXIT_GAME(41), EXIT_GAME_DIALOG(42),
	AUTH_SUCCESS(51), PLUGINRESULT(52), BAASSUCCESS(53), BAASFAILED(54),
	PERMISSION_SUCCESS(61), PERMISSION_SUCCESS_PART(62), PERMISSION_FAILED(63), PERMISSION_FAILED_ISFOREVER(64), PERMISSION_FAILED_CANCEL(65);

	private final int code;

	ResultCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** The constant with this code, or null for an unknown code. */
	public static ResultCode parser(int code) {
		for (ResultCode resultCode : values()) {
			if (resultCode.code == code) {
				return resultCode;
			}
		}
		return null;
	}
}
