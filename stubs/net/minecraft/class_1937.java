// Stand-in for Minecraft's World (class_1937) and ClientWorld: its players and scoreboard.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
    private final List<class_742> players = new ArrayList<>();
    private final class_269 scoreboard = new class_269();

    public List<class_742> method_18456() { return players; }
    public class_269 method_8428() { return scoreboard; }
}
