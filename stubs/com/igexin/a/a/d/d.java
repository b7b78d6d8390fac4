// Stands in for the push SDK's task base: the scheduler runs b(), then c().
package com.igexin.a.a.d;

public abstract class d {
    public boolean z;
    public boolean U;

    public d(int priority) {
    }

    /** The task type. */
    public abstract int a_();

    /** The work. */
    public void b() {
    }

    /** Clean-up after the work. */
    public void c() {
    }

    /** Marks the task done. */
    public abstract void d();

    protected abstract void e();
}
