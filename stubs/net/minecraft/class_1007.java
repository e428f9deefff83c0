// Stand-in for Minecraft's PlayerEntityRenderer (class_1007): draws a player's vanilla name label (printed).
package net.minecraft;

public class class_1007 {
    public void method_4213(class_10055 state, class_4587 matrices, class_11659 queue, class_12075 cameraState) {
        System.out.println("label: " + state.displayName.getString());
    }
}
