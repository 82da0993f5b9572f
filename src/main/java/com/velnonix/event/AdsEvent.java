/*
 * Carries one Ads value in a public, mutable field as a BaseEvent.
 */
package com.velnonix.event;

import com.velnonix.entity.Ads;

public class AdsEvent implements BaseEvent {
    public Ads ads;
}
