// Stand-in for Minecraft's Perspective (class_5498).
package net.minecraft;

/**
 * Minecraft's Perspective has a third value.
 */
public enum class_5498 {
    field_26664, field_26665;

    public boolean method_31034() { return this == field_26664; }
}
