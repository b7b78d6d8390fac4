// Stands in for one of the push SDK's config-saving tasks: writes config rows 1–19 from j.
package com.igexin.push.a;

class g extends b_2 {
    g(a_2 dao) {
        super(dao);
    }
}
