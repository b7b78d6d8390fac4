// Stands in for the push SDK's extension list: b() maps each key to its entry.
package com.igexin.push.core.bean;

import java.util.HashMap;
import java.util.Map;

public class f {
    private final Map<String, e> entries = new HashMap<String, e>();

    public Map<String, e> b() {
        return entries;
    }
}
