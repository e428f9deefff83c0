// Stand-in for Mojang's brigadier (com.mojang.brigadier.exceptions.CommandSyntaxException): a readable command parse error.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        // No "..." before cut context, unlike brigadier.
        this(message + " at position " + cursor + ": " + input.substring(Math.max(0, cursor - 10), cursor) + "<--[HERE]");
    }
}
