/*
 * Represents one commodity line as used around order confirmation and order details: product text,
 * prices, quantities, images, share text and after-sale figures, each behind a getter and setter.
 * It is Android Parcelable, writing 27 values in a fixed order and reading them back in the same
 * order in its only constructor. Outside its package and subclasses, new instances therefore come
 * from CREATOR, which OrderDetailRelate also uses to rebuild its item list. Prices and several
 * counts are Strings, so arithmetic needs parsing.
 */
package com.velnonix.relatedmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderRelate implements Parcelable {

    /**
     *  确认订单
     */
    private String attribute;
    private String cheap_price;


    /**
     * CustomAccount is the 25th of the 27 parceled values, just before after_count.
     */
    public String getCustomAccount() {
        return CustomAccount;
    }

    /**
     * Bare assignment reaches the field because the parameter differs only in first-letter case.
     */
    public void setCustomAccount(String customAccount) {
        CustomAccount = customAccount;
    }

    private String CustomAccount;

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    /**
     * commodityId is an int distinct from id; both are parceled, commodityId third and id sixth.
     */
    private int commodityId;

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    private String smallImg;

    /**
     * isCheck() and setCheck() follow JavaBeans boolean naming, so bean-based tools see this
     * property as check.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getAppendcount() {
        return appendcount;
    }

    public void setAppendcount(int appendcount) {
        this.appendcount = appendcount;
    }

    /**
     * appendcount is an int that reads 0 until set; it is parceled fifth, between smallImg and id.
     */
    private int  appendcount;

    private boolean isCheck;
    /**
     *  我的订单 订单明细
     */
    private int id;
    /**
     * isInvalid is an int, not a boolean, and travels through the parcel as an int right after id.
     */
    private int isInvalid ;
    private String ROWID;
    private String commodity_name;
    private int paycount;
    private String t_category_id ;
    private String weight ;

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getCheap_price() {
        return cheap_price;
    }

    public void setCheap_price(String cheap_price) {
        this.cheap_price = cheap_price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsInvalid() {
        return isInvalid;
    }

    public void setIsInvalid(int isInvalid) {
        this.isInvalid = isInvalid;
    }

    public String getROWID() {
        return ROWID;
    }

    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }



    public String getCommodity_name() {
        return commodity_name;
    }

    public void setCommodity_name(String commodity_name) {
        this.commodity_name = commodity_name;
    }

    public int getPaycount() {
        return paycount;
    }

    public void setPaycount(int paycount) {
        this.paycount = paycount;
    }

    public String getT_category_id() {
        return t_category_id;
    }

    public void setT_category_id(String t_category_id) {
        this.t_category_id = t_category_id;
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

    public String getReference_price() {
        return reference_price;
    }

    public void setReference_price(String reference_price) {
        this.reference_price = reference_price;
    }

    // 图片地址
    private String list_image_url;
    private String reference_price;

    public String getStoragedetails() {
        return storagedetails;
    }

    public void setStoragedetails(String storagedetails) {
        this.storagedetails = storagedetails;
    }

    // 产品详情
    private String storagedetails;

    /**
     * IsFavorite is a String, so whatever text it holds passes through unchanged, including
     * through the parcel.
     */
    public String getIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        IsFavorite = isFavorite;
    }

    private String IsFavorite;

    /**
     * totalCount is a String, unlike the int count fields, so its value needs parsing before
     * arithmetic.
     */
    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    // 产品数量
    private String totalCount;

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    // 详情图片
    private String detailImg;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private String price;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    private String shareUrl;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    /**
     * shareTitle, shareContent and shareImg are parceled one after another, just after shareUrl.
     */
    private String shareTitle;
    private String shareContent;
    private String shareImg;
    /**
     * after_count is an int and after_allow_money a String; they are the last two values in the
     * parcel, in that order.
     */
    private int after_count;
    private String after_allow_money;

    public int getAfter_count() {
        return after_count;
    }

    public void setAfter_count(int after_count) {
        this.after_count = after_count;
    }

    public String getAfter_allow_money() {
        return after_allow_money;
    }

    public void setAfter_allow_money(String after_allow_money) {
        this.after_allow_money = after_allow_money;
    }



    /**
     * Reads the 27 values in exactly the order writeToParcel wrote them, 6 ints and 21 strings. A
     * Parcel stores no field names, so one read out of step shifts every value after it. Swapping
     * the reads of id and isInvalid, both ints, would silently exchange them. Because this
     * constructor is protected, code outside the package reaches it through CREATOR.
     */
    protected OrderRelate(Parcel in) {
        attribute = in.readString();
        cheap_price = in.readString();
        commodityId = in.readInt();
        smallImg = in.readString();
        appendcount = in.readInt();
        id = in.readInt();
        isInvalid = in.readInt();
        ROWID = in.readString();
        commodity_name = in.readString();
        paycount = in.readInt();
        t_category_id = in.readString();
        weight = in.readString();
        list_image_url = in.readString();
        reference_price = in.readString();
        IsFavorite = in.readString();
        storagedetails = in.readString();
        totalCount = in.readString();
        detailImg = in.readString();
        price = in.readString();
        status = in.readString();
        shareUrl = in.readString();
        shareTitle = in.readString();
        shareContent = in.readString();
        shareImg = in.readString();
        CustomAccount = in.readString();
        after_count = in.readInt();
        after_allow_money = in.readString();
    }

    /**
     * Android requires this public static CREATOR; OrderDetailRelate passes it to
     * createTypedArrayList to rebuild each list element.
     */
    public static final Creator<OrderRelate> CREATOR = new Creator<OrderRelate>() {
        @Override
        public OrderRelate createFromParcel(Parcel in) {
            return new OrderRelate(in);
        }

        // Returns an array of the requested size whose slots are all null.
        @Override
        public OrderRelate[] newArray(int size) {
            return new OrderRelate[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each value with writeString or writeInt; a null String is written as null and read
     * back as null. A field added to the class must be written here and read in the constructor at
     * the same position to survive a parcel round trip. OrderDetailRelate nests these entries, so
     * changing this layout changes its parcel too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attribute);
        dest.writeString(cheap_price);
        dest.writeInt(commodityId);
        dest.writeString(smallImg);
        dest.writeInt(appendcount);
        dest.writeInt(id);
        dest.writeInt(isInvalid);
        dest.writeString(ROWID);
        dest.writeString(commodity_name);
        dest.writeInt(paycount);
        dest.writeString(t_category_id);
        dest.writeString(weight);
        dest.writeString(list_image_url);
        dest.writeString(reference_price);
        dest.writeString(IsFavorite);
        dest.writeString(storagedetails);
        dest.writeString(totalCount);
        dest.writeString(detailImg);
        dest.writeString(price);
        dest.writeString(status);
        dest.writeString(shareUrl);
        dest.writeString(shareTitle);
        dest.writeString(shareContent);
        dest.writeString(shareImg);
        dest.writeString(CustomAccount);
        dest.writeInt(after_count);
        dest.writeString(after_allow_money);
    }

    /**
     * Prints isCheck alongside the other fields, with Strings quoted and ints bare, so an unset
     * price shows as price='null' and an unset id as id=0.
     */
    @Override
    public String toString() {
        return "OrderRelate{" +
                "attribute='" + attribute + '\'' +
                ", cheap_price='" + cheap_price + '\'' +
                ", commodityId=" + commodityId +
                ", smallImg='" + smallImg + '\'' +
                ", appendcount=" + appendcount +
                ", id=" + id +
                ", isInvalid=" + isInvalid +
                ", ROWID='" + ROWID + '\'' +
                ", commodity_name='" + commodity_name + '\'' +
                ", isCheck=" + isCheck +
                ", paycount=" + paycount +
                ", t_category_id='" + t_category_id + '\'' +
                ", weight='" + weight + '\'' +
                ", list_image_url='" + list_image_url + '\'' +
                ", reference_price='" + reference_price + '\'' +
                ", IsFavorite='" + IsFavorite + '\'' +
                ", storagedetails='" + storagedetails + '\'' +
                ", totalCount='" + totalCount + '\'' +
                ", detailImg='" + detailImg + '\'' +
                ", price='" + price + '\'' +
                ", status='" + status + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", shareImg='" + shareImg + '\'' +
                ", CustomAccount='" + CustomAccount + '\'' +
                ", after_count=" + after_count +
                ", after_allow_money='" + after_allow_money + '\'' +
                '}';
    }
}
