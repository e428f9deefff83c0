// Stand-in for Minecraft's VertexConsumerProvider (class_4597) and its Immediate.
package net.minecraft;

public interface class_4597 {
    class_4588 method_73477(class_1921 layer);

    class class_4598 implements class_4597 {
        @Override
        public class_4588 method_73477(class_1921 layer) {
            // Fresh consumer per call; Minecraft reuses per-layer buffers.
            return new class_4588(layer);
        }
    }
}
