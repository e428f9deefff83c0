// Stand-in for Minecraft's RenderLayers (class_12249): a textured layer and a plain colour layer.
package net.minecraft;

public final class class_12249 {
    public static class_1921 method_76022(class_2960 texture) {
        return new class_1921("textured " + texture);
    }

    public static class_1921 method_76003() {
        return new class_1921("color");
    }
}
