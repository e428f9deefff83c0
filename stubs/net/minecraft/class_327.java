// Stand-in for Minecraft's TextRenderer (class_327): 6 px a character; world draws are printed at their origin.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_327 {
    public static final int CHAR_W = 6;

    public int method_1727(String text) {
        return text.codePointCount(0, text.length()) * CHAR_W;
    }

    public int method_27525(class_5348 text) {
        StringBuilder out = new StringBuilder();
        text.method_27657(part -> {
            out.append(part);
            return java.util.Optional.empty();
        });
        return method_1727(out.toString());
    }

    public int method_30880(class_5481 text) {
        int[] count = {0};
        text.accept((index, style, codePoint) -> ++count[0] > 0);
        return count[0] * CHAR_W;
    }

    /**
     * Shadow, consumers, layer, background and light are ignored.
     */
    public void method_27521(String text, float x, float y, int argb, boolean shadow, Matrix4f matrix,
                             class_4597 consumers, class_6415 layer, int background, int light) {
        Vector3f at = matrix.transformPosition(new Vector3f(x, y, 0));
        System.out.printf("text: '%s' #%08X at %.2f %.2f %.2f%n", text, argb, at.x, at.y, at.z);
    }

    public void method_27522(class_2561 text, float x, float y, int argb, boolean shadow, Matrix4f matrix,
                             class_4597 consumers, class_6415 layer, int background, int light) {
        method_27521(text.getString(), x, y, argb, shadow, matrix, consumers, layer, background, light);
    }

    public enum class_6415 { field_33994 }
}
