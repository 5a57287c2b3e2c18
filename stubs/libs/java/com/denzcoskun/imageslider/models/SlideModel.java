package com.denzcoskun.imageslider.models;

/**
 * Small stand-in for the SlideModel of the library com.denzcoskun.imageslider, which the package
 * registry does not serve: one image of the slider, by URL.
 */
public class SlideModel {

    private String imageUrl;

    /**
     * Keeps no title, unlike the library's SlideModel.
     */
    public SlideModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
