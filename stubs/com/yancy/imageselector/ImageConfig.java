/*
 * Stand-in for yancy ImageSelector's com.yancy.imageselector.ImageConfig (not served): how the
 * picker opens (single or multiple selection and its limit, camera entry, colours, submit title,
 * camera folder, image loader). The stand-in picker hands on to the app's own gallery screen,
 * which uses the selection mode, the limit and the camera entry.
 */
package com.yancy.imageselector;

public class ImageConfig {

    /** The limit of a multiple selection when the caller sets none. */
    static final int DEFAULT_MAX_SIZE = 9;

    final ImageLoader imageLoader;
    final boolean mutiSelect;
    final int maxSize;
    final boolean showCamera;
    final int steepToolBarColor;
    final int titleBgColor;
    final String titleSubmit;
    final int titleSubmitTextColor;
    final String filePath;

    private ImageConfig(Builder builder) {
        this.imageLoader = builder.imageLoader;
        this.mutiSelect = builder.mutiSelect;
        this.maxSize = builder.maxSize;
        this.showCamera = builder.showCamera;
        this.steepToolBarColor = builder.steepToolBarColor;
        this.titleBgColor = builder.titleBgColor;
        this.titleSubmit = builder.titleSubmit;
        this.titleSubmitTextColor = builder.titleSubmitTextColor;
        this.filePath = builder.filePath;
    }

    public static class Builder {
        private final ImageLoader imageLoader;
        private boolean mutiSelect = true;
        private int maxSize = DEFAULT_MAX_SIZE;
        private boolean showCamera;
        private int steepToolBarColor;
        private int titleBgColor;
        private String titleSubmit;
        private int titleSubmitTextColor;
        private String filePath;

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        public Builder steepToolBarColor(int color) {
            this.steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            this.titleBgColor = color;
            return this;
        }

        public Builder showCamera() {
            this.showCamera = true;
            return this;
        }

        public Builder titleSubmit(String title) {
            this.titleSubmit = title;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            this.titleSubmitTextColor = color;
            return this;
        }

        public Builder filePath(String path) {
            this.filePath = path;
            return this;
        }

        public Builder singleSelect() {
            this.mutiSelect = false;
            return this;
        }

        public Builder mutiSelect() {
            this.mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
