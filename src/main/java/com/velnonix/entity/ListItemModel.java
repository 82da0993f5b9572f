package com.velnonix.entity;

/**
 * One row of the post detail list: type picks the row layout (0 a journal entry SubLog, 1 the
 * post, 2 a Comment) and object holds the item.
 */
public class ListItemModel {
    private int type;
    private Object object;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
