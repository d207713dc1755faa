package brarovik.concurrent;

import com.google.firebase.messaging.threads.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import brarovik.annotation2.Markers.Tag;

/**
 * Creates executors and runs tasks, each tagged with a priority of type b.
 */
public interface ExecutorFactory {

    ExecutorService newSerialExecutor(b priority)  ;
    ExecutorService newUiExecutor(b priority)  ;

    /**
     * The two identifier strings are tags; submitTask returns a Future for the task while
     * executeTask returns nothing.
     */
    Future<?> submitTask(@Tag String executorId, @Tag String className, b priority, Runnable task)  ;
    void executeTask(@Tag String executorId, @Tag String className,b priority, Runnable task)  ;

    /**
     * Pool size sets the thread count; the factory variants let the caller supply how threads are
     * built.
     */
    ScheduledExecutorService newScheduledPoolWithFactory(int poolSize, ThreadFactory factory, b priority)  ;
    ScheduledExecutorService newScheduledPool(int poolSize, b priority)  ;
    ExecutorService newPoolWithFactory(int poolSize, ThreadFactory factory, b priority)  ;
    ExecutorService newPool(int poolSize, b priority)  ;
    ExecutorService newSerialExecutorWithFactory(ThreadFactory factory, b priority)  ;
    ExecutorService newExecutorWithFactory(ThreadFactory factory, b priority)  ;

}
