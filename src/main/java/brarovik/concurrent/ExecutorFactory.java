/*
 * Declares factories for thread pools, serial executors, UI executors and scheduled pools, each
 * created with a ThreadPriority. It also offers two ways to run a single task under an executor id
 * and class name. Variants that take a ThreadFactory let the caller control how threads are
 * created.
 */
package brarovik.concurrent;

import com.google.firebase.messaging.threads.ThreadPriority;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import brarovik.annotation2.Markers.Tag;

public interface ExecutorFactory {

    ExecutorService newSerialExecutor(ThreadPriority priority)  ;
    ExecutorService newUiExecutor(ThreadPriority priority)  ;

    /**
     * Returns a Future for tracking or cancelling the task; executeTask takes the same arguments
     * but returns nothing.
     */
    Future<?> submitTask(@Tag String executorId, @Tag String className, ThreadPriority priority, Runnable task)  ;
    void executeTask(@Tag String executorId, @Tag String className,ThreadPriority priority, Runnable task)  ;

    ScheduledExecutorService newScheduledPoolWithFactory(int poolSize, ThreadFactory factory, ThreadPriority priority)  ;
    ScheduledExecutorService newScheduledPool(int poolSize, ThreadPriority priority)  ;
    ExecutorService newPoolWithFactory(int poolSize, ThreadFactory factory, ThreadPriority priority)  ;
    ExecutorService newPool(int poolSize, ThreadPriority priority)  ;
    ExecutorService newSerialExecutorWithFactory(ThreadFactory factory, ThreadPriority priority)  ;
    ExecutorService newExecutorWithFactory(ThreadFactory factory, ThreadPriority priority)  ;

}
