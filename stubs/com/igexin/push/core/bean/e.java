// Stands in for the push SDK's extension entry: c() is its file name.
package com.igexin.push.core.bean;

public class e {
    private final String name;

    public e(String name) {
        this.name = name;
    }

    public String c() {
        return name;
    }
}
