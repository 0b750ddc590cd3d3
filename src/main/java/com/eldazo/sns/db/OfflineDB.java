/*
 * Manages "offline.db", a version-2 SQLite database with three tables. Two are keyed by an integer
 * id and hold a single BLOB column named object; the third stores search records as text key/value
 * pairs. getInstance hands out one shared object. The platform calls onCreate on first open and
 * onUpgrade when the stored version is older. Table and column names are public constants, so
 * other code can query the same schema.
 */
package com.eldazo.sns.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldazo.sns.common.EldaZoLog;

public class OfflineDB extends SQLiteOpenHelper {
	private Context mContext;
	private final String tag = "OfflineDB";
	private static OfflineDB instance = null;
	private static int VERSION = 2;

	public OfflineDB(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.mContext = context;
		EldaZoLog.d(tag, "OfflineDB init");
	}

	/**
	 * This overload lets the caller choose the name, cursor factory and version. Unlike the other
	 * constructor, it neither sets mContext nor logs.
	 */
	public OfflineDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * 用单例模式来获得实例
	 */
	public static OfflineDB getInstance(Context context) {
		// The first caller's Context is kept for as long as the static field lives. Later calls
		// ignore their argument and get the same object.
		if (OfflineDB.instance == null) {
			OfflineDB.instance = new OfflineDB(context);
		}
		return OfflineDB.instance;
	}

	// 数据库名
	public static final String DB_NAME = "offline.db";

	/** 表名：contacts_offline_table **/
	public static final String DB_OFFLINE_LOADING_IMAGE_TABLE_NAME = "contacts_offline_table";
	/** 字段名：object **/
	public static final String DB_OFFLINE_LOADING_IMAGE_OBJECT = "object";

	// 用户的基本信息
	/** 表名：userinfo_offline_table **/
	public static final String DB_OFFLINE_USERINFO_TABLE_NAME = "userinfo_offline_table";
	/** 字段名：object **/
	public static final String DB_OFFLINE_USERINFO_OBJECT = "object";
	
	//搜索表
	public static final String DB_OFFLINE_SEARCH_TABLE_NAME = "search_offline_table";
	/**
	 * Column names for the search table, which stores both of them as TEXT.
	 */
	public static final String DB_OFFLINE_SEARCH_KEY = "search_key";
	public static final String DB_OFFLINE_SEARCH_VALUE = "search_value";
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No table references another, so the order of these three creations does not matter.
		initOfflineLoadingImage(db);
		initOfflineUserinfo(db);
		initOfflineSearch(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the image table is dropped, and onCreate then recreates it empty. The user info and
		// search tables keep their rows, because every create uses IF NOT EXISTS. For example, an
		// upgrade from version 1 to 2 empties contacts_offline_table and adds search_offline_table
		// only if it is missing.
		db.execSQL("DROP TABLE IF EXISTS "
				+ DB_OFFLINE_LOADING_IMAGE_TABLE_NAME);
		onCreate(db);
	}

	private void initOfflineLoadingImage(SQLiteDatabase db) {
		// Produces "create table IF NOT EXISTS contacts_offline_table(id integer primary
		// key,object BLOB)".
		StringBuffer offline_line_table_create = new StringBuffer();
		offline_line_table_create.append("create table IF NOT EXISTS ")
				.append(DB_OFFLINE_LOADING_IMAGE_TABLE_NAME).append("(")
				.append("id integer primary key,")
				.append(DB_OFFLINE_LOADING_IMAGE_OBJECT).append(" BLOB")
				.append(")");
		db.execSQL(offline_line_table_create.toString());
	}

	private void initOfflineUserinfo(SQLiteDatabase db) {
		// 用户信息
		StringBuffer offline_line_table_create = new StringBuffer();
		offline_line_table_create.append("create table IF NOT EXISTS ")
				.append(DB_OFFLINE_USERINFO_TABLE_NAME).append("(")
				.append("id integer primary key,")
				.append(DB_OFFLINE_USERINFO_OBJECT).append(" BLOB").append(")");
		db.execSQL(offline_line_table_create.toString());
	}
	
	private void initOfflineSearch(SQLiteDatabase db) {
		// 搜索记录
		StringBuffer offline_line_table_create = new StringBuffer();
		offline_line_table_create.append("create table IF NOT EXISTS ")
				.append(DB_OFFLINE_SEARCH_TABLE_NAME).append("(")
				.append("id integer primary key,")
				.append(DB_OFFLINE_SEARCH_KEY).append(" TEXT,")
				.append(DB_OFFLINE_SEARCH_VALUE).append(" TEXT").append(")");
		db.execSQL(offline_line_table_create.toString());
	}

}
