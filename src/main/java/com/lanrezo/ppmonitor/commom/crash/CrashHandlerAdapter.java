/*
 * Supplies empty before and after hooks, so crash callbacks need only implement handleException.
 */
package com.lanrezo.ppmonitor.commom.crash;

public abstract class CrashHandlerAdapter implements CrashCallback {

	@Override
	public void beforeHandle() {

	}

	@Override
	public void afterHandle() {

	}

}
