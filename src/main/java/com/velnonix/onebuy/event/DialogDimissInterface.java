/*
 * Two-method callback that reacts separately to success and cancel dismiss hooks.
 */
package com.velnonix.onebuy.event;

public interface DialogDimissInterface {

    void onDialogSuccessDimiss();
    void onDialogCancelDimiss();
}
