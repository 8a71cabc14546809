/*
 * GetInterfaces and GetSynchronizeLock both return the object itself, whatever name is passed. The
 * ThrowException helpers return rather than throw, and only the three-argument instance form
 * returns its given exception.
 */
package com.bea.netuix.transformer.core.core;

public class PTBase {
	public Object GetInterfaces(String strInterface) {
		return this;
	}

	public Object GetSynchronizeLock() {
		return this;
	}

	public final Exception ThrowException(String message, int errorCode) {
		return null;
	}

	public final Exception ThrowException(Exception e, String message, int errorCode) {
		return e;
	}

	public static RuntimeException ThrowExceptionStatic(String message, int errorCode) {
		return null;
	}

	public static RuntimeException ThrowExceptionStatic(Exception e, String message, int errorCode) {
		return null;
	}
}
