/*
 * Interface for creating ExecutorService instances from a size, a ThreadFactory, or both; each
 * method also takes a priority, whose use is left to implementations.
 */
package brarovik.images;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {
    ExecutorService newExecutor(int size,
                                                         int priority);

    ExecutorService newExecutorWithFactory(int size,
                                                                ThreadFactory threadFactory,
                                                                int priority);

    ExecutorService newExecutorFromFactory(ThreadFactory threadFactory,
                                                            int priority);

}
