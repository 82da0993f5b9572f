package com.velnonix.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A search keyword of the local search history, a row of the ORMLite table that DatabaseHelper
 * creates and MessageStore reads and rewrites.
 */
@DatabaseTable(tableName = "history")
public class History implements Serializable {
    /**
     * Row id given by the database.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String historyWords;

    public String getHistoryWords() {
        return historyWords;
    }

    public void setHistoryWords(String historyWords) {
        this.historyWords = historyWords;
    }
}
