package gg.brivodor.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gg.brivodor.api.utils.JsonHolder;
import gg.brivodor.universal.UGraphics;

import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

/**
 * A textured box of a bone, in model units. Faces go east (+X), west (-X), up (-Y), down (+Y),
 * north (-Z), south (+Z); each has a texture rectangle {u, v, width, height} in texture pixels,
 * or none and is not drawn.
 */
public class Cube {

    private static final String[] FACES = {"east", "west", "up", "down", "north", "south"};
    /**
     * Each face's four corners as bits: 1 far X, 2 far Y, 4 far Z. They take the rectangle's
     * top-right, top-left, bottom-left and bottom-right.
     */
    private static final int[][] CORNERS = {{5, 1, 3, 7}, {0, 4, 6, 2}, {5, 4, 0, 1}, {3, 2, 6, 7}, {1, 0, 2, 3}, {4, 5, 7, 6}};

    private final Bone bone;
    private final boolean mirror;
    private final float[][] corners = new float[8][];
    private final float[][] faces = new float[6][];

    private Cube(Bone bone, float x, float y, float z, float dx, float dy, float dz, float inflate, boolean mirror) {
        this.bone = bone;
        this.mirror = mirror;
        float[] lo = {x - inflate, y - inflate, z - inflate};
        float[] hi = {x + dx + inflate, y + dy + inflate, z + dz + inflate};
        for (int c = 0; c < 8; c++) {
            // A mirrored cube swaps its X sides.
            corners[c] = new float[]{((c & 1) != 0) != mirror ? hi[0] : lo[0], (c & 2) != 0 ? hi[1] : lo[1], (c & 4) != 0 ? hi[2] : lo[2]};
        }
    }

    /**
     * Box UV: the six faces unfold around the texture origin (u, v) by the box's size.
     */
    public Cube(Bone bone, int u, int v, float x, float y, float z, float dx, float dy, float dz, float inflate, boolean mirror) {
        this(bone, x, y, z, dx, dy, dz, inflate, mirror);
        faces[0] = new float[]{u + dz + dx, v + dz, dz, dy};
        faces[1] = new float[]{u, v + dz, dz, dy};
        faces[2] = new float[]{u + dz, v, dx, dz};
        faces[3] = new float[]{u + dz + dx, v + dz, dx, -dz};
        faces[4] = new float[]{u + dz, v + dz, dx, dy};
        faces[5] = new float[]{u + dz + dx + dz, v + dz, dx, dy};
    }

    /**
     * Per-face UV: each face named in the object gives its "uv" origin and "uv_size".
     */
    public Cube(Bone bone, float x, float y, float z, float dx, float dy, float dz, float inflate, boolean mirror, JsonHolder uv) {
        this(bone, x, y, z, dx, dy, dz, inflate, mirror);
        for (int f = 0; f < 6; f++) {
            JsonObject face = uv.getObject().getAsJsonObject(FACES[f]);
            if (face != null) {
                JsonArray origin = face.getAsJsonArray("uv");
                JsonArray size = face.getAsJsonArray("uv_size");
                faces[f] = new float[]{origin.get(0).getAsFloat(), origin.get(1).getAsFloat(), size.get(0).getAsFloat(), size.get(1).getAsFloat()};
            }
        }
    }

    /**
     * Draws the faces as quads; offset is added to every texture V.
     */
    public void render(float scale, float offset) {
        var buffer = UGraphics.getFromTessellator();
        buffer.begin(7, DefaultVertexFormats.field_181707_g);
        for (int f = 0; f < 6; f++) {
            float[] rect = faces[f];
            if (rect == null) continue;
            for (int i = 0; i < 4; i++) {
                // A mirrored cube keeps its winding by going round the other way.
                int k = mirror ? 3 - i : i;
                float[] p = corners[CORNERS[f][k]];
                float u = rect[0] + (k == 0 || k == 3 ? rect[2] : 0);
                float v = rect[1] + (k >= 2 ? rect[3] : 0);
                buffer.pos(p[0] * scale, p[1] * scale, p[2] * scale).tex(u / bone.textureWidth, v / bone.textureHeight + offset).endVertex();
            }
        }
        UGraphics.draw();
    }
}
