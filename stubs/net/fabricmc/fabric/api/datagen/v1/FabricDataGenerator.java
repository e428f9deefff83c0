// Stand-in for Fabric API's FabricDataGenerator: hands out packs, which the launcher then reports.
package net.fabricmc.fabric.api.datagen.v1;

import java.util.ArrayList;
import java.util.List;

public final class FabricDataGenerator {
    private final List<Pack> packs = new ArrayList<>();

    public Pack createPack() {
        Pack pack = new Pack(packs.size() + 1);
        packs.add(pack);
        return pack;
    }

    public List<Pack> packs() {
        return packs;
    }

    // A pack without providers generates no files.
    public record Pack(int number) {
        @Override
        public String toString() {
            return "pack " + number + ": 0 providers, nothing generated";
        }
    }
}
