/*
 * Persists settings held in static fields of j as rows of a "config" table, each row an integer id
 * with one value. b(SQLiteDatabase) reads all rows in id order and sets the matching field, and
 * c(SQLiteDatabase) writes ids 1 to 19 back as text through the private row writers. The
 * no-argument b() to g() each pass a new object built around this instance to
 * com.igexin.a.a.b.d.c().a, and a() returns one shared instance.
 */
package com.igexin.push.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class a_2 implements com.igexin.push.core.c.a_2
{
	@Override
	public void a(SQLiteDatabase db)
	{
	}

	/**
	 * The shared instance, created on the first call to a().
	 */
	private static a_2 a;

	public static a_2 a() {
		if (a == null) {
			a = new a_2();
		}
		return a;
	}

	/**
	 * Uses replace, so when id is the table's unique key an earlier row for the same setting is
	 * removed and each setting keeps a single row.
	 */
	private void a(SQLiteDatabase db, int id, String value)
	{
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("value", value);
		db.replace("config", null, values);
	}

	/**
	 * Blob variant of the same write; id 20 is the only row b(SQLiteDatabase) reads as a blob.
	 */
	private void a(SQLiteDatabase db, int id, byte[] value)
	{
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("value", value);
		db.replace("config", null, values);
	}

	/**
	 * Package-level entry points to the private writers; c_2 uses access$000 to write one row
	 * through a given instance.
	 */
	static void access$000(a_2 dao, SQLiteDatabase db, int id, String value)
	{
		dao.a(db, id, value);
	}

	static void access$100(a_2 dao, SQLiteDatabase db, int id, byte[] value)
	{
		dao.a(db, id, value);
	}

	/**
	 * Wraps this instance in a b_2 and passes it on with flags false, true; g() is the only method
	 * here passing true, false instead.
	 */
	public void b()
	{
		com.igexin.a.a.b.d.c().a(new b_2(this), false, true);
	}

	@Override
	public void b(SQLiteDatabase database)
	{
		// Declared outside the try so the finally block can close it after a parse failure.
		Cursor cursor = null;
		try {
			// 请求数据，并把数据存取到数据结构Cursor中
			cursor = database.rawQuery("select id, value from config order by id", null);
			if (cursor != null) {
				String s = null;
				byte[] buffer = null;
				// An exception from any parse leaves the loop at once, so ids before it stay
				// applied and later ids keep their earlier values.
				while (cursor.moveToNext()) {
					int id = cursor.getInt(0);

					if (id != 20)
						s = cursor.getString(1);
					else
						buffer = cursor.getBlob(1);

					// 按 id 把配置值写回 j 的字段；值为“null”时置空或保持原值
					switch (id)
					{
						// Ids 1 to 3 turn the text "null", which String.valueOf produces for a
						// null field, back into null; for example "30" under id 1 sets j.e to 30.
						case 1:
							j.e = s.equals("null") ? null : Integer.valueOf(Integer.parseInt(s));
							break;
						case 2:
							j.f = s.equals("null") ? null : Integer.valueOf(Integer.parseInt(s));
							break;
						case 3:
							j.g = s.equals("null") ? null : Long.valueOf(Long.parseLong(s));
							break;
						case 4:
							// From id 4 on, "null" keeps the field's current value instead of
							// clearing it; Boolean.parseBoolean yields true only for "true" in any
							// letter case.
							if (!s.equals("null"))
								j.j = Boolean.valueOf(Boolean.parseBoolean(s));
							break;
						case 5:
							if (!s.equals("null"))
								j.k = Boolean.valueOf(Boolean.parseBoolean(s));
							break;
						case 6:
							if (!s.equals("null"))
								j.l_2 = Boolean.valueOf(Boolean.parseBoolean(s));
							break;
						case 7:
							if (!s.equals("null"))
								j.m = Boolean.valueOf(Boolean.parseBoolean(s));
							break;
						case 8:
							if (!s.equals("null"))
								j.n = Boolean.valueOf(Boolean.parseBoolean(s));
							break;
						case 9:
							if (!s.equals("null"))
								j.o = Boolean.valueOf(Boolean.parseBoolean(s));
							break;
						case 10:
							if (!s.equals("null"))
								j.r = Boolean.valueOf(Boolean.parseBoolean(s));
							break;
						case 11:
							if (!s.equals("null"))
								j.s = Boolean.valueOf(Boolean.parseBoolean(s));
							break;
						case 12:
							if (!s.equals("null"))
								j.t = Long.valueOf(Long.parseLong(s));
							break;
						case 13:
							if (!s.equals("null"))
								j.p = Boolean.valueOf(Boolean.parseBoolean(s));
							break;
						case 14:
							if (!s.equals("null"))
								j.q = Boolean.valueOf(Boolean.parseBoolean(s));
							break;
						case 15:
							if (!s.equals("null"))
								j.h = s.equals("null") ? null : Integer.valueOf(Integer.parseInt(s));
							break;
						case 16:
							if (!s.equals("null"))
								j.i = s.equals("null") ? null : Integer.valueOf(Integer.parseInt(s));
							break;
						case 17:
							if (!s.equals("null"))
								j.u = Boolean.valueOf(Boolean.parseBoolean(s));
							break;
						case 18:
							if (!s.equals("null"))
								j.v = Boolean.valueOf(Boolean.parseBoolean(s));
							break;
						case 19:
							if (!s.equals("null"))
								j.w = Boolean.valueOf(Boolean.parseBoolean(s));
							break;
						case 20:
							if (buffer != null) {
								// 第 20 项以 blob 存储，用 g.D 转换后解析为 JSON
								s = new String(com.igexin.a.a.a.a_2.a(buffer, com.igexin.push.core.g.D));
								if (s != null) {
									j.x = com.igexin.push.core.a.f.a().a(new JSONObject(s));
								}
							}
							break;
					}
				}
			}
		} catch (Exception e) {
			// 读取出错时忽略，保留已读到的值
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// 版本不是 2.2.5.2 时删除扩展文件并记录新版本
		if (!"2.2.5.2".equals(com.igexin.push.core.g.P))	{
			// Each entry of the map from j.x.b() supplies, through c(), a file name under the path
			// g.ac, and that file is removed if it exists.
			if ((j.x != null) && (j.x.b().size() > 0))
			{
				Iterator it = j.x.b().keySet().iterator();
				while (it.hasNext())
				{
					String appId = j.x.b().get(it.next()).c();
					String filePath = com.igexin.push.core.g.ac + "/" + appId;
					System.out.println("delete ext path = " + filePath);

					File file = new File(filePath);
					if (file.exists()) {
						file.delete();
					}
				}
			}
			com.igexin.push.core.c.f.a().a("2.2.5.2");
			com.igexin.push.core.c.f.a().f(0L);
		}
	}



	public void c()
	{
		com.igexin.a.a.b.d.c().a(new c_2(this), false, true);
	}

	@Override
	public void c(SQLiteDatabase database)
	{
		// String.valueOf stores a null field as the text "null", which the reader maps back; id 20
		// is not written here.
		a(database, 1, String.valueOf(j.e));
		a(database, 2, String.valueOf(j.f));
		a(database, 3, String.valueOf(j.g));
		a(database, 4, String.valueOf(j.j));
		a(database, 5, String.valueOf(j.k));
		a(database, 6, String.valueOf(j.l_2));
		a(database, 7, String.valueOf(j.m));
		a(database, 8, String.valueOf(j.n));
		a(database, 9, String.valueOf(j.o));
		a(database, 10, String.valueOf(j.r));
		a(database, 11, String.valueOf(j.s));
		a(database, 12, String.valueOf(j.t));
		// Ids 13 to 16 hold p, q, h and i rather than following field order, so any change must
		// keep the same numbers in b(SQLiteDatabase).
		a(database, 13, String.valueOf(j.p));
		a(database, 14, String.valueOf(j.q));
		a(database, 15, String.valueOf(j.h));
		a(database, 16, String.valueOf(j.i));

		a(database, 17, String.valueOf(j.u));
		a(database, 18, String.valueOf(j.v));
		a(database, 19, String.valueOf(j.w));
	}

	public void d()
	{
		com.igexin.a.a.b.d.c().a(new d(this), false, true);
	}

	public void e()
	{
		com.igexin.a.a.b.d.c().a(new e(this), false, true);
	}

	public void f()
	{
		com.igexin.a.a.b.d.c().a(new f(this), false, true);
	}

	public void g()
	{
		com.igexin.a.a.b.d.c().a(new g(this), true, false);
	}
}
