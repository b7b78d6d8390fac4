// Stands in for the HTTP client library's ResponseInfo: field a is the result.
package com.b.a.c;

public class h<T> {
    public final T a;

    public h(T result) {
        a = result;
    }
}
