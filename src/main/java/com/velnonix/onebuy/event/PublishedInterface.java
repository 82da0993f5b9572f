/*
 * Single-hook callback with the same signature as CutDownInterface, but a distinct type.
 */
package com.velnonix.onebuy.event;

public interface PublishedInterface {

    void onCutDownEnd();
}
