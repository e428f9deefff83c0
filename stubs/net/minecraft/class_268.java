// Stand-in for Minecraft's Team (class_268): its name-tag visibility rule.
package net.minecraft;

public class class_268 {
    private final class_272 visibility;

    public class_268(class_272 visibility) {
        this.visibility = visibility;
    }

    public class_272 method_1201() { return visibility; }

    public enum class_272 { field_1442, field_1443, field_1444, field_1446 }
}
