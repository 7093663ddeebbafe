/*
 * Crash hooks called before, during and after handling. handleException returns whether it dealt
 * with the crash.
 */
package com.lanrezo.ppmonitor.commom.crash;

public interface CrashCallback {

	void beforeHandle();

    boolean handleException(Thread t, Throwable e);

    void afterHandle();
}
