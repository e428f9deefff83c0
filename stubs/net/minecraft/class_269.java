// Stand-in for Minecraft's Scoreboard (class_269): objectives shown in display slots and players' scores.
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class class_269 {
    /**
     * Nothing fills the slots or scores, so slots give null and scores 0.
     */
    private final Map<class_8646, class_266> slots = new EnumMap<>(class_8646.class);
    private final Map<String, Integer> scores = new HashMap<>();

    public class_266 method_1189(class_8646 slot) { return slots.get(slot); }

    public Score method_55430(class_1297 holder, class_266 objective) {
        return new Score(scores.getOrDefault(holder.method_5845() + "/" + objective.name(), 0));
    }

    public record Score(int value) {
        public int method_55397() { return value; }
    }
}
