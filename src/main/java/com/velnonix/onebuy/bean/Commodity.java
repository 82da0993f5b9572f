package com.velnonix.onebuy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The commodity of a trade: name, introduction, cover and detail pictures, and the page that
 * describes it.
 */
public class Commodity implements Serializable {
    private String id;
    private String name;
    private String intro;
    private String coverImgUrl;
    private String descriptionUrl;
    private List<CommodityImage> commodityImages;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public List<CommodityImage> getCommodityImages() {
        return commodityImages;
    }
}
