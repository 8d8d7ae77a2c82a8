/*
 * Runs submitted work on one daemon thread named cmgamesdk_task, in submission order, logging an
 * exception a task throws instead of letting it reach the thread.
 */
package com.cmcm.cmgame.utils;

import com.cmcm.cmgame.common.log.Logger2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's background worker: tasks run one after another on a single thread.
 */
public final class TaskExecutor {
    /**
     * With a single thread, a slow task delays every task queued after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "cmgamesdk_task");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    /**
     * A named unit of background work.
     */
    public interface Task extends Runnable {
        String getName();
    }

    public abstract static class TaskRunnable implements Task {
        private final String name;

        public TaskRunnable(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    public static void execute(final Runnable runnable) {
        EXECUTOR.execute(() -> {
            // The catch lets the failure be logged with the task's name; only Exception is caught,
            // not Error.
            try {
                runnable.run();
            } catch (Exception e) {
                // Named tasks log their own name; plain runnables log as "task".
                String name = runnable instanceof Task ? ((Task) runnable).getName() : "task";
                Logger2.e("gamesdk_TaskExecutor", name + " failed", e);
            }
        });
    }

    public static void addTask(Task task) {
        execute(task);
    }
}
