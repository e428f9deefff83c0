// Stand-in for Minecraft's Window (class_1041): the scaled window size.
package net.minecraft;

public record class_1041(int width, int height) {
    public int method_4502() { return height; }
}
