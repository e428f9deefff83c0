// Stand-in for Minecraft's PlayerEntity (class_1657): an entity with a game profile, in a world with a scoreboard.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1297 {
    private final GameProfile profile;
    private final class_1937 world;

    public class_1657(GameProfile profile, class_1937 world) {
        super(profile.id(), profile.name());
        this.profile = profile;
        this.world = world;
    }

    public GameProfile method_7334() { return profile; }
    public class_1937 method_73183() { return world; }
}
