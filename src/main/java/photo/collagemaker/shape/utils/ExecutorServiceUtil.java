/*
 * Holds one process-wide pool of three fixed threads, created together with the single instance on
 * the first getInstance call; callers submit background work to the pool it returns.
 */
package photo.collagemaker.shape.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared thread pool for background work.
 */
public class ExecutorServiceUtil {

    private static ExecutorServiceUtil instance;
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);

    private ExecutorServiceUtil() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, and so only one pool.
     */
    public static synchronized ExecutorServiceUtil getInstance() {
        if (instance == null) {
            instance = new ExecutorServiceUtil();
        }
        return instance;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
