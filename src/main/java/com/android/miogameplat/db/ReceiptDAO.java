/*
 * Stores payment receipts in the receipts table as Gson-serialized details encrypted with DES. The
 * key is derived from the account currently held in MioGameContext. save updates the row whose _id
 * matches the entity or inserts a new one. readAll decrypts and parses every row newest first and
 * deletes rows it cannot read. The key is taken from whichever account is current at call time, so
 * the same account must be current when reading as when saving for rows to decrypt with the key
 * they were written with.
 */
package com.android.miogameplat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.storage.AccountStorage;
import com.android.miogameplat.utils.EncryptUtil;
import com.android.miogameplat.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class ReceiptDAO extends BaseDAO {
    
	private static ReceiptDAO instance = null;
	
	private ReceiptDAO(Context context) {
		super(context, DBOpenHelper.RECEIPT_TABLE_NAME);
	}
	
	/**
	 * Only the context given on the first call builds the DAO; contexts passed later are ignored.
	 */
	public static ReceiptDAO getInstance(Context context) {
		if (instance == null)
		{
			instance = new ReceiptDAO(context);
		}
    	return instance;
    }
	
	/**
	 * 获取加密密钥
	 */
	private byte[] getDesKey()
	{
		byte[] originDesKey = {0,0,0,0,0,0,0,0,};
		
		AccountStorage.Account account = MioGameContext.getInstance().getCurAccount();
		if (account != null) {
			String secretKey = account.getSecretKey();
			if (secretKey.getBytes() != null) {
				originDesKey = secretKey.getBytes();
			}
			// The key is always 8 bytes: the secret key's first 8 bytes, truncated if longer. A
			// shorter key is padded by the loop below.
			byte[] desKey = new byte[8];

			int desIndex = 0;

			// 先拷贝原始加密密钥
			for (desIndex = 0; desIndex < 8 && desIndex < originDesKey.length; desIndex++) {
				desKey[desIndex] = originDesKey[desIndex];
			}

			// 补齐
			for (; desIndex < 8; desIndex++) {
				// Padding byte is '1' plus the index: secret "abc" fills indices 3 to 7 with
				// '4','5','6','7','8'.
				desKey[desIndex] = (byte) (desIndex + '1');
			}
			return desKey;
		}
		else
		{
			// With no logged-in account the default array is returned unpadded.
			return originDesKey;
		}
	}
    
    public long save(final ReceiptEntity receiptEntity) {
        long id = -1;
        SQLiteDatabase db = openWritableDb();
        // Returns 0 when the database cannot be opened, which differs from the -1 returned for a
        // failed insert.
        if (null == db) {
            return 0;
        }

        ContentValues values = new ContentValues();
        Gson gson = new Gson();
        String jsonDetailString = gson.toJson(receiptEntity.getDetail());
        LogUtil.i("jsonDetailString:" + jsonDetailString);
        
        //对原始数据进行DES加密
        byte[] encrypted = EncryptUtil.desEncrypt(jsonDetailString.getBytes(), getDesKey());
        values.put("detail", encrypted);

        long queryDbId = -1;
        
        // Only an entity id of 0 or more that still matches a row leads to an update. Otherwise
        // the receipt is inserted and gets a new _id.
        if (receiptEntity.getId() >= 0) {
            Cursor c = null;
            try {
                c = db.query(getTableName(), new String[] {
                    "_id"
                }, "_id=?", new String[] {
                    String.valueOf(receiptEntity.getId())
                }, null, null, null);
                if (c.moveToFirst()) {
                    queryDbId = c.getLong(c.getColumnIndex("_id"));
                }
            }
            finally {
                if (null != c) {
                    c.close();
                }
            }
        }

        if (queryDbId >= 0) {
            LogUtil.i("update Receipt");
            db.update(getTableName(), values, "_id=?", new String[] {
                String.valueOf(queryDbId)
            });
            id = queryDbId;
        }
        else {
            LogUtil.i("save new Receipt");
            id = db.insert(getTableName(), null, values);
        }

        // Each call opens and closes its own connection.
        db.close();

        LogUtil.i("Receipt rowId=" + id);
        // A failed insert yields -1 from SQLite, so -1 means nothing was written.
        return id >= 0 ? id : -1;
    }
    
    
    /**
     * Returns null, not an empty list, when the database cannot be opened or the table has no
     * rows.
     */
    public List<ReceiptEntity> readAll() {
        LogUtil.i("ReceiptDAO::readAll()");
        List<ReceiptEntity> receiptList = null;
        SQLiteDatabase db = openWritableDb();
        if (null == db) {
            return receiptList;
        }
        
        //需要删除的垃圾数据
        ArrayList<Long> dirtyRecordIdList = new ArrayList<Long>();

        // Sorted by _id descending, so the most recently inserted receipts come first.
        Cursor c = db.query(getTableName(), new String[] {
            "_id", "detail"
        }, null, null, null, null, "_id DESC");
        
        // Key is derived once for the whole pass, so every row is decrypted with the same
        // account's key.
        byte[] desKey = getDesKey();
        
        Gson gson = new Gson();
        
        if (null != c) {
            if (c.moveToFirst()) {
            	receiptList = new ArrayList<ReceiptEntity>();
                do {
                	ReceiptEntity receiptEntity = new ReceiptEntity();
                    receiptEntity.setId(c.getLong(c.getColumnIndex("_id")));
                    byte[] encryptedDetail = c.getBlob(c.getColumnIndex("detail"));
                    
                    if (encryptedDetail != null)
        			{
                    	//解密
        				byte[] rawDetailData = EncryptUtil.desDecrypt(encryptedDetail, desKey);
        				
        				if (rawDetailData != null)
        				{
        					//解析
        					ReceiptDetail readData = null;
        					try {
        						readData = gson.fromJson(new String(rawDetailData), ReceiptDetail.class);
        					} catch (JsonParseException e) {
        						//解析失败,数据已经损坏.
        						dirtyRecordIdList.add(receiptEntity.getId());
        					}
        					// Gson returns null for empty text, so such a row is neither kept nor
        					// queued for deletion.
        					if (readData != null) {
        						//读成功  
        						receiptEntity.setDetail(readData);
        						LogUtil.i("load receipt:" + readData.sequenceNo);
        						receiptList.add(receiptEntity);
        					}
        				}
        				else
        				{
        					//解密失败,数据已经损坏.
        					dirtyRecordIdList.add(receiptEntity.getId());
        				}
        			}
        			else
        			{
        				//数据已经损坏.
        				dirtyRecordIdList.add(receiptEntity.getId());
        			}
                } while (c.moveToNext());
            }
            c.close();
        }
        else {
        	LogUtil.i("not found receipts in database");
        }
        db.close();
        
        //删除垃圾数据
        if (dirtyRecordIdList.size() > 0)
        {
        	// Bad rows are removed only after the cursor and database are closed, each by its _id
        	// via the inherited delete.
        	LogUtil.i("remove garbage record.");
        	for (Long id : dirtyRecordIdList)
        	{
        		if ((id != null) && (id >= 0))
        		{
        			this.delete(id);
        		}
        	}
        }

        return receiptList;
    }
}
