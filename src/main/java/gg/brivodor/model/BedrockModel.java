/*
 * Builds a renderable cosmetic from Bedrock-style JSON. The constructor loads the geometry, the
 * optional animation file and the texture. It then calls initialize, which turns each geometry
 * bone into a Bone with cubes under a root bone; bones named with a bbox_ prefix become bounding
 * boxes instead. It parses animations last. render uploads the texture once and picks an animation
 * frame from stacked texture rows. When given a player, it first copies that player's model part
 * rotations and positions into the matching bones, then draws the tree. The bones map, boneList
 * and the texture-to-textureId handoff are state shared between these steps.
 */
package gg.brivodor.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gg.brivodor.Essential;
import gg.brivodor.api.utils.JsonHolder;
import gg.brivodor.cosmetics.CosmeticSlot;
import gg.brivodor.cosmetics.events.AnimationEvent;
import gg.brivodor.cosmetics.model.Cosmetic;
import gg.brivodor.cosmetics.model.CosmeticGeometry;
import gg.brivodor.cosmetics.model.CosmeticType;
import gg.brivodor.network.connectionmanager.cosmetics.CosmeticsManager;
import gg.brivodor.universal.UGraphics;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.entity.player.EntityPlayer;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.jetbrains.annotations.Nullable;

public class BedrockModel {

    /**
     * Per-part pivot and added offset that copy uses when posing bones from a player model. Left
     * and right limbs mirror each other in X.
     */
    private static final Offset RIGHT_ARM = new Offset(-5, -22.0f, 0, 5f, 2f, 0);
    private static final Offset LEFT_ARM = new Offset(5, -22.0f, 0, -5f, 2f, 0);
    private static final Offset LEFT_LEG = new Offset(1.9f, -12.0f, 0, -1.9f, 12f, 0);
    private static final Offset RIGHT_LEG = new Offset(-1.9f, -12.0f, 0, 1.9f, 12f, 0);
    private static final Offset BODY = new Offset(0, -24.0f, 0, 0, 0, 0);
    private static final Offset HEAD = new Offset(0, -24.0f, 0, 0, 0, 0);
    private static final Offset NONE = new Offset(0, 0, 0, 0, 0, 0);

    /**
     * Texture frames advance this many times per unit of lifeTime; see the frame math in render.
     */
    private static final float TEXTURE_ANIMATION_FPS = 7f;

    private static final Gson GSON = new GsonBuilder().create();

    /**
     * boneList holds every bone built by initialize, in JSON order. boundingBoxes holds one box
     * per cube of each bbox_ bone.
     */
    public final List<Bone> boneList = new ArrayList<>();
    public final List<Box3> boundingBoxes = new ArrayList<>();
    /**
     * Name lookup used for parent links and getBoneByName. If two bones share a name, the later
     * one replaces the earlier here, but both stay in boneList.
     */
    private final HashMap<String, Bone> bones = new HashMap<>();
    /**
     * Parent of every bone whose parent name is not found; render() walks the tree from here.
     */
    private final Bone rootBone = new Bone(this, "_root");

    private final Cosmetic cosmetic;

    public int textureWidth = 64;
    public int textureHeight = 32;
    /**
     * Full image height, kept after the image is released so render can still count its stacked
     * frames.
     */
    private int totalHeight;

    private JsonHolder data;
    private JsonHolder animationData;
    private String name;
    private List<Animation> animations;
    private BufferedImage texture;
    /**
     * Stays -1 until the first render uploads the texture.
     */
    private int textureId = -1;
    private AnimationEvent[] animationEvents = new AnimationEvent[0];

