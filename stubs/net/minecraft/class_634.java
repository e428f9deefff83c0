// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the connection's tab list.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class class_634 {
    private final List<class_640> entries = new ArrayList<>();

    public Collection<class_640> method_2880() { return entries; }
}
