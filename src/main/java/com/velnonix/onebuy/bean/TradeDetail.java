/*
 * Serializable aggregate for one trade view: it nests a Commodity and a Trade and adds the latest
 * trade number, a numberA string, client IP, city and a current-time value. Getters return the
 * nested objects by reference, so changes made through them show up here.
 */
package com.velnonix.onebuy.bean;

import java.io.Serializable;

public class TradeDetail implements Serializable{

    private Commodity commodity;
    private Trade trade;
    private String lastestTradeno;
    private String numberA;

    private String ip;

    /**
     * curTime is a long defaulting to 0, and Trade has its own curTime and city; the two copies
     * are independent and neither class keeps them in step.
     */
    private long curTime;

    private String city;

    public Commodity getCommodity() {
        return commodity;
    }

    public void setCommodity(Commodity commodity) {
        this.commodity = commodity;
    }

    public Trade getTrade() {
        return trade;
    }

    public void setTrade(Trade trade) {
        this.trade = trade;
    }

    public String getLastestTradeno() {
        return lastestTradeno;
    }

    public void setLastestTradeno(String lastestTradeno) {
        this.lastestTradeno = lastestTradeno;
    }

    public String getNumberA() {
        return numberA;
    }

    public void setNumberA(String numberA) {
        this.numberA = numberA;
    }


    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        // Prints commodity and trade through their own toString methods, so the output nests their
        // full field lists.
        return "TradeDetail{" +
                "commodity=" + commodity +
                ", trade=" + trade +
                ", lastestTradeno='" + lastestTradeno + '\'' +
                ", numberA='" + numberA + '\'' +
                ", ip='" + ip + '\'' +
                ", curTime='" + curTime + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
