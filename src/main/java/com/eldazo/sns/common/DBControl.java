/*
 * Offline storage over OfflineDB. The signed-in user and the splash ad are each kept as a single
 * row holding a Java-serialised object, written by insertObject or updateObject and read back by
 * readObject; search history is plain key/value text rows. One instance per application context is
 * shared, and its public instance methods are synchronized on it, so reads and writes from
 * different threads do not interleave.
 */
package com.eldazo.sns.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldazo.sns.db.OfflineDB;
import com.eldazo.sns.entity.LoadingImageEntity;
import com.eldazo.sns.entity.LoginEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Offline store on db/OfflineDB: the signed-in user and the splash ad, each one Java-serialised
 * row, and search history as key/value rows (oldest first).
 */
public class DBControl {

    private static DBControl instance;

    private final Context mContext;
    private final OfflineDB mDb;

    private DBControl(Context context) {
        mContext = context;
        mDb = new OfflineDB(context);
    }

    public static synchronized DBControl getInstance(Context context) {
        // Only the application context is kept, so a screen passed in is never held; a different
        // application context replaces the instance together with its OfflineDB.
        Context app = context.getApplicationContext();
        if (instance == null || instance.mContext != app) {
            instance = new DBControl(app);
        }
        return instance;
    }

    // ************************* user *****************************

    /** The stored user, or null when none is stored. */
    public synchronized LoginEntity getOfflineUserinfo() throws IOException, ClassNotFoundException {
        // Deserialising can throw, for example an InvalidClassException (an IOException) when the
        // stored bytes no longer fit the LoginEntity class.
        return (LoginEntity) readObject(OfflineDB.DB_OFFLINE_USERINFO_TABLE_NAME,
                OfflineDB.DB_OFFLINE_USERINFO_OBJECT);
    }

    /**
     * True once any row exists, whether or not that row can be read back.
     */
    public synchronized boolean isOfflineUserinfoExits() {
        return count(OfflineDB.DB_OFFLINE_USERINFO_TABLE_NAME) > 0;
    }

    /**
     * Any earlier user row is replaced, since insertObject deletes before inserting.
     */
    public synchronized void inserUserinfo(LoginEntity entity) throws IOException {
        insertObject(OfflineDB.DB_OFFLINE_USERINFO_TABLE_NAME, OfflineDB.DB_OFFLINE_USERINFO_OBJECT, entity);
    }

    public synchronized void updateUserinfo(LoginEntity entity) throws IOException {
        // Rewrites the stored row; with no row stored nothing is saved, so the first save must go
        // through inserUserinfo.
        updateObject(OfflineDB.DB_OFFLINE_USERINFO_TABLE_NAME, OfflineDB.DB_OFFLINE_USERINFO_OBJECT, entity);
    }

    public synchronized void deleteOfflineUserinfo() {
        // A null where clause deletes every row.
        mDb.getWritableDatabase().delete(OfflineDB.DB_OFFLINE_USERINFO_TABLE_NAME, null, null);
    }

    // ************************* splash ad *****************************

    public synchronized boolean isOfflineLoadingImageExits() {
        return count(OfflineDB.DB_OFFLINE_LOADING_IMAGE_TABLE_NAME) > 0;
    }

    /** The stored splash ad, or null when none is stored. */
    public synchronized LoadingImageEntity getOfflineContacts() throws IOException, ClassNotFoundException {
        return (LoadingImageEntity) readObject(OfflineDB.DB_OFFLINE_LOADING_IMAGE_TABLE_NAME,
                OfflineDB.DB_OFFLINE_LOADING_IMAGE_OBJECT);
    }

    public synchronized void inserLoadingImage(LoadingImageEntity entity) throws IOException {
        insertObject(OfflineDB.DB_OFFLINE_LOADING_IMAGE_TABLE_NAME, OfflineDB.DB_OFFLINE_LOADING_IMAGE_OBJECT,
                entity);
    }

    /**
     * Like updateUserinfo: with no stored row this has no effect.
     */
    public synchronized void updateLoadingImage(LoadingImageEntity entity) throws IOException {
        updateObject(OfflineDB.DB_OFFLINE_LOADING_IMAGE_TABLE_NAME, OfflineDB.DB_OFFLINE_LOADING_IMAGE_OBJECT,
                entity);
    }

