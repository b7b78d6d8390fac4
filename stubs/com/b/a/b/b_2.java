// Stands in for the HTTP client library's HttpException: a failed request.
package com.b.a.b;

public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
