/*
 * Callback that receives a price passed as a String, not a number.
 */
package com.velnonix.onebuy.event;

public interface RechargePriceInterface {

    void onRechargePrice(String price);
}
