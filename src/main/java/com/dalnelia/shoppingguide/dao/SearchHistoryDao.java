/*
 * Keeps search words in search_history, one row per distinct name, and lists them newest first by
 * ordering on the autoincrement id.
 */
package com.dalnelia.shoppingguide.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：新的在前，同一个词只留最新一条
 */
public class SearchHistoryDao {

    /**
     * The UNIQUE constraint on name is what lets add replace an older row holding the same word.
     */
    static final String CREATE_TABLE = "CREATE TABLE search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)";

    private final DbHelper helper;

    public SearchHistoryDao(Context context) {
        helper = new DbHelper(context);
    }

    public void add(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // 已有的词删掉旧行再插入，排到最前
        helper.getWritableDatabase().insertWithOnConflict("search_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<String> list() {
        List<String> names = new ArrayList<>();
        // A replaced word gets a new id, so searching 'a', then 'b', then 'a' again lists 'a',
        // 'b'.
        Cursor cursor = helper.getReadableDatabase().query("search_history", new String[]{"name"}, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    public void clear() {
        helper.getWritableDatabase().delete("search_history", null, null);
    }
}
