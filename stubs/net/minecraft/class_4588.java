// Stand-in for Minecraft's VertexConsumer (class_4588): collects vertices and prints each finished quad.
package net.minecraft;

import org.joml.Matrix4f;

public class class_4588 {
    private final class_1921 layer;
    private int vertices;

    public class_4588(class_1921 layer) {
        this.layer = layer;
    }

    /**
     * The matrix and position are ignored in this stub, unlike Minecraft, which transforms and
     * stores them.
     */
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        return this;
    }

    public class_4588 method_22915(float r, float g, float b, float a) {
        if (++vertices % 4 == 0) {
            int argb = Math.round(a * 255) << 24 | Math.round(r * 255) << 16 | Math.round(g * 255) << 8 | Math.round(b * 255);
            System.out.printf("quad: %s #%08X%n", layer, argb);
        }
        return this;
    }

    public class_4588 method_22913(float u, float v) {
        return this;
    }

    public class_4588 method_60803(int light) {
        return this;
    }
}
