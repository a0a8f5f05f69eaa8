/*
 * Opens the app's SQLite database and, when it is first created, runs the CREATE_TABLES statements
 * in order.
 */
package com.dalnelia.shoppingguide.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库（唯一的SQLiteOpenHelper），各DAO共用
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "shopping_guide.db";
    private static final int DB_VERSION = 1;

    /**
     * 建表语句
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE goods_list_order_by (id INTEGER PRIMARY KEY AUTOINCREMENT, goods_list TEXT, list_order_by TEXT)",
            "CREATE TABLE today_classify (id INTEGER PRIMARY KEY AUTOINCREMENT, cid INTEGER, name TEXT)",
            SearchHistoryDao.CREATE_TABLE,
    };

    public DbHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String createSql : CREATE_TABLES) {
            db.execSQL(createSql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
