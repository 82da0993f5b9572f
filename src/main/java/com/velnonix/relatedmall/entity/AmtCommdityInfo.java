/*
 * Holds one commodity's catalogue data as mutable fields behind plain getters and setters, with
 * Java serialization enabled so an instance can be written out and read back whole. Every value
 * except id is a String, so prices and weight arrive as text and any arithmetic on them needs
 * parsing first.
 */
package com.velnonix.relatedmall.entity;

import java.io.Serializable;

public class AmtCommdityInfo implements Serializable {

    /**
     * A fixed serialVersionUID of 1 keeps streams written earlier readable after compatible edits
     * to the fields; changing it makes those older streams fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public String getForFill() {
        return forFill;
    }

    public void setForFill(String forFill) {
        this.forFill = forFill;
    }

    /**
     * forFill starts as the empty string while every other String field starts as null, so on a
     * fresh instance toString prints forFill='' but, for example, weight='null'.
     */
    private String forFill = "";

    // t_category_id 分类id
    private String t_category_id;

    // commodity_name 商品名称
    private String commodity_name;

    // 优惠价
    private String cheap_price;

    // 参考价
    private String reference_price;

    // 重量
    private String weight;

    // 图片
    private String list_image_url;

    // id
    private int id;

    public String getT_category_id() {
        return t_category_id;
    }

    public void setT_category_id(String t_category_id) {
        this.t_category_id = t_category_id;
    }

    public String getCommodity_name() {
        return commodity_name;
    }

    public void setCommodity_name(String commodity_name) {
        this.commodity_name = commodity_name;
    }

    public String getCheap_price() {
        return cheap_price;
    }

    public void setCheap_price(String cheap_price) {
        this.cheap_price = cheap_price;
    }

    public String getReference_price() {
        return reference_price;
    }

    public void setReference_price(String reference_price) {
        this.reference_price = reference_price;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getList_image_url() {
        return list_image_url;
    }

    public void setList_image_url(String list_image_url) {
        this.list_image_url = list_image_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Builds the text by plain concatenation, with Strings quoted and the int bare, so an unset id
     * prints as id=0.
     */
    @Override
    public String toString() {
        return "AmtCommdityInfo{" +
                "t_category_id='" + t_category_id + '\'' +
                ", commodity_name='" + commodity_name + '\'' +
                ", cheap_price='" + cheap_price + '\'' +
                ", reference_price='" + reference_price + '\'' +
                ", weight='" + weight + '\'' +
                ", list_image_url='" + list_image_url + '\'' +
                ", id=" + id +
                ", forFill='" + forFill + '\'' +
                '}';
    }
}
