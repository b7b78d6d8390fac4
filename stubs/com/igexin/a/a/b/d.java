// Stands in for the push SDK's scheduler: tasks run one at a time, in order, on its own thread.
package com.igexin.a.a.b;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class d {
    private static final d INSTANCE = new d();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<com.igexin.a.a.d.d> pending = new ArrayList<com.igexin.a.a.d.d>();

    public static d c() {
        return INSTANCE;
    }

    /** Queues a task and runs the queue (the two flags are not used here). */
    public void a(com.igexin.a.a.d.d task, boolean flag1, boolean flag2) {
        a(task);
        d();
    }

    /** Queues a task for the next d(). */
    public synchronized void a(com.igexin.a.a.d.d task) {
        pending.add(task);
    }

    /** Runs the queued tasks. */
    public synchronized void d() {
        for (com.igexin.a.a.d.d task : pending) {
            worker.execute(() -> {
                try {
                    task.b();
                } finally {
                    task.c();
                }
            });
        }
        pending.clear();
    }
}
