/*
 * Unchecked exception built from either a message or a wrapped cause.
 */
package com.vellezo.fanfan.context.exception;

/**
 * 系统异常(非受检), 调用方无需声明throws
 */
public class SystemException extends RuntimeException {

	public SystemException(String message) {
		super(message);
	}

	public SystemException(Throwable cause) {
		super(cause);
	}
}
