package gg.brivodor.handlers;

import stub.backend.UpnpRouter;

public class UPnPWrapper {
    public enum UPnPCompatibility {
        UNKNOWN, COMPATIBLE, INCOMPATIBLE
    }

    // Settings, off by default. ICE: reached with no port mapping and no ping check; FAKE_UPNP: as if both worked.
    public static boolean ICE = Boolean.getBoolean("brivodor.ice");
    public static boolean FAKE_UPNP = Boolean.getBoolean("brivodor.fakeUpnp");

    // the router's external address and the hosted world's mapped port
    public static volatile String ip;
    public static volatile int port;

    private static volatile UPnPCompatibility compatibility = UPnPCompatibility.UNKNOWN;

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
