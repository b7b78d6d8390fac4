// Stands in for one of the push SDK's config-saving tasks: writes config rows 1–19 from j.
package com.igexin.push.a;

class e extends b_2 {
    e(a_2 dao) {
        super(dao);
    }
}
