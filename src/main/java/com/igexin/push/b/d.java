/*
 * Base for database work: b() obtains a writable database via f.a().i(), runs the subclass's a()
 * against it, and then, if f_3 is set, passes that follow-up to com.igexin.a.a.b.d.c(). c() closes
 * any cursor a subclass left open in d_3.
 */
package com.igexin.push.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.store.i;
import com.igexin.push.core.f;

public abstract class d extends com.igexin.a.a.d.d
{
	private static final String a = i.a;

	protected SQLiteDatabase c;
	protected Cursor d_3;
	protected ContentValues e;
	public c_2 f_3;

	public d()
	{
		super(1);
	}

	public d(ContentValues values)
	{
		super(1);
		this.e = values;
	}

	public abstract void a();

	@Override
	public final int a_()
	{
		return -2147483640;
	}

	@Override
	public void b()
	{
		super.b();
		// Subclasses read c inside a(), which runs only after this assignment.
		this.c = f.a().i().getWritableDatabase();
		a();
		// 有后续任务时交给调度器执行
		if(f_3 != null) {
			com.igexin.a.a.b.d.c().a(f_3);
			com.igexin.a.a.b.d.c().d();
		}
	}

	@Override
	public void c()
	{
		super.c();
		if ((this.d_3 != null) && (!this.d_3.isClosed())) {
			try
			{
				this.d_3.close();
				return;
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
	}

	@Override
	public void d()
	{
		this.z = true;
		this.U = true;
	}

	@Override
	protected void e()
	{
	}
}
