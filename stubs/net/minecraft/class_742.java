// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): a player on the client; yours holds the connection.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_742 extends class_1657 {
    public class_634 field_3944;

    public class_742(GameProfile profile, class_1937 world) {
        super(profile, world);
    }
}
