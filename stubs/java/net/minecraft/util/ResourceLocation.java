// Stand-in for Minecraft 1.12.2's ResourceLocation, a "domain:path" resource name (the host game; see README).
package net.minecraft.util;

public class ResourceLocation {
    private final String location;

    public ResourceLocation(String location) {
        this.location = location.indexOf(':') > 0 ? location : "minecraft:" + location.substring(location.indexOf(':') + 1);
    }

    @Override
    public String toString() {
        return location;
    }
}
