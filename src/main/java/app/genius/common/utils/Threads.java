/*
 * Holds process-wide executors and a main-thread handler, all created once in the static
 * initializer when the class first loads. Background work goes either to a fixed-size pool of
 * minimum-priority threads or to a single serial thread that runs tasks one at a time in
 * submission order. UI work is posted to the main looper through mainHandler. Both thread
 * factories take threads from the default factory and only change their name and set minimum
 * priority.
 */
package app.genius.common.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Threads {

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    public static final ThreadPoolExecutor poolExecutor;

    public static final Executor serialExecutor;

    public static final Handler mainHandler;

    public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    public static final ThreadFactory defaultThreadFactory;

    public static ThreadFactory getDefaultThreadFactory() {
        return defaultThreadFactory;
    }

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        defaultThreadFactory = Executors.defaultThreadFactory();
        // The pool size is twice the core count minus one, and never below two. For example, 4
        // cores give 7 threads, and 1 core gives max(2, 1) = 2.
        int threadCount = Math.max(2, 2 * cpuCount - 1);
        BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<>();
        ThreadFactory threadFactory = new ThreadFactory() {
            // Each factory has its own counter, so pool threads are numbered from 0 in the order
            // they are created.
            public AtomicInteger threadCounter = new AtomicInteger(0);

            @Override
            public Thread newThread(@NonNull Runnable r) {
                // create and return new thread with descriptive name
                Thread thread = getDefaultThreadFactory().newThread(r);
                thread.setName("pulse-pool-thread-" + threadCounter.getAndIncrement());
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            }
        };

        // Core and max sizes are equal and the queue is unbounded, so the pool never grows past
        // threadCount and extra tasks wait in the queue. The one-second keep-alive only applies to
        // threads above core size, so it has no effect here.
        poolExecutor = new ThreadPoolExecutor(
                threadCount,   // core pool size
                threadCount,   // max pool size
                1L,                  // keep-alive time for idle threads
                keepAliveUnit,
                workQueue,
                threadFactory
        );
        serialExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                // create and return new thread with descriptive name
                Thread thread = getDefaultThreadFactory().newThread(r);
                thread.setName("pulse-serial-thread");
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            }
        });
    }

    public static void postToMainThread(Runnable runnable){
        mainHandler.post(runnable);
    }

    /**
     * The delay counts from the moment of the post call, and the runnable still runs on the main
     * thread.
     */
    public static void postToMainThreadDelayed(Runnable runnable, long delayMillis){
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
