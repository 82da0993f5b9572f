/*
 * Parcelable holder for one supplier's group of order items, with a supplier id, an item count and
 * a price kept as a string. The Parcel constructor and writeToParcel handle the four fields in the
 * same order: id, count, price, then the list.
 */
package com.velnonix.relatedmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SupplierInfo implements Parcelable {
    ArrayList<OrderRelate> shoppingList;
    private int t_supplier_id;
    private int TotalCount;
    private String TotalPrice;

    /**
     * Reads the fields in the exact order writeToParcel writes them. If one side is reordered
     * without the other, every later field is read from the wrong position.
     */
    protected SupplierInfo(Parcel in) {
        t_supplier_id = in.readInt();
        TotalCount = in.readInt();
        TotalPrice = in.readString();
        // Each element is rebuilt through OrderRelate.CREATOR. A list written as null by
        // writeTypedList comes back as null, not as an empty list.
        shoppingList = in.createTypedArrayList(OrderRelate.CREATOR);
    }

    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel, for example when one
     * travels in Intent extras.
     */
    public static final Creator<SupplierInfo> CREATOR = new Creator<SupplierInfo>() {
        @Override
        public SupplierInfo createFromParcel(Parcel in) {
            return new SupplierInfo(in);
        }

        @Override
        public SupplierInfo[] newArray(int size) {
            return new SupplierInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(t_supplier_id);
        dest.writeInt(TotalCount);
        dest.writeString(TotalPrice);
        dest.writeTypedList(shoppingList);
    }

    public ArrayList<OrderRelate> getShoppingList() {
        return shoppingList;
    }

    public void setShoppingList(ArrayList<OrderRelate> shoppingList) {
        this.shoppingList = shoppingList;
    }

    public int getT_supplier_id() {
        return t_supplier_id;
    }

    public void setT_supplier_id(int t_supplier_id) {
        this.t_supplier_id = t_supplier_id;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.TotalCount = totalCount;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.TotalPrice = totalPrice;
    }

    @Override
    public String toString() {
        return "SupplierInfo{" +
                "shoppingList=" + shoppingList +
                ", t_supplier_id=" + t_supplier_id +
                ", TotalCount=" + TotalCount +
                ", TotalPrice='" + TotalPrice + '\'' +
                '}';
    }
}
