// Stand-in for the host (see README): the launcher's main, like Forge's: starts the game stand-in through the transforming system class loader.
package stub.host;

import java.lang.reflect.InvocationTargetException;

public class Launcher {
    public static void main(String[] args) throws Throwable {
        try {
            Class.forName("net.minecraft.client.main.Main", true, ClassLoader.getSystemClassLoader())
                .getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
