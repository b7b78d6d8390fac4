package com.evdaza.xitie.service;

import com.a.a.t;

public class JsonUtils {

    //optstring
    public static String optString(t v, String defaultValue){
        return v != null?v.b():defaultValue;
    }


    public static int optInt(t v, int defaultValue){
        return v != null?v.e(): defaultValue;
    }
}
