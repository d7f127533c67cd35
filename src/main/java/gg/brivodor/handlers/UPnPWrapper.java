package gg.brivodor.handlers;

import stub.backend.UpnpRouter;

/**
 * The router side of hosting a world: whether the router maps ports (UPnP), its external address, and the mapping
 * of the hosted world's port.
 */
public class UPnPWrapper {
    public enum UPnPCompatibility {
        UNKNOWN, COMPATIBLE, INCOMPATIBLE
    }

    /** Setting -Dbrivodor.ice: worlds are reached through ICE, with no port mapping and no ping check. Off by default. */
    public static boolean ICE = Boolean.getBoolean("brivodor.ice");

    /** Setting -Dbrivodor.fakeUpnp: act as if the router maps ports and the ping check passed. Off by default. */
    public static boolean FAKE_UPNP = Boolean.getBoolean("brivodor.fakeUpnp");

    /** The router's external address, and the port mapped for the hosted world. */
    public static volatile String ip;
    public static volatile int port;

    private static volatile UPnPCompatibility compatibility = UPnPCompatibility.UNKNOWN;

    /** Asks the router; UNKNOWN until this has run. */
    public static void checkCompatibility() {
        boolean available = UpnpRouter.isAvailable();
        if (available) {
            ip = UpnpRouter.getExternalIp();
        }
        compatibility = available || ICE || FAKE_UPNP ? UPnPCompatibility.COMPATIBLE : UPnPCompatibility.INCOMPATIBLE;
    }

    public static UPnPCompatibility getCompatibility() {
        return compatibility;
    }

    /** Maps the port on the router, the same port outside; false when the router refuses (unless FAKE_UPNP). */
    public static boolean mapPort(int port) {
        if (!UpnpRouter.openPort(port) && !FAKE_UPNP) {
            return false;
        }
        ip = UpnpRouter.getExternalIp();
        UPnPWrapper.port = port;
        return true;
    }

    public static void closePort(int port) {
        UpnpRouter.closePort(port);
    }
}
