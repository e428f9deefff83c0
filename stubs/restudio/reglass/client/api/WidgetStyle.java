// Stand-in for the ReGlass mod's WidgetStyle: only the tint shows in the stand-in's drawing; the shader's
// other parameters are taken and have no effect.
package restudio.reglass.client.api;

public final class WidgetStyle {
    int tintRgb = 0xFFFFFF;
    float tintAlpha = 0.3f;

    public static WidgetStyle create() {
        return new WidgetStyle();
    }

    public WidgetStyle tint(int rgb, float alpha) {
        this.tintRgb = rgb & 0xFFFFFF;
        this.tintAlpha = alpha;
        return this;
    }

    public WidgetStyle shadow(float radius, float opacity, float offsetX, float offsetY) { return this; }
    public WidgetStyle shadowColor(int rgb, float alpha) { return this; }
    public WidgetStyle smoothing(float smoothing) { return this; }
    public WidgetStyle blurRadius(int radius) { return this; }
    public WidgetStyle refractionThickness(float thickness) { return this; }
    public WidgetStyle refractionFactor(float factor) { return this; }
    public WidgetStyle glareFactor(float factor) { return this; }
}
