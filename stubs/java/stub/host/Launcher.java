// The launcher's main, like Forge's: starts the game stand-in through the transforming system class loader (see README).
package stub.host;

public class Launcher {
    public static void main(String[] args) throws Throwable {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        if (!(loader instanceof MixinClassLoader)) {
            throw new IllegalStateException("Start with -Djava.system.class.loader=stub.host.MixinClassLoader");
        }
        try {
            Class.forName("net.minecraft.client.main.Main", true, loader).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
