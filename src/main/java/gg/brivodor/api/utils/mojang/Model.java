package gg.brivodor.api.utils.mojang;

/** A skin's player model: the classic arms, or the slim ones. */
public enum Model {
    STEVE("default"),
    ALEX("slim");

    private final String variant;

    Model(String variant) {
        this.variant = variant;
    }

    /** The name the profile service uses for the model. */
    public String getVariant() {
        return variant;
    }
}
