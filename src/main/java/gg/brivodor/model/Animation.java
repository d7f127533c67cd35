package gg.brivodor.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One named animation of a cosmetic's Bedrock animation file.
 */
public class Animation {

    private final String name;

    public Animation(String name) {
        this.name = name;
    }

    /**
     * One Animation per entry of the file's "animations" object, in file order; none if it has no such object.
     */
    public static List<Animation> parseFile(JsonObject file) {
        List<Animation> animations = new ArrayList<>();
        JsonElement entries = file.get("animations");
        if (entries != null && entries.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : entries.getAsJsonObject().entrySet()) {
                animations.add(new Animation(entry.getKey()));
            }
        }
        return animations;
    }

    public String getName() {
        return name;
    }
}
