// Stand-in for Mojang's brigadier (com.mojang.brigadier.CommandDispatcher): parses and dispatches client commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Brigadier's register builds and returns a command node; this one keeps the builder and
     * returns nothing.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> p = parse(input);
        if (p.error() != null) {
            throw p.error();
        }
        if (!p.done() || p.node().getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", input, p.cursor());
        }
        return p.node().getCommand().run(new CommandContext<>(source, p.args()));
    }

    /**
     * Takes the raw input and a source, where brigadier's method takes the ParseResults from its
     * parse.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int space = input.lastIndexOf(' ');
        Parse<S> p = space < 0 ? new Parse<>(null, roots, new HashMap<>(), 0, null, true) : parse(input.substring(0, space));
        String partial = input.substring(space + 1);
        SuggestionsBuilder builder = new SuggestionsBuilder(p.done() ? partial : "");
        for (ArgumentBuilder<S, ?> child : p.done() ? p.children() : List.<ArgumentBuilder<S, ?>>of()) {
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                builder.suggest(literal.getLiteral());
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                @SuppressWarnings("unchecked")
                SuggestionProvider<S> provider = (SuggestionProvider<S>) argument.getSuggestionsProvider();
                try {
                    provider.getSuggestions(new CommandContext<>(source, p.args()), new SuggestionsBuilder(partial)).join().getList().forEach(builder::suggest);
                } catch (CommandSyntaxException ignored) {
                }
            }
        }
        return builder.buildFuture();
    }

    /**
     * Splits words on single spaces and never checks a node's requires predicate; brigadier reads
     * arguments from a StringReader and tests each node's requirement against the source.
     */
    private Parse<S> parse(String input) {
        Map<String, Object> args = new HashMap<>();
        List<ArgumentBuilder<S, ?>> options = roots;
        int cursor = 0;
        while (true) {
            int end = input.indexOf(' ', cursor) < 0 ? input.length() : input.indexOf(' ', cursor);
            String word = input.substring(cursor, end);
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> child : options) {
                if (next == null && child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) {
                    next = child;
                }
            }
            for (ArgumentBuilder<S, ?> child : options) {
                if (next == null && child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    try {
                        args.put(argument.getName(), argument.getType().parse(word));
                        next = child;
                    } catch (CommandSyntaxException e) {
                        error = error != null ? error : new CommandSyntaxException(e.getMessage(), input, cursor);
                    }
                }
            }
            if (next == null || end == input.length()) {
                return new Parse<>(next, next == null ? options : next.getArguments(), args, next == null ? cursor : end, next == null ? error : null, next != null);
            }
            cursor = end + 1;
            options = next.getArguments();
        }
    }

    private record Parse<S>(ArgumentBuilder<S, ?> node, List<ArgumentBuilder<S, ?>> children, Map<String, Object> args, int cursor, CommandSyntaxException error, boolean done) {
    }
}
