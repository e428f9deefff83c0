// Stand-in for Minecraft's InGameHud (class_329): the overlay message is printed.
package net.minecraft;

public class class_329 {
    public void method_1758(class_2561 message, boolean tinted) {
        System.out.println("overlay: " + message.getString());
    }
}
