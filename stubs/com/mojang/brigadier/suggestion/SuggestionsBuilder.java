// Stand-in for Mojang's brigadier (com.mojang.brigadier.suggestion.SuggestionsBuilder): collects completions for a partial word.
package com.mojang.brigadier.suggestion;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final Set<String> texts = new LinkedHashSet<>();

    public SuggestionsBuilder(String remaining) {
        this.remaining = remaining;
    }

    /**
     * Filters by prefix; brigadier's own suggest only skips text equal to the remaining.
     */
    public SuggestionsBuilder suggest(String text) {
        if (!text.isEmpty() && text.toLowerCase(Locale.ROOT).startsWith(remaining.toLowerCase(Locale.ROOT))) {
            texts.add(text);
        }
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(texts));
    }
}
