// Stand-in for Mojang's brigadier (com.mojang.brigadier.suggestion.Suggestions): an ordered list of suggested texts.
package com.mojang.brigadier.suggestion;

import java.util.Collection;
import java.util.List;

public class Suggestions {
    private final List<String> list;

    Suggestions(Collection<String> texts) {
        this.list = List.copyOf(texts);
    }

    public List<String> getList() {
        return list;
    }
}
