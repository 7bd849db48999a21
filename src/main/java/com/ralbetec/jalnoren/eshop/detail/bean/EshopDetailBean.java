/*
 * Holds one entry of the product detail list: an image, an optional video path and the goods id.
 */
package com.ralbetec.jalnoren.eshop.detail.bean;

import android.text.TextUtils;

public class EshopDetailBean {

    public EshopDetailBean() {

    }


    public EshopDetailBean(String image, String videoPath, int itemType, String goodsId) {
        this.image = image;
        this.videoPath = videoPath;
        this.itemType = itemType;
        this.goodsId = goodsId;
    }

    private String image;

    private String videoPath;

    private String goodsId;

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * The type is derived, not stored: a non-empty videoPath gives TYPE_VIDEO, and a null or empty
     * one gives TYPE_IMAGE, whatever the constructor or setItemType stored.
     */
    public int getItemType() {
        if (!TextUtils.isEmpty(videoPath)) {
            return ItemType.TYPE_VIDEO;
        } else {
            return ItemType.TYPE_IMAGE;
        }
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private int itemType;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Declared as an annotation type but used here as a holder of the two int constants.
     */
    public @interface ItemType {
        int TYPE_IMAGE = 0;
        int TYPE_VIDEO = 1;
    }
}
