/*
 * Callback for automatic login; MyFragment's implementation requests the balance again.
 */
package com.velnonix.onebuy.event;

public interface AutoSignInInterface {
    void autoSignIn();
}
