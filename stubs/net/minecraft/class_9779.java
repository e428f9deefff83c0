// Stand-in for Minecraft's RenderTickCounter (class_9779): how far the frame is into the next tick.
package net.minecraft;

public class class_9779 {
    private long lastTick = System.nanoTime();

    public void tick() {
        lastTick = System.nanoTime();
    }

    public float method_60637(boolean ignoreFreeze) {
        return Math.min(1f, (System.nanoTime() - lastTick) / 50_000_000f);
    }
}
