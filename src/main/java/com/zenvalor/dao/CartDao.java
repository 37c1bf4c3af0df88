/*
 * Stores cart rows as CartBean in the local database, and reads, adds and deletes them by user
 * name or row id. Failures are caught and printed, then returned as a false result or an empty
 * list. Only adding posts the database-change event; the delete methods post nothing, so callers
 * must update their own views.
 */
package com.zenvalor.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.zenvalor.bean.CartBean;

import java.util.ArrayList;
import java.util.List;

public class CartDao extends BaseApiDao {
	public boolean add2Cart(Context context, CartBean bean) {
		boolean result = true;
		DbUtils db = getDB(context);
		try {
			db.save(bean);
			putEvent();
		} catch (DbException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	
	public List<CartBean> getCartList(Context context,String userName){
		List<CartBean> list=null;
		DbUtils db = getDB(context);
		try {
			// Filters on the userName column, so each user sees only the rows saved under that
			// name.
			list=db.findAll(Selector.from(CartBean.class).where("userName","=",userName));
		} catch (DbException e) {
			list= new ArrayList<CartBean>();
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 清空当前用户购物车
	 * @param context
	 * @param userName
	 * @return
	 */
	public boolean clearCart(Context context,String userName){
		boolean boo=true;
		DbUtils db = getDB(context);
		try {
			SqlInfo sqlInfo=new SqlInfo();
			// Bound parameter, so the user name goes in as a value, not as SQL text.
			String sql="delete from CartBean where userName=?";
			sqlInfo.setSql(sql);
			sqlInfo.addBindArg(userName);
			db.execNonQuery(sqlInfo);
		} catch (DbException e) {
			boo=false;
			e.printStackTrace();
		}
		return boo;
	}
	
	public boolean clearCartById(Context context,String id){
		boolean boo=true;
		DbUtils db = getDB(context);
		try {
			SqlInfo sqlInfo=new SqlInfo();
			String sql="delete from CartBean where _id=?";
			sqlInfo.setSql(sql);
			sqlInfo.addBindArgs(id);
			db.execNonQuery(sqlInfo);
		} catch (DbException e) {
			boo=false;
			e.printStackTrace();
		}
		return boo;
	}
}
