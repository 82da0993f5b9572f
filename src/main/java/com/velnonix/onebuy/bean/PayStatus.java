/*
 * Serializable mix of flags and strings describing payment state: whether a payment password
 * exists, whether a check passed, and two status strings.
 */
package com.velnonix.onebuy.bean;

import java.io.Serializable;

public class PayStatus implements Serializable{

    private boolean hasPayPwd;
    private String status;
    /**
     * The boolean field isRight is exposed as isRight() and setRight(), the JavaBeans form for a
     * property named right, so bean introspection reports the property as right rather than
     * isRight.
     */
    private boolean isRight;
    private String trade_state;

    public boolean isHasPayPwd() {
        return hasPayPwd;
    }

    public void setHasPayPwd(boolean hasPayPwd) {
        this.hasPayPwd = hasPayPwd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public String getTrade_state() {
        return trade_state;
    }

    public void setTrade_state(String trade_state) {
        this.trade_state = trade_state;
    }

    @Override
    public String toString() {
        return "PayStatus{" +
                "hasPayPwd=" + hasPayPwd +
                ", status='" + status + '\'' +
                ", isRight=" + isRight +
                ", trade_state='" + trade_state + '\'' +
                '}';
    }
}
