// Stand-in for Minecraft's MutableText (class_5250): keeps its own string, style and appended children.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class class_5250 implements class_2561 {
    private final String text;
    private final List<class_2561> children = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_10852(class_2561 child) {
        children.add(child);
        return this;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_2583 getStyle() {
        return style;
    }

    public List<class_2561> getSiblings() {
        return children;
    }

    @Override
    public <T> Optional<T> method_27657(class_5245<T> visitor) {
        Optional<T> result = visitor.accept(text);
        for (int i = 0; result.isEmpty() && i < children.size(); i++) {
            result = children.get(i).method_27657(visitor);
        }
        return result;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        method_27657(part -> {
            out.append(part);
            return Optional.empty();
        });
        return out.toString();
    }
}
