/*
 * Gson-filled holder for the floating ad, exposing only its image.
 */
package com.dalnelia.shoppingguide.model;

/**
 * 首页悬浮广告
 */
public class FloatAdBean {

    private String image;//广告图片

    public String getImage() {
        return image;
    }
}
