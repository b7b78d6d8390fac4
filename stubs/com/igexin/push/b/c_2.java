// Stands in for the push SDK's follow-up task type, run after a database task.
package com.igexin.push.b;

public abstract class c_2 extends com.igexin.a.a.d.d {
    protected c_2(int priority) {
        super(priority);
    }
}
