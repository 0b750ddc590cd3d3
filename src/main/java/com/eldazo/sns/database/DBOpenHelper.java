/*
 * Opens a writable SQLite database through an inner SQLiteOpenHelper subclass at version 1. The
 * helper and the opened database are kept in fields that open() and close() share. open() must run
 * before close(), because close() works on the database that open() stored. The inner helper's
 * creation callback runs an empty transaction. The separate createLocation method holds the schema
 * of a location table and runs on whatever database a caller passes in.
 */
package com.eldazo.sns.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wraps a private SQLiteOpenHelper for "eldazo.db"; callers must call open() before close().
 */
public class DBOpenHelper{
	private Context context = null;
	private SQLiteDatabase sqliteDatabase = null;
	private DatabaseHelper databaseHelper = null;

    /**数据库版本号*/
    private static final int DB_VERSION = 1;
    /**数据库名称*/
    private static final String DB_NAME = "eldazo.db"; 
    
	public DBOpenHelper(Context context){
        this.context = context;        
    }    
    
    /**
     * Builds a new helper on each call. An SQLiteException while opening is swallowed, which
     * leaves sqliteDatabase as it was: null on the first call.
     */
    public void open(){
    	try{
    		databaseHelper = new DatabaseHelper(this.context);
    		sqliteDatabase = databaseHelper.getWritableDatabase();
    	}catch(SQLiteException ex){
    	}
    }
    
    public void close(){
    	sqliteDatabase.close();
    }

    private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
    		super(context, DB_NAME, null, DB_VERSION);
    	}
    	
    	@Override
    	public void onCreate(SQLiteDatabase db) {
    		// 开始事务
    		db.beginTransaction();
    		// The transaction contains no statements, so when the database is first created this
    		// callback adds no tables.
    		try {
    			db.setTransactionSuccessful();
    		} finally {
    			// 结束事务
    			db.endTransaction();
    		}
    	}
    	
    	@Override
    	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	}	
    }
    
    /**
     * The statement has no IF NOT EXISTS, so running it on a database that already has a location
     * table throws an SQLException.
     */
    public void createLocation(SQLiteDatabase db){
    	//创建位置表 
    	db.execSQL("CREATE TABLE location (_id INTEGER PRIMARY KEY autoincrement," 
        		+"run_id INTEGER," 
        		+"point_id INTEGER," 
        		+"distance REAL," 
        		+"second INTEGER," 
        		+"location_lat REAL,"
        		+"location_lng REAL" 
        		+");");
    }
}
