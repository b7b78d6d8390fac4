// Stands in for the QQ SDK's error: field b is the message.
package com.tencent.tauth;

public class UiError {
    public final String b;

    public UiError(String message) {
        b = message;
    }
}
