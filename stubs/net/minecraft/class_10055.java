// Stand-in for Minecraft's PlayerEntityRenderState (class_10055): the name its label shows.
package net.minecraft;

public class class_10055 {
    public final class_2561 displayName;

    public class_10055(class_2561 displayName) {
        this.displayName = displayName;
    }
}
