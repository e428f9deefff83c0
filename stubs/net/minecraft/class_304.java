// Stand-in for Minecraft's KeyBinding (class_304): counts presses of its key; method_1436 consumes one.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final int keyCode;
    private final class_11900 category;
    private int timesPressed;

    /**
     * The input type is ignored; every binding is matched by key code alone.
     */
    public class_304(String translationKey, class_3675.class_307 type, int keyCode, class_11900 category) {
        this.translationKey = translationKey;
        this.keyCode = keyCode;
        this.category = category;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public void press() {
        timesPressed++;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public class_11900 getCategory() {
        return category;
    }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
