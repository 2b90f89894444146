/*
 * Stores invoice records in a SQLite table that pairs each faPiaoID with the record's JSON. Every
 * call opens the database through a new SQLiteOpenHelper, whose first open creates the table, and
 * closes it when its try block ends. add writes with REPLACE, and searchOne reads back by key and
 * parses with the same Gson instance. The context comes from MyApp.getContext, so calls need the
 * application to have been created.
 */
package com.syvolin.xyfapiao.Bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.syvolin.xyfapiao.AD.MyApp;

/**
 * 发票记录的存储：SQLite 表 fapiao，每条记录以 JSON 整体保存在一列中
 */
public class FaPiaoBeanSqlUtil {

    private static final FaPiaoBeanSqlUtil ourInstance = new FaPiaoBeanSqlUtil();
    private final Gson mGson = new Gson();

    public static FaPiaoBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private FaPiaoBeanSqlUtil() {
    }

    private SQLiteDatabase open() {
        return new SQLiteOpenHelper(MyApp.getContext(), "fapiao.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The primary key on faPiaoID is what lets CONFLICT_REPLACE in add overwrite a
                // record instead of adding a second row.
                db.execSQL("CREATE TABLE fapiao (faPiaoID TEXT PRIMARY KEY, json TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public void add(FaPiaoBean faPiaoBean) {
        ContentValues values = new ContentValues();
        values.put("faPiaoID", faPiaoBean.getFaPiaoID());
        values.put("json", mGson.toJson(faPiaoBean));
        try (SQLiteDatabase db = open()) {
            db.insertWithOnConflict("fapiao", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public FaPiaoBean searchOne(String faPiaoID) {
        try (SQLiteDatabase db = open();
             Cursor cursor = db.query("fapiao", new String[]{"json"}, "faPiaoID = ?", new String[]{faPiaoID}, null, null, null)) {
            // The primary key allows at most one row; no match returns null.
            return cursor.moveToFirst() ? mGson.fromJson(cursor.getString(0), FaPiaoBean.class) : null;
        }
    }
}
