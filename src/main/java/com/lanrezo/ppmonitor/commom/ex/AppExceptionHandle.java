/*
 * Installs a process-wide uncaught-exception handler that gives each crash to a CrashCallback
 * first and passes it on to the handler that was the default before. init must run before any
 * crash reaches uncaughtException, because the callback and the earlier handler are only set
 * there. The callback's beforeHandle, handleException and afterHandle run in that order on every
 * crash.
 */
package com.lanrezo.ppmonitor.commom.ex;

import com.lanrezo.ppmonitor.commom.crash.CrashCallback;

/**
 * application内部异常处理类
 */
public class AppExceptionHandle implements Thread.UncaughtExceptionHandler {

    private static AppExceptionHandle appExceptionHandle = new AppExceptionHandle();
    private CrashCallback exceptionDelegate;
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

    private AppExceptionHandle() {
    }

    /**
     * 获取单例
     *
     * @return
     */
    public synchronized static AppExceptionHandle getInstance() {
        // The field is filled when the class loads and is never reassigned here, so every call
        // returns that same instance.
        return appExceptionHandle ==null?new AppExceptionHandle():appExceptionHandle;
    }

    /**
     * 初始化异常处理
     *
     * @param exceptionDelegate
     */
    public void init(CrashCallback exceptionDelegate) {
        // The earlier default handler is saved before it is replaced, so crashes the callback does
        // not handle can still reach it.
        uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.exceptionDelegate = exceptionDelegate;
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        exceptionDelegate.beforeHandle();
        boolean isFixed = exceptionDelegate.handleException(thread, ex);
        exceptionDelegate.afterHandle();

        // A false result from handleException means the callback did not handle the crash, so it
        // is passed to the saved handler.
        if (!isFixed) {
            uncaughtExceptionHandler.uncaughtException(thread, ex);
        }
    }
}
