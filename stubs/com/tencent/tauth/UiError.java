// Stand-in for the QQ (Tencent open SDK) class com.tencent.tauth.UiError.
package com.tencent.tauth;

/** An error reported to an IUiListener. */
public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
