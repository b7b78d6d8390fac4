// Stands in for the push SDK's config values, rows 1–19 of the config table (x: the extension list of row 20).
package com.igexin.push.a;

public class j {
    public static Integer e, f, h, i;
    public static Long g, t;
    public static Boolean j, k, l_2, m, n, o, p, q, r, s, u, v, w;
    public static com.igexin.push.core.bean.f x;
}
