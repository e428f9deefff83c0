// Stand-in for Minecraft's MinecraftClient (class_310): the state of the stand-in game that the mod reads.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static class_310 instance;

    public class_437 field_1755;
    public class_742 field_1724;
    public class_1937 field_1687;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();
    public final class_329 field_1705 = new class_329();
    public final class_757 field_1773 = new class_757();
    private final class_4599 buffers = new class_4599();
    private final class_9779 tickCounter = new class_9779();
    private final class_1041 window = new class_1041(854, 480);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (screen != null) screen.init(this, window.width(), window.method_4502());
    }

    public class_4599 method_22940() { return buffers; }
    public class_9779 method_61966() { return tickCounter; }
    public class_1041 method_22683() { return window; }

    public class_1297 method_1560() {
        return field_1724;
    }

    /**
     * Always queues, even on the game thread, where the game's executor runs the task at once; it
     * waits for runTasks.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    // The game thread runs the queued tasks, then a tick ends.
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
