/*
 * Carries one hot search keyword, which is exposed read-only through getK_Name.
 */
package com.velnonix.entity;

import java.io.Serializable;

/**
 * A hot search keyword.
 */
public class HotSearchObject implements Serializable {
    private String K_Name;

    public String getK_Name() {
        return K_Name;
    }
}
