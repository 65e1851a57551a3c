// Stand-in for the QQ (Tencent open SDK) class com.tencent.tauth.UiError.
package com.tencent.tauth;

/** An error reported to an IUiListener. */
public class UiError {
}
