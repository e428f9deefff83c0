// Stand-in for Minecraft's Camera (class_4184): at the camera entity's eyes, with its yaw and pitch.
package net.minecraft;

public class class_4184 {
    private class_243 pos = new class_243(0, 0, 0);
    private float yaw, pitch;

    public void update(class_1297 entity, float yaw, float pitch) {
        this.pos = new class_243(entity.method_23317(), entity.method_23318() + 1.62, entity.method_23321());
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public class_243 method_71156() { return pos; }
    public float method_19330() { return yaw; }
    public float method_19329() { return pitch; }
}
