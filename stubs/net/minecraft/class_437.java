// Stand-in for Minecraft's Screen (class_437): sized and initialised when opened; input goes to its methods.
package net.minecraft;

public class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = client.field_1772;
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
    }

    // Dims the world behind the screen.
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0x80101010);
    }

    // A screen without child widgets has nothing to hand mouse input on to.
    public boolean method_25402(class_11909 click, boolean doubled) { return false; }
    public boolean method_25406(class_11909 click) { return false; }
    public boolean method_25403(class_11909 click, double dx, double dy) { return false; }
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) { return false; }

    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }
}
