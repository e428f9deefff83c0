// Stand-in for Mojang's brigadier (com.mojang.brigadier.arguments.ArgumentType): parses one word into a typed value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
