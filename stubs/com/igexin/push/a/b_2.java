// Stands in for the push SDK's config-saving task: writes config rows 1–19 from j.
package com.igexin.push.a;

class b_2 extends com.igexin.push.b.d {
    final a_2 a;

    b_2(a_2 dao) {
        a = dao;
    }

    @Override
    public void a() {
        a.c(this.c);
    }
}
