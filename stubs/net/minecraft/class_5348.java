// Stand-in for Minecraft's StringVisitable (class_5348): text that can be visited part by part.
package net.minecraft;

import java.util.Optional;

public interface class_5348 {
    <T> Optional<T> method_27657(class_5245<T> visitor);

    interface class_5245<T> {
        Optional<T> accept(String part);
    }
}
