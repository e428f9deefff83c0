// Stand-in for Minecraft's PlayerListHud (class_355): the tab list, one name a row through DrawContext.method_27535.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_355 {
    private final class_310 client;

    public class_355(class_310 client) {
        this.client = client;
    }

    /**
     * Draws names only; the scoreboard and objective are ignored, whereas Minecraft's tab list
     * also shows the objective's scores.
     */
    public void method_1919(class_332 context, int width, class_269 scoreboard, class_266 objective) {
        List<class_2561> names = new ArrayList<>();
        for (class_640 entry : client.field_1724.field_3944.method_2880()) {
            names.add(entry.method_2971() != null ? entry.method_2971() : class_2561.method_43470(entry.method_2966().name()));
        }
        int rowW = 0;
        for (class_2561 name : names) rowW = Math.max(rowW, client.field_1772.method_27525(name) + 60);
        int x = (width - rowW) / 2, y = 10;
        context.method_25294(x - 1, y - 1, x + rowW + 1, y + names.size() * 9, 0x80000000);
        for (class_2561 name : names) {
            context.method_25294(x, y, x + rowW, y + 8, 0x20FFFFFF);
            context.method_27535(client.field_1772, name, x, y, 0xFFFFFFFF);
            y += 9;
        }
    }
}
