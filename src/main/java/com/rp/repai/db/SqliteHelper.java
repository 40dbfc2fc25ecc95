/*
 * Creates and versions the xiaopaidb SQLite database that DataHelper uses. It holds a product
 * table of six not-null varchar columns and a one-column table of guess category names.
 */
package com.rp.repai.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper {
	private static final int DATABASEVERSION = 2;
	private static final String DATABASENAME = "xiaopaidb";
	private static final String TABLENAME = "xiaopaitable";
	private static final String TABLENAME_GUESS = "xiaopaiguesstable";
	
	public SqliteHelper(Context context) {
		super(context, DATABASENAME, null, DATABASEVERSION);
	}
	/*
	 * 商品表与猜你喜欢cat表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order here fixes the positions DataHelper reads with getString(0..5), so
		// reordering the columns would shift every field it fills.
		String sql = "create table " + TABLENAME + " (" + "num_iid" + " varchar not null,"
				+ "title" + " varchar not null," + "pic_url"
				+ " varchar not null," + "now_price" + " varchar not null,"+"origin_price"
				+ " varchar not null," + "discount" + " varchar not null" + 
				")";
		// guess_cat has no unique constraint. Only DataHelper.insertGuessForTen keeps duplicates
		// out.
		String sql_guess = "create table " + TABLENAME_GUESS + " (" + "guess_cat"
				+ " varchar not null" +")";
		db.execSQL(sql);
		db.execSQL(sql_guess);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables and recreates them, so stored products and guess
		// names are lost rather than migrated.
		String sql = "drop table if exists " + TABLENAME;
		String sql_guess = "drop table if exists " + TABLENAME_GUESS;
		db.execSQL(sql);
		db.execSQL(sql_guess);
		onCreate(db);
	}

}
