package gg.brivodor.model;

/**
 * One asset file of a cosmetic (geometry, animations or texture); CosmeticsManager opens it by its url.
 */
public class EssentialAsset {

    private final String url;

    public EssentialAsset(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
