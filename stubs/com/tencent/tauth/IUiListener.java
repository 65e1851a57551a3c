// Stand-in for the QQ (Tencent open SDK) interface com.tencent.tauth.IUiListener.
package com.tencent.tauth;

/** Outcome of a QQ request. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
