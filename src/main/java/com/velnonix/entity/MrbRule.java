/*
 * Groups a list of Mrb records under one category, together with its type code, type name, total
 * count and a boolean open flag.
 */
package com.velnonix.entity;

import java.io.Serializable;
import java.util.List;

public class MrbRule implements Serializable {
    /**
     * 总数
     */
    private String TotalCount;
    /**
     * 类型：0 基础数据 天数：例如 （正常 74.63%  6）1 临床化验 天数  2 人体成分
     */
    private String Type;
    /**
     * 类型名称
     */
    private String TypeName;
    /**
     * 对应数据
     */
    private List<Mrb> TypeList;

    /**
     * Starts false and changes only through setOpen. Being a primitive, it is never null.
     */
    private boolean isOpen=false;

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String TotalCount) {
        this.TotalCount = TotalCount;
    }

    /**
     * Type is a string, so the documented codes compare as text, for example "0" rather than 0.
     */
    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    /**
     * Returns the stored list reference, so changes made through it affect this object, and it is
     * null until setTypeList runs.
     */
    public List<Mrb> getTypeList() {
        return TypeList;
    }

    public void setTypeList(List<Mrb> TypeList) {
        this.TypeList = TypeList;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
