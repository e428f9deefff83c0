// Stand-in for the ReGlass mod's ReGlassApi: glass widgets are drawn as tinted rounded rectangles
// (ReGlass's GPU shader is not rebuilt); its global config holds the redesign flag and the class blacklist.
package restudio.reglass.client.api;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_332;

public final class ReGlassApi {
    private static final GlobalConfig CONFIG = new GlobalConfig();

    public static Builder create(class_332 context) {
        return new Builder(context);
    }

    public static GlobalConfig getGlobalConfig() {
        return CONFIG;
    }

    public static final class GlobalConfig {
        public final Features features = new Features();
    }

    public static final class Features {
        public boolean enableRedesign = true;
        public Set<String> classBlacklist = new LinkedHashSet<>();
    }

    public static final class Builder {
        private final class_332 context;
        private int x, y, width, height;
        private float radius;
        private WidgetStyle style = WidgetStyle.create();

        private Builder(class_332 context) {
            this.context = context;
        }

        public Builder dimensions(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder cornerRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder style(WidgetStyle style) {
            this.style = style;
            return this;
        }

        public Builder hover(float hover) {
            return this;
        }

        // Fills the panel's rounded rectangle with the style's tint.
        public void render() {
            int argb = Math.round(style.tintAlpha * 255) << 24 | style.tintRgb;
            int r = (int) Math.min(radius, Math.min(width, height) / 2f);
            for (int row = 0; row < height; row++) {
                int dy = Math.max(0, Math.max(r - row, row - (height - 1 - r)));
                int inset = r - (int) Math.round(Math.sqrt(Math.max(0, r * r - dy * dy)));
                context.method_25294(x + inset, y + row, x + width - inset, y + row + 1, argb);
            }
        }
    }
}
