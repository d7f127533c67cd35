// Stand-in for Minecraft 1.12.2's ServerStatusResponse with Forge's cached JSON (the host game; see README).
package net.minecraft.network;

import com.google.gson.JsonPrimitive;

/**
 * Player counts and version are fixed text, not the server's live values.
 */
public class ServerStatusResponse {
    private final String field_151326_a;
    private String json;

    public ServerStatusResponse(String description) {
        field_151326_a = description;
    }

    public synchronized String getJson() {
        if (json == null) {
            json = "{\"description\":{\"text\":" + new JsonPrimitive(field_151326_a) + "},"
                + "\"players\":{\"max\":8,\"online\":1,\"sample\":[]},\"version\":{\"name\":\"1.12.2\",\"protocol\":340}}";
        }
        return json;
    }

    public synchronized void invalidateJson() {
        json = null;
    }
}