    // ************************* search history *****************************

    /** The values stored under key, oldest first; empty when there are none. */
    public synchronized List<String> getOfflineSearch(String key) throws IOException, ClassNotFoundException {
        List<String> list = new ArrayList<String>();
        // Table and column names come from OfflineDB constants; only key is a bound argument, so
        // it needs no escaping.
        Cursor cursor = mDb.getReadableDatabase().rawQuery(
                "select " + OfflineDB.DB_OFFLINE_SEARCH_VALUE + " from " + OfflineDB.DB_OFFLINE_SEARCH_TABLE_NAME
                        + " where " + OfflineDB.DB_OFFLINE_SEARCH_KEY + "=? order by id", new String[]{key});
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return list;
    }

    public synchronized boolean isOfflineSearchExits(String key, String value) {
        Cursor cursor = mDb.getReadableDatabase().rawQuery(
                "select count(*) from " + OfflineDB.DB_OFFLINE_SEARCH_TABLE_NAME + " where "
                        + OfflineDB.DB_OFFLINE_SEARCH_KEY + "=? and " + OfflineDB.DB_OFFLINE_SEARCH_VALUE + "=?",
                new String[]{key, value});
        try {
            // moveToFirst is false on an empty result, which counts as not found.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public synchronized void inserSearchs(String key, String value) throws IOException {
        // No duplicate check here: inserting the same pair twice stores two rows, which
        // isOfflineSearchExits can test for beforehand.
        mDb.getWritableDatabase().execSQL(
                "insert into " + OfflineDB.DB_OFFLINE_SEARCH_TABLE_NAME + " (" + OfflineDB.DB_OFFLINE_SEARCH_KEY
                        + ", " + OfflineDB.DB_OFFLINE_SEARCH_VALUE + ") values (?, ?)",
                new Object[]{key, value});
    }

    public synchronized void deleteOfflineSearch(String key, String value) {
        // Removes every row with that pair, duplicates included.
        mDb.getWritableDatabase().delete(OfflineDB.DB_OFFLINE_SEARCH_TABLE_NAME,
                OfflineDB.DB_OFFLINE_SEARCH_KEY + "=? and " + OfflineDB.DB_OFFLINE_SEARCH_VALUE + "=?",
                new String[]{key, value});
    }

    public synchronized void deleteOfflineSearch(String key) {
        // Clears the whole history stored under key.
        mDb.getWritableDatabase().delete(OfflineDB.DB_OFFLINE_SEARCH_TABLE_NAME,
                OfflineDB.DB_OFFLINE_SEARCH_KEY + "=?", new String[]{key});
    }

    // ************************* helpers *****************************

    private int count(String table) {
        Cursor cursor = mDb.getReadableDatabase().rawQuery("select count(*) from " + table, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private Object readObject(String table, String column) throws IOException, ClassNotFoundException {
        // Reads only the lowest-id row, so any further rows are ignored.
        Cursor cursor = mDb.getReadableDatabase().rawQuery(
                "select " + column + " from " + table + " order by id limit 1", null);
        byte[] data;
        try {
            // An empty table gives null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            data = cursor.getBlob(0);
        } finally {
            cursor.close();
        }
        // A null blob also gives null instead of a stream error.
        if (data == null) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /** Keeps one row: any earlier row is replaced. */
    private void insertObject(String table, String column, Object object) throws IOException {
        // Serialised before the transaction opens, so an object that cannot be serialised fails
        // with nothing changed.
        byte[] data = toBytes(object);
        SQLiteDatabase db = mDb.getWritableDatabase();
        // Delete and insert share one transaction: if the insert fails, endTransaction rolls back
        // and the old row stays.
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            db.execSQL("insert into " + table + " (" + column + ") values (?)", new Object[]{data});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void updateObject(String table, String column, Object object) throws IOException {
        // No where clause, so every row is rewritten; an empty table stays empty.
        mDb.getWritableDatabase().execSQL("update " + table + " set " + column + "=?",
                new Object[]{toBytes(object)});
    }

    private static byte[] toBytes(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        try {
            // Closing flushes the object stream's buffer into bytes before toByteArray reads them.
            out.writeObject(object);
        } finally {
            out.close();
        }
        return bytes.toByteArray();
    }
}
