/*
 * Keeps saved sort orders per goods list in goods_list_order_by through its own DbHelper. insert
 * adds a row, update and delete act on rows matched by a raw where clause, and query maps each
 * matching row into a Goods_List_Order_By.
 */
package com.dalnelia.shoppingguide.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnelia.shoppingguide.dao.interfaces.GoodsListDao;
import com.dalnelia.shoppingguide.model.db.Goods_List_Order_By;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表排序表 goods_list_order_by
 */
public class GoodsListDaoImpl implements GoodsListDao {

    private static final String TABLE = "goods_list_order_by";

    private final DbHelper helper;

    public GoodsListDaoImpl(Context context) {
        helper = new DbHelper(context);
    }

    @Override
    public void insert(Goods_List_Order_By orderBy) {
        ContentValues values = new ContentValues();
        values.put("goods_list", orderBy.getGoodsList());
        values.put("list_order_by", orderBy.getListOrderBy());
        // Adds a new row on every call and does not replace an existing row for the same
        // goods_list.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    @Override
    public void delete(String where) {
        // where is raw SQL with no bound arguments; a null where deletes every row.
        helper.getWritableDatabase().delete(TABLE, where, null);
    }

    @Override
    public void update(ContentValues values, String where) {
        helper.getWritableDatabase().update(TABLE, values, where, null);
    }

    @Override
    public List<Goods_List_Order_By> query(String where, String orderBy) {
        List<Goods_List_Order_By> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // A null column list selects all columns. where and orderBy go into the SQL as given, and
        // null means no filter or the default order.
        Cursor cursor = db.query(TABLE, null, where, null, null, null, orderBy);
        while (cursor.moveToNext()) {
            Goods_List_Order_By item = new Goods_List_Order_By();
            item.setGoodsList(cursor.getString(cursor.getColumnIndex("goods_list")));
            item.setListOrderBy(cursor.getString(cursor.getColumnIndex("list_order_by")));
            list.add(item);
        }
        cursor.close();
        return list;
    }
}
