// Stand-in for Minecraft's Items (class_1802): the items the game modes show.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_22022 = new class_1792("netherite_sword");
    public static final class_1792 field_8436 = new class_1792("splash_potion");
    public static final class_1792 field_8058 = new class_1792("diamond_chestplate");
    public static final class_1792 field_22025 = new class_1792("netherite_axe");
    public static final class_1792 field_8463 = new class_1792("golden_apple");
    public static final class_1792 field_8270 = new class_1792("ender_pearl");
    public static final class_1792 field_8301 = new class_1792("end_crystal");
    public static final class_1792 field_49814 = new class_1792("mace");
}
