// Stands in for the HTTP client library's RequestCallBack: both answers arrive on the main thread.
package com.b.a.c.a;

import com.b.a.b.b_2;
import com.b.a.c.h;

public abstract class d<T> {
    public abstract void a(h<T> info);

    public abstract void a(b_2 error, String message);
}
