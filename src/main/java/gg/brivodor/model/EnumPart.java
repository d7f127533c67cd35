package gg.brivodor.model;

/**
 * The player model parts a cosmetic's bones can follow.
 */
public enum EnumPart {
    RIGHT_ARM, LEFT_ARM, BODY, LEFT_LEG, RIGHT_LEG, HEAD;

    /**
     * The part a bone is named after, Bedrock style ("rightArm", "head", ...; any case, "_" ignored), or
     * null for any other bone.
     */
    public static EnumPart fromBoneName(String name) {
        for (EnumPart part : values()) {
            if (part.name().replace("_", "").equalsIgnoreCase(name.replace("_", ""))) {
                return part;
            }
        }
        return null;
    }
}
