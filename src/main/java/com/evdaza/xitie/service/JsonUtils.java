/*
 * Reads a Gson element as a string or int, using the default only when the element reference is
 * null, such as a missing key.
 */
package com.evdaza.xitie.service;

import com.google.gson.JsonElement;

public class JsonUtils {

    //optstring
    public static String optString(JsonElement v, String defaultValue){
        return v != null?v.getAsString():defaultValue;
    }


    public static int optInt(JsonElement v, int defaultValue){
        return v != null?v.getAsInt(): defaultValue;
    }
}
