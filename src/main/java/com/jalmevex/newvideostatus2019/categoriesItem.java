package com.jalmevex.newvideostatus2019;

/**
 * Immutable category entry. The category array is stored and returned as the same reference, so
 * changes by a caller show through. isRate must be non-null for the adapter.
 */
class categoriesItem {

    private final String name;
    private final int adCount;
    private final String imageName;
    private final Boolean isRate;
    private final String[] category;

    public categoriesItem(String name, int adCount, Boolean isRate, String[] category, String imageName) {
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

    public String[] getCategory() {
        return category;
    }

    public String getImageName() {
        return imageName;
    }
}