    public BedrockModel(Cosmetic cosmetic, String skinType) {
        this.cosmetic = cosmetic;
        boneList.add(rootBone);

        CosmeticsManager cosmeticsManager = Essential.getInstance().getConnectionManager().getCosmeticsManager();
        try {
            CosmeticGeometry geometry = cosmetic.getAssets().getGeometry();
            // For skin type "slim", the Alex geometry is used when present; otherwise the Steve
            // geometry is used.
            data = readJson(cosmeticsManager.getCosmeticAsset(
                    ObjectUtils.firstNonNull(
                            "slim".equals(skinType) ? geometry.getAlex() : null,
                            geometry.getSteve()
                    )
                )
            );

            EssentialAsset animations = cosmetic.getAssets().getAnimations();
            if (animations != null) {
                animationData = readJson(cosmeticsManager.getCosmeticAsset(animations));
            }

            texture = readTexture(cosmeticsManager.getCosmeticAsset(cosmetic.getAssets().getTexture()));

            // Each trigger object becomes an AnimationEvent through Gson, in file order.
            if (animationData != null) {
                JsonArray triggers = animationData.optJSONArray("triggers");
                animationEvents = new AnimationEvent[triggers.size()];
                for (int i = 0; i < triggers.size(); i++) {
                    animationEvents[i] = GSON.fromJson(triggers.get(i).getAsJsonObject(), AnimationEvent.class);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing asset leaves a model with no bones and a blank texture.
            data = new JsonHolder();
            texture = new BufferedImage(textureWidth, textureHeight, BufferedImage.TYPE_INT_ARGB);
        }

        // Must come after the texture is loaded, because initialize reads the texture's height.
        initialize(data);

        // Without an animation file, an empty object is parsed, so animations is set either way.
        animations = Animation.parseFile(animationData != null ? animationData.getObject() : new JsonObject());
    }

    public Bone getRootBone () {
        return rootBone;
    }

    public AnimationEvent[] getAnimationEvents() {
        return animationEvents;
    }

    /**
     * Reads the whole stream as UTF-8 text, then closes it. A null
     * stream or a read failure is logged with the cosmetic id and yields an empty JsonHolder.
     */
    private JsonHolder readJson(InputStream stream) {
        try (InputStream in = stream) {
            return new JsonHolder(IOUtils.toString(in, StandardCharsets.UTF_8));
        } catch (IOException | NullPointerException e) {
            Essential.logger.error("Failed to read: {}", cosmetic.getId());
        }
        return new JsonHolder();
    }

    /**
     * Reads the image, then closes the stream. An image that cannot be read yields a blank one of
     * the default texture size.
     */
    private BufferedImage readTexture(InputStream stream) {
        try (InputStream in = stream) {
            BufferedImage image = ImageIO.read(in);
            if (image != null) return image;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BufferedImage(textureWidth, textureHeight, BufferedImage.TYPE_INT_ARGB);
    }



    /**
     * Rebuilds all bone and box state from scratch. Only the first entry of minecraft:geometry is
     * used, and an empty array returns early with no bones or boxes.
     */
    private void initialize (JsonHolder holder) {
        bones.clear();
        boneList.clear();
        boundingBoxes.clear();

        if (rootBone.childModels != null) {
            rootBone.childModels.clear();
        }

        JsonArray geometries = holder.optJSONArray("minecraft:geometry");
        if (geometries.size() < 1) return;

        JsonHolder geometry = new JsonHolder(geometries.get(0).getAsJsonObject());
        JsonHolder description = geometry.optJSONObject("description");

        CosmeticType cosmeticType = Essential.getInstance().getConnectionManager().getCosmeticsManager().getCosmeticType(
            this.cosmetic.getType()
        );

        // Cosmetics in these four slots add 0.04 to each cube's inflate instead of 0.02. A type
        // the manager does not know counts as not larger.
        boolean usesLargerInflate = cosmeticType != null && (
                cosmeticType.getSlot() == CosmeticSlot.ARMS ||
                cosmeticType.getSlot() == CosmeticSlot.PANTS ||
                cosmeticType.getSlot() == CosmeticSlot.SHOES ||
                cosmeticType.getSlot() == CosmeticSlot.FACE
        );

        // The height is the whole image, which may stack several frames, while the width comes
        // from the geometry's texture_width.
        rootBone.textureHeight = totalHeight = texture.getHeight();
        rootBone.textureWidth = description.optInt("texture_width");

        for (JsonElement boneJson : geometry.optJSONArray("bones")) {
            JsonHolder bone = new JsonHolder(boneJson.getAsJsonObject());

            String boneName = bone.optString("name");
            // A bbox_ bone yields only bounding boxes and no renderable bone.
            if (boneName.startsWith("bbox_")) {
                for (JsonElement cubeJson : bone.optJSONArray("cubes")) {
                    JsonHolder cube = new JsonHolder(cubeJson.getAsJsonObject());

                    float[] origins = readFloats(cube.optJSONArray("origin"), 3);
                    float[] sizes = readFloats(cube.optJSONArray("size"), 3);
                    // Box inflate is the cube's own plus 0.025, applied to every side by
                    // expandByScalar.
                    double inflate = cube.optDouble("inflate") + 0.025D;

                    Box3 box = new Box3();
                    // With Y negated, origin (1, 2, 3) and size (4, 5, 6) give corners (1, -2, 3)
                    // and (5, -7, 9).
                    box.setFromPoints(Arrays.asList(
                            new Vector3(origins[0], -origins[1], origins[2]),
                            new Vector3(origins[0] + sizes[0], -origins[1] + -sizes[1], origins[2] + sizes[2])
                    ));
                    box.expandByScalar((float) inflate);
                    boundingBoxes.add(box);
                }
                continue;
            }

            Bone boneModel = new Bone(this, boneName);
            boneList.add(boneModel);
            this.bones.put(boneName, boneModel);

            // Each bone takes the root's texture size, so texture_width has to be set before this
            // loop.
            boneModel.setTextureSize((int) rootBone.textureWidth, (int) rootBone.textureHeight);

            float[] pivots = readFloats(bone.optJSONArray("pivot"), 3);
            boneModel.pivotX = pivots[0];
            boneModel.pivotY = -pivots[1]; // Y needs to be flipped for some reason
            boneModel.pivotZ = pivots[2];

            // Rotations are in degrees. Y is negated, like
            // the pivot.
            float[] rotations = readFloats(bone.optJSONArray("rotation"), 3);
            // For example, rotation [90, 30, 0] becomes about 1.571, -0.524 and 0 radians.
            boneModel.rotateAngleX = (float) Math.toRadians(rotations[0]);
            boneModel.rotateAngleY = (float) Math.toRadians(-rotations[1]);
            boneModel.rotateAngleZ = (float) Math.toRadians(rotations[2]);
            boneModel.mirror = bone.optBoolean("mirror");

            // Only bones already read can be found, so a parent listed after its child, or a name
            // that matches nothing, gives null, and the bone goes under the root.
            Bone parent = this.bones.get(bone.optString("parent"));
            boneModel.parent = parent;

            for (JsonElement cubeJson : bone.optJSONArray("cubes")) {
                JsonHolder cube = new JsonHolder(cubeJson.getAsJsonObject());

                int[] uvs = readInts(cube.optJSONArray("uv"), 2);
                float[] origins = readFloats(cube.optJSONArray("origin"), 3);
                float[] sizes = readFloats(cube.optJSONArray("size"), 3);
                // A cube inflate of 0.1 becomes 0.14 in the larger slots and 0.12 elsewhere.
                float inflate = (float) cube.optDouble("inflate", 0) + (usesLargerInflate ? 0.04f : 0.02f);

                // A uv object holds per-face UVs and goes to the per-face constructor; otherwise
                // the two uv numbers are used as one box UV origin. Cube Y becomes -origin - size,
                // so origin y 2 with size 5 gives -7.
                if (cube.getObject().get("uv").isJsonObject()) {
                    boneModel.cubeList.add(new Cube(boneModel,
                            origins[0],
                            -origins[1] - sizes[1],
                            origins[2],
                            sizes[0],
                            sizes[1],
                            sizes[2],
                            inflate,
                            cube.optBoolean("mirror", boneModel.mirror),
                            cube.optJSONObject("uv")
                    ));
                } else {
                    boneModel.cubeList.add(new Cube(boneModel,
                            uvs[0],
                            uvs[1],
                            origins[0],
                            -origins[1] - sizes[1],
                            origins[2],
                            sizes[0],
                            sizes[1],
                            sizes[2],
                            inflate,
                            cube.optBoolean("mirror", boneModel.mirror)
                    ));
                }
            }

            // A bone whose parent is unknown hangs off the root, so it is still drawn.
            if (parent != null) {
                parent.addChild(boneModel);
            } else {
                rootBone.addChild(boneModel);
            }
        }
    }

    /**
     * Pads missing entries with 0 and ignores extra ones: [1, 2] read with size 3 gives [1, 2, 0].
     */
    private float[] readFloats (JsonArray source, int size) {
        float[] read = new float[size];
        for (int i = 0; i < size; i++) {
            if (source.size() > i) {
                read[i] = source.get(i).getAsFloat();
            } else {
                read[i] = 0f;
            }
        }
        return read;
    }

    /**
     * Same padding rule as readFloats, for ints.
     */
    private int[] readInts (JsonArray source, int size) {
        int[] read = new int[size];
        for (int i = 0; i < size; i++) {
            if (source.size() > i) {
                read[i] = source.get(i).getAsInt();
            } else {
                read[i] = 0;
            }
        }
        return read;
    }

    public Bone getBoneByName (String name) {
        return bones.get(name);
    }

    /**
     * Linear search that returns the first animation with that name, or null if none matches.
     */
    public Animation getAnimationByName (String name) {
        for (Animation animation : animations) {
            if (animation.getName().equals(name)) {
                return animation;
            }
        }
        return null;
    }

    public List<Animation> getAnimations () {
        return animations;
    }

    /**
     * Bone names that map to no EnumPart are skipped, and repeated parts count once.
     */
    public Set<EnumPart> getParts() {
        Set<EnumPart> parts = EnumSet.noneOf(EnumPart.class);
        for (Bone bone : boneList) {
            EnumPart part = EnumPart.fromBoneName(bone.boxName);
            if (part != null) {
                parts.add(part);
            }
        }
        return parts;
    }

    /**
     * Renders without a player, so no pose is copied. It uses a 1/16 scale, frame 0 and the
     * model's own root bone.
     */
    public void render() {
        render(null, 0.0625f, null, 0.0f, true, rootBone, Collections.emptySet());
    }

    public void render (@Nullable Set<EnumPart> parts, float scale, EntityPlayer player, float lifeTime, boolean standalone, Bone rootBone, Set<String> hiddenBones) {
        // The first render uploads the image and drops the BufferedImage; later calls reuse the
        // textureId.
        if (textureId == -1) {
            textureId = new DynamicTexture(texture).func_110552_b();
            texture = null;
        }

        UGraphics.color4f(1, 1, 1, 1);

        // The matrix is pushed here and popped at the end only when standalone is true.
        if (standalone) {
            UGraphics.pushMatrix();
            UGraphics.scale(1, -1, -1);
            if (player != null && player.func_70093_af()) {
                GlStateManager.func_179109_b(0, 5, 0);
            }
            GlStateManager.func_179139_a(0.9375, 0.9375, 0.9375);
        }

        GlStateManager.func_179136_a(3, 3);
        UGraphics.enableTexture2D();
        UGraphics.enableBlend();
        UGraphics.enableAlpha();

        GlStateManager.func_179089_o();
        GlStateManager.func_179144_i(textureId);
        GlStateManager.func_179120_a(770, 771, 1, 0);

        // The rootBone parameter shadows the field. Each frame is taken as tall as the texture is
        // wide. With height 128 and width 64 there are 2 frames; lifeTime 1.0 gives frame 7, 7 % 2
        // = 1, so the offset is 0.5.
        float totalFrames = (float) totalHeight / rootBone.textureWidth;
        int frame = (int) (lifeTime * TEXTURE_ANIMATION_FPS);
        float offset = (frame % totalFrames) / totalFrames;

        // With a player, every bone under the given root is matched by name to a body part of that
        // player's model.
        if (player != null) {
            Render<EntityPlayer> entityRenderer = Minecraft.func_71410_x().func_175598_ae().func_78713_a(player);
            if (entityRenderer != null) {
                RenderLivingBase<EntityPlayer> renderLivingBase = (RenderLivingBase<EntityPlayer>) entityRenderer;
                ModelPlayer mainModel = (ModelPlayer) renderLivingBase.func_177087_b();
                for (Bone bone : getBones(rootBone)) {
                    EnumPart part = EnumPart.fromBoneName(bone.boxName);
                    if (part == null) {
                        // A bone that is not a body part is set to false if hidden, else to null.
                        bone.visible = hiddenBones.contains(bone.boxName) ? false : null;
                        continue;
                    } else {
                        // A part bone is visible only if parts is null or contains it, and its
                        // name is not in hiddenBones.
                        bone.visible = (parts == null || parts.contains(part)) && !hiddenBones.contains(bone.boxName);
                    }

                    switch (part) {
                        case RIGHT_ARM:
                            copy(mainModel.field_178723_h, bone, RIGHT_ARM);
                            break;
                        case LEFT_ARM:
                            copy(mainModel.field_178724_i, bone, LEFT_ARM);
                            break;
                        case BODY:
                            copy(mainModel.field_78115_e, bone, BODY);
                            break;
                        case LEFT_LEG:
                            copy(mainModel.field_178722_k, bone, LEFT_LEG);
                            break;
                        case RIGHT_LEG:
                            copy(mainModel.field_178721_j, bone, RIGHT_LEG);
                            break;
                        case HEAD:
                            copy(mainModel.field_78116_c, bone, HEAD);
                            break;
                    }

                    // When the main model's field_78091_s is set, head bones scale by 0.75 and
                    // move 8 units down in Y; other part bones scale by 0.5.
                    if (mainModel.field_78091_s) {
                        if (part == EnumPart.HEAD) {
                            bone.childScale = 0.75f;
                            bone.animOffsetY -= 8.0f;
                        } else {
                            bone.childScale = 0.5f;
                        }
                    }
                }
            }
        }

        // Visibility is propagated after all of it is assigned and before drawing.
        rootBone.propagateVisibility(true);

        rootBone.render(scale, offset);

        GlStateManager.func_179129_p();
        GlStateManager.func_179136_a(0, 0);

        if (standalone) {
            UGraphics.popMatrix();
        }
    }

    /**
     * Pre-order walk: each bone comes before its children, so root A with children B then C yields
     * [A, B, C].
     */
    public List<Bone> getBones(Bone bone) {
        List<Bone> bones = new ArrayList<>();
        bones.add(bone);
        if (bone.childModels != null) {
            for (Bone childModel : bone.childModels) {
                bones.addAll(getBones(childModel));
            }
        }
        return bones;
    }

    /**
     * Fixed pivot plus an offset that copy adds on top of a model part's position.
     */
    static class Offset {

        private final float pivotX, pivotY, pivotZ;
        private final float offsetX, offsetY, offsetZ;

        public Offset(float pivotX, float pivotY, float pivotZ, float offsetX, float offsetY, float offsetZ) {
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            this.pivotZ = pivotZ;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.offsetZ = offsetZ;
        }
    }

    /**
     * Copies a player model part's rotation into the bone, negating Y to match the flipped Y axis.
     * It sets the fixed pivot, unhides the bone and resets childScale to 1 before render applies
     * any child scaling.
     */
    private void copy(ModelRenderer renderer, Bone bone, Offset offset) {
        bone.rotateAngleX = renderer.field_78795_f;
        bone.rotateAngleY = -renderer.field_78796_g;
        bone.rotateAngleZ = renderer.field_78808_h;
        bone.pivotX = offset.pivotX;
        bone.pivotY = offset.pivotY;
        bone.pivotZ = offset.pivotZ;
        // These add rather than assign, so repeated calls pile up unless the offsets are reset
        // between renders. For example, RIGHT_ARM with a part Y of 2 adds -2 + 2 = 0 to
        // animOffsetY.
        bone.animOffsetX += renderer.field_78800_c + offset.offsetX;
        bone.animOffsetY += -renderer.field_78797_d + offset.offsetY;
        bone.animOffsetZ += renderer.field_78798_e + offset.offsetZ;
        bone.isHidden = false;
        bone.childScale = 1;
    }

    /**
     * Resets the root bone's animation offsets, passing true.
     */
    public void resetAngles() {
        rootBone.resetAnimationOffsets(true);
    }
}
