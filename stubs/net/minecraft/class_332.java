// Stand-in for Minecraft's DrawContext (class_332): draws fills, gradients, text (6 px a character) and
// textures from assets/<namespace>/<path> on the class path into an image.
package net.minecraft;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

public class class_332 {
    private static final Map<class_2960, BufferedImage> TEXTURES = new HashMap<>();
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);

    private final BufferedImage image;
    private final List<String> strings = new ArrayList<>();

    public class_332(BufferedImage image) {
        this.image = image;
    }

    public BufferedImage image() {
        return image;
    }

    public List<String> strings() {
        return strings;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        method_25296(x1, y1, x2, y2, argb, argb);
    }

    // Gradient from the top colour to the bottom one, blended over what is there.
    public void method_25296(int x1, int y1, int x2, int y2, int top, int bottom) {
        int l = Math.max(0, Math.min(x1, x2)), r = Math.min(image.getWidth(), Math.max(x1, x2));
        int t = Math.min(y1, y2), b = Math.max(y1, y2);
        for (int y = Math.max(0, t); y < Math.min(image.getHeight(), b); y++) {
            int argb = lerp(top, bottom, b - t <= 1 ? 0f : (y - t) / (float) (b - t - 1));
            for (int x = l; x < r; x++) blend(x, y, argb);
        }
    }

    public void method_25303(class_327 font, String text, int x, int y, int argb) {
        strings.add(text);
        Graphics2D g = image.createGraphics();
        g.setFont(FONT);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setColor(new java.awt.Color(argb, true));
        int[] codePoints = text.codePoints().toArray();
        for (int i = 0; i < codePoints.length; i++) {
            // Each character gets a fixed cell of class_327.CHAR_W pixels in this stub, while
            // Minecraft advances by each glyph's own width.
            g.drawString(new String(codePoints, i, 1), x + i * class_327.CHAR_W, y + 7);
        }
        g.dispose();
    }

    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        method_25303(font, text.getString(), x, y, color);
        return x + font.method_27525(text);
    }

    public int method_35720(class_327 font, class_5481 text, int x, int y, int color) {
        StringBuilder out = new StringBuilder();
        text.accept((index, style, codePoint) -> out.appendCodePoint(codePoint) != null);
        method_25303(font, out.toString(), x, y, color);
        return x + font.method_1727(out.toString());
    }

    /**
     * The shadow flag is ignored in this stub, so no shadow is drawn even when it is true, unlike
     * Minecraft, which draws a darker offset copy beneath the text.
     */
    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_27535(font, text, x, y, color);
    }

    /**
     * The pipeline argument is ignored in this stub, and every pixel is blended over by alpha,
     * whereas in Minecraft the pipeline decides how the texture is drawn.
     */
    public void method_25290(class_10799 pipeline, class_2960 id, int x, int y, float u, float v,
                             int width, int height, int texW, int texH) {
        method_25302(pipeline, id, x, y, u, v, width, height, width, height, texW, texH);
    }

    // Draws the region (u, v, regionW, regionH) of a texW x texH texture scaled into the width x height box.
    public void method_25302(class_10799 pipeline, class_2960 id, int x, int y, float u, float v,
                             int width, int height, int regionW, int regionH, int texW, int texH) {
        BufferedImage texture = texture(id);
        for (int dy = 0; dy < height; dy++) {
            for (int dx = 0; dx < width; dx++) {
                if (texture == null) {
                    // A texture that cannot be loaded is filled with plain magenta in this stub,
                    // while Minecraft substitutes its magenta-and-black checkered missing texture.
                    blend(x + dx, y + dy, 0xFFFF00FF);
                    continue;
                }
                float tu = (u + (dx + 0.5f) * regionW / width) / texW;
                float tv = (v + (dy + 0.5f) * regionH / height) / texH;
                int px = Math.min(texture.getWidth() - 1, (int) (tu * texture.getWidth()));
                int py = Math.min(texture.getHeight() - 1, (int) (tv * texture.getHeight()));
                blend(x + dx, y + dy, texture.getRGB(px, py));
            }
        }
    }

    private static BufferedImage texture(class_2960 id) {
        return TEXTURES.computeIfAbsent(id, key -> {
            try (InputStream in = class_332.class.getResourceAsStream("/assets/" + key.namespace() + "/" + key.path())) {
                if (in != null) return ImageIO.read(in);
            } catch (IOException ignored) {
            }
            System.out.println("missing texture: " + key);
            return null;
        });
    }

    private void blend(int x, int y, int argb) {
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
        float a = (argb >>> 24) / 255f;
        if (a <= 0f) return;
        int dst = image.getRGB(x, y);
        int out = 0xFF000000;
        for (int shift = 0; shift <= 16; shift += 8) {
            int s = (argb >> shift) & 0xFF, d = (dst >> shift) & 0xFF;
            out |= Math.round(s * a + d * (1 - a)) << shift;
        }
        image.setRGB(x, y, out);
    }

    private static int lerp(int from, int to, float t) {
        int out = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int a = (from >>> shift) & 0xFF, b = (to >>> shift) & 0xFF;
            out |= Math.round(a + (b - a) * t) << shift;
        }
        return out;
    }
}
