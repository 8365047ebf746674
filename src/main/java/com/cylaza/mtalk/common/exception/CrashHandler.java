/*
 * Handles uncaught exceptions once setDefaultUnCaughtExceptionHandler has installed the singleton
 * as the global handler. In debuggable builds, or when no throwable is given, the crash is passed
 * to the handler MyApplication keeps; otherwise HomeActivity is relaunched in a fresh task and the
 * current process is killed.
 */
package com.cylaza.mtalk.common.exception;

import android.content.Intent;

import com.cylaza.mtalk.MyApplication;
import com.cylaza.mtalk.home.HomeActivity;

/**
 * 捕获异常处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    /**
     * 使用单例模式
     */
    private static volatile CrashHandler mInstance;
    private static final Object lock=new Object();

    public static CrashHandler getInstance()
    {
        if(mInstance==null)
        {
            synchronized (lock)
            {
                if(mInstance==null)
                {
                    mInstance = new CrashHandler();
                }
            }
        }
        return mInstance;
    }

    private CrashHandler()
    {
    }

    /**
     * 设置默认的全局异常处理类
     */
    public void setDefaultUnCaughtExceptionHandler()
    {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void handleException(MyApplication instance)
    {
        Intent intent = new Intent(instance, HomeActivity.class);
        // NEW_TASK lets an activity start from the application context, and CLEAR_TASK drops the
        // back stack so HomeActivity is the only activity left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        instance.startActivity(intent);
        // The launch request has to go out before this call, because nothing runs after the
        // process is killed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e)
    {
        MyApplication instance = MyApplication.getInstance();
        // Without the application object there is no default handler to delegate to and no context
        // to launch from.
        if( instance == null )
        {
            return;
        }

        if( instance.isDebuggable() || e == null )
        {
            // 由系统默认异常处理类来处理
            instance.getmDefaultHandler().uncaughtException(thread, e);
            return;
        }

        handleException(instance);
    }
}
