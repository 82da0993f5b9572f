/*
 * Callback for an IM login's result: success, or failure with error details.
 */
package com.zennenor;

public interface AliOpenIMInterface {
    void onLoginSuccess();
    void onLoginFail(int errCode, String errMsg);
}
