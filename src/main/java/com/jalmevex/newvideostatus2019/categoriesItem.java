package com.jalmevex.newvideostatus2019;

/**
 * Immutable category entry. The newImages array is stored and returned as the same reference, so
 * changes by a caller show through. isRate must be non-null for the adapter.
 */
class categoriesItem {

    private final String name;
    private final int adCount;
    private final String imageName;
    private final Boolean isRate;
    private final String[] newImages;

    public categoriesItem(String name, int adCount, Boolean isRate, String[] newImages, String imageName) {
        this.name = name;
        this.adCount = adCount;
        this.isRate = isRate;
        this.newImages = newImages;
        this.imageName = imageName;
    }

    public String getName() {
        return name;
    }

    public int getadCount() {
        return adCount;
    }

    public Boolean getisRate() {
        return isRate;
    }

    public String[] getNewImages() {
        return newImages;
    }

    public String getImageName() {
        return imageName;
    }
}
