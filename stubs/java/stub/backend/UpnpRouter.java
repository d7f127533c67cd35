// Stand-in for the UPnP router of this machine's network: it answers unless -Dbrivodor.upnp.available=false, gives its external address from -Dbrivodor.upnp.externalIp (default 127.0.0.1) and keeps the port mappings it is asked for.
package stub.backend;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class UpnpRouter {
    private static final Set<Integer> MAPPINGS = ConcurrentHashMap.newKeySet();

    private UpnpRouter() {
    }

    /** Whether a UPnP router answers on this network. */
    public static boolean isAvailable() {
        return !"false".equals(System.getProperty("brivodor.upnp.available"));
    }

    public static String getExternalIp() {
        return System.getProperty("brivodor.upnp.externalIp", "127.0.0.1");
    }

    /** Maps the TCP port, the same port outside and inside; false when no router answers or the port can't be mapped. */
    public static boolean openPort(int port) {
        if (!isAvailable() || port < 1 || port > 65535) {
            return false;
        }
        MAPPINGS.add(port);
        return true;
    }

    public static void closePort(int port) {
        MAPPINGS.remove(port);
    }

    public static boolean isMapped(int port) {
        return MAPPINGS.contains(port);
    }
}
