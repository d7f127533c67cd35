/*
 * Pairs each player model with its variant string: STEVE gives "default" and ALEX gives "slim".
 */
package gg.brivodor.api.utils.mojang;

public enum Model {
    STEVE("default"),
    ALEX("slim");

    private final String variant;

    Model(String variant) {
        this.variant = variant;
    }

    public String getVariant() {
        return variant;
    }
}
