/*
 * Pairs an account string with an int flag named online, exposed through getters and setters, and
 * prints both from toString.
 */
package com.velnonix.entity;

import java.io.Serializable;

public class DoctorOnline implements Serializable {
    private String Kefu_Account;
    /**
     * An int field defaults to 0 when never set, so an unset instance reads as 0 rather than null.
     */
    private int online;

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getKefu_Account() {
        return Kefu_Account;
    }

    public void setKefu_Account(String kefu_Account) {
        Kefu_Account = kefu_Account;
    }

    @Override
    public String toString() {
        return "DoctorOnline{" +
                "online=" + online +
                ", Kefu_Account='" + Kefu_Account + '\'' +
                '}';
    }
}
