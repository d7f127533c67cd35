// Stand-in for this network's UPnP router: absent with -Dbrivodor.upnp.available=false; external address from -Dbrivodor.upnp.externalIp.
package stub.backend;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opening a port only records it in memory; unlike a router, nothing is forwarded.
 */
public final class UpnpRouter {
    private static final Set<Integer> MAPPINGS = ConcurrentHashMap.newKeySet();

    public static boolean isAvailable() {
        return !"false".equals(System.getProperty("brivodor.upnp.available"));
    }

    public static String getExternalIp() {
        return System.getProperty("brivodor.upnp.externalIp", "127.0.0.1");
    }

    public static boolean openPort(int port) {
        if (!isAvailable()) return false;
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
