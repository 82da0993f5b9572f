/*
 * Login outcome callbacks: userid and usersig on success, or errCode and errMsg on error.
 */
package com.velnonix.event;

public interface DialogLoginInterface {

    void onDialogLoginSuccess(String userid, String usersig);

    void onDialogLoginError(int errCode, String errMsg);

}
