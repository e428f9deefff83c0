// Stand-in for Fabric's Knot class loader: defines the mod's and the stand-in game's classes itself,
// each passed through the Mixin transformer; libraries and the launcher come from the parent.
package host.launch;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class GameClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.", "com.google.",
        "org.joml.", "org.lwjgl.", "host.launch.", "host.tierlist."
    };

    static {
        registerAsParallelCapable();
    }

    IMixinTransformer transformer;

    GameClassLoader(ClassLoader parent) {
        super("game", parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type == null) {
                byte[] bytes = parentFirst(name) ? null : classBytes(name);
                if (bytes == null) return super.loadClass(name, resolve);
                if (transformer != null) bytes = transformer.transformClassBytes(name, name, bytes);
                type = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(type);
            return type;
        }
    }

    byte[] classBytes(String name) {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean parentFirst(String name) {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }
}
