/*
 * Rewrites config row 15 with the current value of j.h.
 */
package com.igexin.push.a;

class c_2 extends com.igexin.push.b.d
{
	final a_2 a;

	c_2(a_2 dao)
	{
		a = dao;
	}

	@Override
	public void a()
	{

		a_2.access$000(a, this.c, 15, String.valueOf(j.h));
	}
}
