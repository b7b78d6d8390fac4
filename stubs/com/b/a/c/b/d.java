// Stands in for the HTTP client library's HttpMethod.
package com.b.a.c.b;

public enum d {
    POST, GET
}
