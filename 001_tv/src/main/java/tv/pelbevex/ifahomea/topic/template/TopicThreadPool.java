/*
 * Lazily created singleton wrapping one fixed pool of three threads for background work.
 */
package tv.pelbevex.ifahomea.topic.template;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TopicThreadPool {
    private static volatile TopicThreadPool mInstance;

    private static final int DEFAULT_THREAD_COUNT = 3;

    private ThreadPoolExecutor mThreadPool;

    private TopicThreadPool(){
        mThreadPool = (ThreadPoolExecutor)Executors.newFixedThreadPool(DEFAULT_THREAD_COUNT);
        // The fixed pool's work queue is unbounded, so tasks are rejected, and silently dropped by
        // this policy, only once the pool has been shut down.
        mThreadPool.setRejectedExecutionHandler(new java.util.concurrent.ThreadPoolExecutor.DiscardPolicy());
    }

    public static TopicThreadPool getInstance(){
        if(mInstance == null){
            synchronized (TopicThreadPool.class){
                if(mInstance == null){
                    mInstance = new TopicThreadPool();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the shared executor itself, so shutting it down stops it for every caller.
     */
    public ExecutorService getThreadPool(){
        return mThreadPool;
    }
}
