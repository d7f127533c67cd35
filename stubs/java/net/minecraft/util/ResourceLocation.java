// Stand-in for Minecraft 1.12.2's ResourceLocation, a "domain:path" resource name (the host game; see README).
package net.minecraft.util;

public class ResourceLocation {
    protected final String field_110626_a;
    protected final String field_110625_b;

    public ResourceLocation(String location) {
        int colon = location.indexOf(':');
        field_110626_a = colon > 0 ? location.substring(0, colon) : "minecraft";
        field_110625_b = colon >= 0 ? location.substring(colon + 1) : location;
    }

    /** getResourcePath */
    public String func_110623_a() {
        return field_110625_b;
    }

    /** getResourceDomain */
    public String func_110624_b() {
        return field_110626_a;
    }

    @Override
    public String toString() {
        return field_110626_a + ":" + field_110625_b;
    }
}
