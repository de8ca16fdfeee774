package com.android.miogameplat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.miogameplat.Params;
import com.android.miogameplat.utils.LogUtil;

/**
 * OpenHelper class to manage data base
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "miogameplat.db";
    
    public static String RECEIPT_TABLE_NAME = "receipts";
    
    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, Params.getInstance(context).getAppVersion());
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.i("create db");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + RECEIPT_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,detail BLOB);");
    }
    
	
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i("upgrade db");
        
        // the version follows the app's, the table stays the same: keep it and its receipts
        onCreate(db);
    }

}
