/*
 * Stores products and recently used category names in the local SQLite database opened through
 * SqliteHelper. Every method opens a writable database, runs one insert, delete or query, and
 * closes it again, so no connection is held between calls. insertGuessForTen combines
 * selectGuessAll, deleteGuess and insertGuess to keep a bounded list of distinct names. selectAll
 * reads product rows by column position and packs them two per ProductBean. Empty tables yield
 * null lists rather than empty ones.
 */
package com.rp.repai.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rp.repai.vo.CatBean;
import com.rp.repai.vo.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class DataHelper {
	/**
	 * These table names must match the ones SqliteHelper creates, because the SQL here is built
	 * from them.
	 */
	private static final String TABLENAME = "xiaopaitable";
	private static final String TABLENAME_GUESS = "xiaopaiguesstable";

	private SqliteHelper helper;
	
	public DataHelper(Context context) {
		helper = new SqliteHelper(context);
	}
	/*保留猜你喜欢最近的10条*/
	public void insertGuessForTen(String guessCat){
		// A null result means the guess table is empty, so the else branch just inserts.
		List<CatBean> data = selectGuessAll();
		if(data!=null){
			boolean flag = true;
			for(int i=0;i<data.size();i++){
				// An existing name is deleted and then reinserted rather than left alone.
				// deleteGuess removes every row with that name, so exactly one copy remains
				// afterwards.
				if(guessCat.equals(data.get(i).getName())){
					deleteGuess(guessCat);
					insertGuess(guessCat);
					flag = false;
					break;
				}
			}
			if(flag){
				if(data.size()<10){
					insertGuess(guessCat);
				}else{
					// At ten or more rows, the first row the select returned is dropped before the
					// new name goes in. For example, 10 rows plus a new name still leaves 10.
					deleteGuess(data.get(0).getName());
					insertGuess(guessCat);
					return;
				}
			}
		}else{
			insertGuess(guessCat);
		}
	}
	/*插入一条猜你喜欢cat*/
	public void insertGuess(String guessCat) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("guess_cat", guessCat);
		db.insert(TABLENAME_GUESS, null, cv);
		db.close();
	}
	
	
	/*插入一条商品*/
	public void insert(String id, String title, String pic, String now_price,
			String origin_price, String discount) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("num_iid", id);
		cv.put("title", title);
		cv.put("pic_url", pic);
		cv.put("now_price", now_price);
		cv.put("origin_price", origin_price);
		cv.put("discount", discount);
		db.insert(TABLENAME, null, cv);
		db.close();
	}
	/*删除一条商品*/
	public void delete(String num_iid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String whereClause = "num_iid=?";
		String[] whereArgs = { num_iid };
		db.delete(TABLENAME, whereClause, whereArgs);
		db.close();
	}
	
	/*删除一条猜你喜欢cat*/
	public void deleteGuess(String guesscat) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String whereClause = "guess_cat=?";
		String[] whereArgs = { guesscat };
		db.delete(TABLENAME_GUESS, whereClause, whereArgs);
		db.close();
	}
	
	/*删除所有行*/
	public void deleteAllRows() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(TABLENAME, null, null);
		db.close();
	}
	/*获取一条商品*/
	public ProductBean select(String num_iid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ProductBean productBean = null;
		// The num_iid value is bound through the ? argument instead of being joined into the SQL
		// text.
		String sql = "select * from " + TABLENAME + " where num_iid=?";
		String[] args = new String[1];
		args[0] = num_iid;
		Cursor result = db.rawQuery(sql, args);
		result.moveToFirst();

		// If several rows share the num_iid, the loop keeps the last one, and with no match null
		// is returned. Column 0 is not read, so the bean's num_iid stays null.
		while (!result.isAfterLast()) {
			productBean = new ProductBean(null, result.getString(1), result.getString(2),
					result.getString(3), result.getString(4), result.getString(5), 
					null, null, null, null, null, null, null, null, null);
			result.moveToNext();
		}
		result.close();
		db.close();
		return productBean;
	}
	
	/*获取数据库中所有的猜你喜欢中的cat*/
	public List<CatBean> selectGuessAll(){
		SQLiteDatabase db = helper.getWritableDatabase();
		List<CatBean> data = new ArrayList<CatBean>();
		CatBean catBean = null;
		String sql = "select * from " + TABLENAME_GUESS ;
		Cursor result = db.rawQuery(sql, null);
		result.moveToFirst();

		while (!result.isAfterLast()) {
			// Column 0 is guess_cat, the table's only column. Each name gets "-1" as the second
			// constructor argument.
			catBean = new CatBean(result.getString(0), "-1");
			data.add(catBean);
			result.moveToNext();
		}
		result.close();
		db.close();
		// catBean stays null only when the cursor had no rows, so callers get null instead of an
		// empty list.
		if(catBean == null){
			data = null;
		}
		return data;
	}
	/*获取数据库中所有的商品，每两条合并为一个productBean*/
	public List<ProductBean> selectAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		List<ProductBean> data = new ArrayList<ProductBean>();
		ProductBean productBean = null;
		String sql = "select * from " + TABLENAME ;
		Cursor result = db.rawQuery(sql, null);
		int numFlag = 0;//0时下一行新建productBean  1时下一行写入该productBean的第二组字段
		result.moveToFirst();

		while (!result.isAfterLast()) {
			// Rows are paired in cursor order. The first row of a pair builds the bean from
			// columns 1–5, and the second row fills the ...2 setters from columns 0–5.
			if(numFlag == 0){
				productBean =  new ProductBean(null, result.getString(1), result.getString(2),
						result.getString(3), result.getString(4), result.getString(5), 
						null, null, null, null, null, null, null, null, null);
				numFlag = 1;
			}else{
				productBean.setNum_iid2(result.getString(0));
				productBean.setTitle2(result.getString(1));
				productBean.setPic_url2(result.getString(2));
				productBean.setNow_price2(result.getString(3));
				productBean.setOrigin_price2(result.getString(4));
				productBean.setDiscount2(result.getString(5));
				data.add(productBean);
				productBean.setIs2(true);
				numFlag = 0;
			}
			result.moveToNext();
			
		}
		// An odd row count leaves one half-filled bean. For example, 5 rows give 3 beans: the
		// first two are marked is2 true and the last one false.
		if(numFlag == 1){
			data.add(productBean);//剩下单独的一条
			productBean.setIs2(false);
		}
		result.close();
		db.close();
		// productBean is null only when no row was read.
		if(productBean == null){
			data = null;
		}
		
		return data;
	}
}
