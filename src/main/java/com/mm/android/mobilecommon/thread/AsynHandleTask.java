/*
 * Runs posted tasks on one background thread started when the class loads. Each getInstance builds
 * a new Handler on that shared looper, so tasks from every instance run in turn on it. clearTask
 * drops only this instance's pending tasks, while quit stops the thread for all instances.
 */
package com.mm.android.mobilecommon.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class AsynHandleTask {
    private static HandlerThread handlerThread = new HandlerThread("handlerThread");

    static {
        handlerThread.start();
    }

    private Handler handler;

    private AsynHandleTask() {
        if (handlerThread.getLooper() != null) {
            handler = new Handler(handlerThread.getLooper());
        }else {
            handler = new Handler();
        }
    }

    public static AsynHandleTask getInstance() {
        return new AsynHandleTask();
    }

    public void handleTask(Runnable r){
        handler.post(r);
    }

    public void clearTask(){
        handler.removeCallbacksAndMessages(null);
    }

    public void quit(){
        handlerThread.quit();
    }

}
