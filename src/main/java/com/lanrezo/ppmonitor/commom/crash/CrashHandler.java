/*
 * Replaces the process-wide uncaught exception handler with a singleton that runs the registered
 * callback. It passes the crash on to the previous default handler only when the callback returns
 * false.
 */
package com.lanrezo.ppmonitor.commom.crash;

/**
 * 注册后由crash callback回调接口处理未捕获异常，
 * 回调返回false时交给原来的默认handler处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();
	private CrashCallback callback;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private CrashHandler() {

	}

	public synchronized static CrashHandler getInstance() {
		if (instance == null) {
			return new CrashHandler();
		}
		return instance;
	}

	public void register(CrashCallback callback) {
		// The previous handler is saved before this one is installed, so it can still receive
		// crashes the callback does not handle.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.callback = callback;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		callback.beforeHandle();
		boolean result = callback.handleException(t, e);
        callback.afterHandle();
		if(!result){
			defaultHandler.uncaughtException(t, e);
		}
	}
}
