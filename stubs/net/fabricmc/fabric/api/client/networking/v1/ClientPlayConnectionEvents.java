// Stand-in for Fabric API's ClientPlayConnectionEvents: JOIN fires when a world is joined.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>();

    public interface Join {
        void onPlayReady(class_634 handler, Object sender, class_310 client);
    }
}
