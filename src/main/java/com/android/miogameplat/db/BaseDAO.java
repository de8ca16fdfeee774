package com.android.miogameplat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.miogameplat.utils.LogUtil;

/**
 * One table of miogameplat.db (DBOpenHelper); rows are keyed by the column _id.
 */
public class BaseDAO {

	private final String tableName;
	private final DBOpenHelper dbOpenHelper;

	public BaseDAO(Context context, String tableName) {
		Context app = context.getApplicationContext();
		this.tableName = tableName;
		this.dbOpenHelper = new DBOpenHelper(app != null ? app : context);
	}

	/**
	 * The caller closes the database when done; null if it cannot be opened.
	 */
	public SQLiteDatabase openWritableDb() {
		try {
			return dbOpenHelper.getWritableDatabase();
		} catch (Exception e) {
			LogUtil.e("open db failed: " + e);
			return null;
		}
	}

	public String getTableName() {
		return tableName;
	}

	public void delete(long id) {
		SQLiteDatabase db = openWritableDb();
		if (null == db) {
			return;
		}
		try {
			db.delete(tableName, "_id=?", new String[] {
				String.valueOf(id)
			});
		} finally {
			db.close();
		}
	}
}
