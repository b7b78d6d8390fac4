// Stands in for the push SDK's runtime values: D the blob key (unused here), P the recorded SDK version, ac the extension directory.
package com.igexin.push.core;

public class g {
    public static String D;
    public static String P;
    public static String ac;
}
