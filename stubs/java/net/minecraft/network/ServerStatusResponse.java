// Stand-in for Minecraft 1.12.2's ServerStatusResponse with Forge's cached JSON (the host game; see README).
package net.minecraft.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ServerStatusResponse {
    private final String field_151326_a;
    private String json;

    public ServerStatusResponse(String description) {
        field_151326_a = description;
    }

    public synchronized String getJson() {
        if (json == null) {
            JsonObject description = new JsonObject();
            description.addProperty("text", field_151326_a);
            JsonObject players = new JsonObject();
            players.addProperty("max", 8);
            players.addProperty("online", 1);
            players.add("sample", new JsonArray());
            JsonObject version = new JsonObject();
            version.addProperty("name", "1.12.2");
            version.addProperty("protocol", 340);
            JsonObject status = new JsonObject();
            status.add("description", description);
            status.add("players", players);
            status.add("version", version);
            json = status.toString();
        }
        return json;
    }

    public synchronized void invalidateJson() {
        json = null;
    }
}
