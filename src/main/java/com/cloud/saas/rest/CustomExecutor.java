/*
 * Runs Callable tasks on one lazily created shared thread pool; sumbit hands each task to the pool
 * and returns the pool's Future.
 */
package com.cloud.saas.rest;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CustomExecutor {

    private static volatile CustomExecutor sInstance;
    private ExecutorService mThreadPool;

    public static CustomExecutor getInstance() {
        if (sInstance == null) {
            synchronized (CustomExecutor.class) {
                if (sInstance == null) {
                    sInstance = new CustomExecutor(12,12);
                }
            }
        }
        return sInstance;
    }

    private CustomExecutor(int maxTaskCount, int keepAliveTask) {
        // Threads beyond the 8 core ones are added only once the 12-slot queue is full: with all
        // busy, tasks 9-20 queue, tasks 21-24 start threads 9-12, and task 25 makes
        // DiscardOldestPolicy drop the oldest queued task, whose Future never completes.
        mThreadPool = new ThreadPoolExecutor(8, maxTaskCount, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(keepAliveTask),
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public Future<? extends Object> sumbit(Callable<? extends Object> call) {
        return mThreadPool.submit(call);
    }
}
