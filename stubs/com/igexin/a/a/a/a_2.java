// Stands in for the push SDK's stored-blob codec: hands back the bytes as they were stored; decodes nothing.
package com.igexin.a.a.a;

public class a_2 {
    public static byte[] a(byte[] data, String key) {
        return data;
    }
}
