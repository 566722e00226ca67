// Stand-in for Minecraft 1.21.1's class_1255 (Yarn: ThreadExecutor): queues tasks until the owner runs them.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public abstract class class_1255<R extends Runnable> implements Executor {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    public void method_5383() {
        for (Runnable task; (task = tasks.poll()) != null;) task.run();
    }
}
