// Stand-in for Minecraft's Entity (class_1297): position, last tick's position, height, identity, flags and team.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    public double field_6038, field_5971, field_5989;
    private double x, y, z;
    private final UUID uuid;
    private final String name;
    private float height = 1.8f;
    public boolean dead, invisible, riding, sneaking;
    public class_268 team;

    public class_1297(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    /**
     * Also copies the point into the three public fields, which the game's setPosition leaves
     * untouched.
     */
    public void setPosition(double x, double y, double z) {
        this.field_6038 = this.x = x;
        this.field_5971 = this.y = y;
        this.field_5989 = this.z = z;
    }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    /**
     * Fixed at 1.8, even when sneaking, where a game player is 1.5 tall.
     */
    public float method_17682() { return height; }

    public boolean method_29504() { return dead; }
    public boolean method_5767() { return invisible; }
    public boolean method_5765() { return riding; }
    public boolean method_5715() { return sneaking; }

    // Like the game: invisible entities stay visible to a viewer on the same team.
    public boolean method_5756(class_1657 viewer) {
        return invisible && (team == null || viewer == null || viewer.team != team);
    }

    public double method_5858(class_1297 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public String method_5845() { return uuid.toString(); }
    public UUID method_5667() { return uuid; }
    public class_268 method_5781() { return team; }

    public class_2561 method_5476() {
        return class_2561.method_43470(name);
    }
}
