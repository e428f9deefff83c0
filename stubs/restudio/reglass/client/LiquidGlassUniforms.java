// Stand-in for the ReGlass mod's LiquidGlassUniforms: the blur pass over the frame is counted and printed.
package restudio.reglass.client;

import net.minecraft.class_332;

public final class LiquidGlassUniforms {
    private static final LiquidGlassUniforms INSTANCE = new LiquidGlassUniforms();
    private int passes;

    public static LiquidGlassUniforms get() {
        return INSTANCE;
    }

    public void tryApplyBlur(class_332 context) {
        System.out.println("reglass: blur pass " + ++passes);
    }
}
