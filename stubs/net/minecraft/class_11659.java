// Stand-in for Minecraft's render command queue (class_11659).
package net.minecraft;

public class class_11659 {
}
