/*
 * Wraps a Gson JsonObject with readers that return a fallback instead of throwing when a key is
 * absent. Each reader first calls has, which treats a JSON null like a missing key, and then
 * converts with Gson's getAs methods. optJSONArray and optJSONObject also fall back when the value
 * has another type, so a string under the key gives an empty array or holder.
 */
package gg.brivodor.api.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

// A missing or null key reads as the fallback (empty, 0, false).
public class JsonHolder {
    private final JsonObject object;

    public JsonHolder() {
        this(new JsonObject());
    }

    public JsonHolder(JsonObject object) {
        this.object = object;
    }

    public JsonHolder(String raw) {
        // Throws if raw is not valid JSON or if its top level is not an object, as with "[1]".
        this(JsonParser.parseString(raw).getAsJsonObject());
    }

    /**
     * Returns the stored object itself, so changes made through it show in every later read.
     */
    public JsonObject getObject() {
        return object;
    }

    public String optString(String key) {
        // A present value of the wrong kind is not caught: an object under the key makes
        // getAsString throw.
        return has(key) ? get(key).getAsString() : "";
    }

    public int optInt(String key) {
        return has(key) ? get(key).getAsInt() : 0;
    }

    public double optDouble(String key) {
        return optDouble(key, 0);
    }

    public double optDouble(String key, double fallback) {
        return has(key) ? get(key).getAsDouble() : fallback;
    }

    public boolean optBoolean(String key) {
        return optBoolean(key, false);
    }

    public boolean optBoolean(String key, boolean fallback) {
        return has(key) ? get(key).getAsBoolean() : fallback;
    }

    public JsonArray optJSONArray(String key) {
        return has(key) && get(key).isJsonArray() ? get(key).getAsJsonArray() : new JsonArray();
    }

    public JsonHolder optJSONObject(String key) {
        return has(key) && get(key).isJsonObject() ? new JsonHolder(get(key).getAsJsonObject()) : new JsonHolder();
    }

    private boolean has(String key) {
        return object.has(key) && !object.get(key).isJsonNull();
    }

    private JsonElement get(String key) {
        return object.get(key);
    }
}
