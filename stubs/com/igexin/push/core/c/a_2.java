// Stands in for the push SDK's store interface: a(db) create, b(db) load, c(db) save.
package com.igexin.push.core.c;

import android.database.sqlite.SQLiteDatabase;

public interface a_2 {
    void a(SQLiteDatabase db);

    void b(SQLiteDatabase db);

    void c(SQLiteDatabase db);
}
