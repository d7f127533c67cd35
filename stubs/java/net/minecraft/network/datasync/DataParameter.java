// Stand-in for Minecraft 1.12.2's DataParameter, the key of an entity's synced value (the host game; see README).
package net.minecraft.network.datasync;

public class DataParameter<T> {
    private final int field_187156_a;

    public DataParameter(int id) {
        field_187156_a = id;
    }

    /** getId */
    public int func_187155_a() {
        return field_187156_a;
    }
}
