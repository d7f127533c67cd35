package gg.brivodor.model;

import gg.brivodor.universal.UGraphics;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;

/**
 * A node of a BedrockModel's bone tree: its cubes and child bones turn about its pivot (model
 * units, Y down, angles in radians), moved by the animation offsets and scaled by childScale.
 */
public class Bone {

    public final BedrockModel model;
    public final String boxName;
    public Bone parent;
    public List<Bone> childModels;
    public final List<Cube> cubeList = new ArrayList<>();

    public float textureWidth = 64;
    public float textureHeight = 32;
    public float pivotX, pivotY, pivotZ;
    public float rotateAngleX, rotateAngleY, rotateAngleZ;
    public float animOffsetX, animOffsetY, animOffsetZ;
    public float childScale = 1;
    public boolean mirror;
    /**
     * A hidden bone is not drawn, nor are its children.
     */
    public boolean isHidden;
    /**
     * True or false shows or hides the bone and, unless they say otherwise, its children; null
     * follows the parent.
     */
    public Boolean visible;
    /**
     * Whether the bone is drawn, as propagateVisibility resolved it.
     */
    public boolean showModel = true;

    public Bone(BedrockModel model, String name) {
        this.model = model;
        this.boxName = name;
    }

    public void setTextureSize(int width, int height) {
        textureWidth = width;
        textureHeight = height;
    }

    public void addChild(Bone child) {
        if (childModels == null) {
            childModels = new ArrayList<>();
        }
        childModels.add(child);
    }

    public void propagateVisibility(boolean parentVisible) {
        showModel = visible != null ? visible : parentVisible;
        if (childModels != null) {
            for (Bone child : childModels) {
                child.propagateVisibility(showModel);
            }
        }
    }

    public void resetAnimationOffsets(boolean recursive) {
        animOffsetX = animOffsetY = animOffsetZ = 0;
        if (recursive && childModels != null) {
            for (Bone child : childModels) {
                child.resetAnimationOffsets(true);
            }
        }
    }

    /**
     * Draws the cubes and children; offset is added to every texture V (the texture animation frame).
     */
    public void render(float scale, float offset) {
        if (isHidden || !showModel) return;
        UGraphics.pushMatrix();
        GlStateManager.func_179109_b((pivotX + animOffsetX) * scale, (pivotY + animOffsetY) * scale, (pivotZ + animOffsetZ) * scale);
        GlStateManager.func_179114_b((float) Math.toDegrees(rotateAngleZ), 0, 0, 1);
        GlStateManager.func_179114_b((float) Math.toDegrees(rotateAngleY), 0, 1, 0);
        GlStateManager.func_179114_b((float) Math.toDegrees(rotateAngleX), 1, 0, 0);
        GlStateManager.func_179139_a(childScale, childScale, childScale);
        GlStateManager.func_179109_b(-pivotX * scale, -pivotY * scale, -pivotZ * scale);
        for (Cube cube : cubeList) {
            cube.render(scale, offset);
        }
        if (childModels != null) {
            for (Bone child : childModels) {
                child.render(scale, offset);
            }
        }
        UGraphics.popMatrix();
    }
}
