// Stand-in for Minecraft 1.12.2's Session, the logged-in player (the host game; see README).
package net.minecraft.util;

public class Session {
    private final String field_74286_b;
    private final String field_148257_b;
    private final String field_148258_c;

    public Session(String username, String playerId, String token) {
        field_74286_b = username;
        field_148257_b = playerId;
        field_148258_c = token;
    }

    public String func_111285_a() {
        return field_74286_b;
    }

    public String func_148255_b() {
        return field_148257_b;
    }

    public String func_148254_d() {
        return field_148258_c;
    }
}
