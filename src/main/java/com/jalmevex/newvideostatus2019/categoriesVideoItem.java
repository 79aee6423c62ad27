package com.jalmevex.newvideostatus2019;

/**
 * Same fields as categoriesItem, except a single category String in place of the newImages array.
 * Instances never change after construction.
 */
class categoriesVideoItem {

    private final String name;
    private final int adCount;
    private final String imageName;
    private final Boolean isRate;
    private final String category;

    public categoriesVideoItem(String name, int adCount, Boolean isRate, String category, String imageName) {
        this.name = name;
        this.adCount = adCount;
        this.isRate = isRate;
        this.category = category;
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

    public String getCategory() {
        return category;
    }

    public String getImageName() {
        return imageName;
    }
}
