/*
 * Kinds of verification code, each carrying a fixed integer code returned by getCode.
 */
package com.vellezo.fanfan.domain.common;

/** 验证码类型 */
public enum CaptchaType {

	/** 注册验证码 */
	REGISTER(0),

	/** 忘记密码验证码 */
	FORGOT_PASSWORD(1),

	/** 消息验证码 */
	MESSAGE(2);

	CaptchaType(int code) {
		this.code = code;
	}

	private final int code;

	public int getCode() {
		return code;
	}
}
