// Stands in for the QQ SDK's error.
package com.tencent.tauth;

public class UiError {
    public final String errorMessage;

    public UiError(String message) {
        errorMessage = message;
    }
}
