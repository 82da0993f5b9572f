package com.velnonix.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A message type of the message page with its latest push and unread count. Also a row of
 * the ORMLite table of DatabaseHelper: MessageStore finds rows by "ID" and resets "NewTipsCount"
 * by "tableId".
 */
@DatabaseTable(tableName = "message")
public class Message implements Serializable {
    /**
     * Row id given by the database.
     */
    @DatabaseField(generatedId = true)
    private int tableId;
    @DatabaseField(columnName = "ID")
    private String ID;
    @DatabaseField(columnName = "TypeName")
    private String TypeName;
    @DatabaseField(columnName = "ImgUrl")
    private String ImgUrl;
    @DatabaseField(columnName = "LastPushTitle")
    private String LastPushTitle;
    @DatabaseField(columnName = "LastPushTime")
    private String LastPushTime;
    @DatabaseField(columnName = "NewTipsCount")
    private int NewTipsCount;

    public int getTableId() {
        return tableId;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getLastPushTitle() {
        return LastPushTitle;
    }

    public void setLastPushTitle(String lastPushTitle) {
        LastPushTitle = lastPushTitle;
    }

    public String getLastPushTime() {
        return LastPushTime;
    }

    public void setLastPushTime(String lastPushTime) {
        LastPushTime = lastPushTime;
    }

    public int getNewTipsCount() {
        return NewTipsCount;
    }

    public void setNewTipsCount(int newTipsCount) {
        NewTipsCount = newTipsCount;
    }
}
