// Stand-in for Minecraft's ScoreboardObjective (class_266).
package net.minecraft;

public record class_266(String name) {
}
