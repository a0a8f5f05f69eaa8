/*
 * Stores the home-page categories in today_classify. replaceAll swaps the whole set inside one
 * transaction, and query maps matching rows back to Today_Classify objects with their cid and
 * name.
 */
package com.dalnelia.shoppingguide.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnelia.shoppingguide.dao.interfaces.TodayClassifyDao;
import com.dalnelia.shoppingguide.model.db.Today_Classify;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类表 today_classify
 */
public class TodayClassifyDaoImpl implements TodayClassifyDao {

    private static final String TABLE = "today_classify";

    private final DbHelper helper;

    public TodayClassifyDaoImpl(Context context) {
        helper = new DbHelper(context);
    }

    @Override
    public void replaceAll(List<Today_Classify> classifyList) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // If anything before setTransactionSuccessful throws, endTransaction rolls the work back
        // and the old categories stay in place.
        db.beginTransaction();
        try {
            // Every row is removed first, so an empty list leaves the table empty.
            db.delete(TABLE, null, null);
            for (Today_Classify classify : classifyList) {
                ContentValues values = new ContentValues();
                values.put("cid", classify.getCid());
                values.put("name", classify.getName());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<Today_Classify> query(String where, String orderBy) {
        List<Today_Classify> list = new ArrayList<>();
        // where and orderBy are raw SQL; with a null orderBy, SQLite does not promise any row
        // order.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, where, null, null, null, orderBy);
        while (cursor.moveToNext()) {
            Today_Classify classify = new Today_Classify();
            classify.setCid(cursor.getInt(cursor.getColumnIndex("cid")));
            classify.setName(cursor.getString(cursor.getColumnIndex("name")));
            list.add(classify);
        }
        cursor.close();
        return list;
    }
}
