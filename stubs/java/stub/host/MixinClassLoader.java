// Stand-in for the host (see README): the launcher's class loader, like Forge's: passes the game's and the mod's classes through Mixin's transformer.
package stub.host;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Only classes under the listed prefixes, except stub.host., are read from the parent's resources
 * and transformed; the rest come from the parent. Mixin starts at the first such class, and
 * classes loaded during that start stay untransformed, whereas Forge's loader gets its
 * transformers from tweakers.
 */
public class MixinClassLoader extends ClassLoader {
    private static final String[] TRANSFORMED = {
        "net.minecraft.", "net.minecraftforge.", "gg.brivodor.", "com.sparkuniverse.", "example.", "stub.", "org.lwjgl."
    };

    private static IMixinTransformer transformer;
    private static boolean bootstrapping;

    static {
        registerAsParallelCapable();
    }

    public MixinClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (name.startsWith("stub.host.") || Arrays.stream(TRANSFORMED).noneMatch(name::startsWith)) {
            return super.loadClass(name, resolve);
        }
        synchronized (MixinClassLoader.class) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = readClass(name);
                if (bytes == null) throw new ClassNotFoundException(name);
                byte[] transformed = transform(name, bytes);
                c = defineClass(name, transformed, 0, transformed.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    byte[] readClass(String name) {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] transform(String name, byte[] bytes) {
        if (transformer == null && !bootstrapping) {
            bootstrapping = true;
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Mixins.addConfiguration("mixins.essential.json");
            try {
                Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                gotoPhase.setAccessible(true);
                gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
                gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin's phases can't be entered", e);
            }
            transformer = MixinService.factory.createTransformer();
        }
        return transformer == null ? bytes : transformer.transformClassBytes(name, name, bytes);
    }
}
