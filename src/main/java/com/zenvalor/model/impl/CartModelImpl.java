/*
 * Thin layer over local cart storage: each call makes a new CartDao and passes on the context plus
 * a user name or row id, returning the DAO's result unchanged.
 */
package com.zenvalor.model.impl;

import android.content.Context;

import com.zenvalor.bean.CartBean;
import com.zenvalor.dao.CartDao;

import java.util.List;

public class CartModelImpl extends BaseApiModelImpl {
	
	/**
	 * Mutates the caller's bean, overwriting any create time it already had before the DAO stores
	 * it.
	 */
	public boolean add2Cart(Context context, CartBean bean) {
		bean.setCreate_time_long(System.currentTimeMillis());// 添加到数据库的时候记录一下当前的时间
		return new CartDao().add2Cart(context, bean);
	}

	public List<CartBean> getCartList(Context context, String userName) {
		return new CartDao().getCartList(context , userName);
	}

	public boolean clearCart(Context context, String userName) {
		return new CartDao().clearCart(context,userName);
	}
	
	// 删除数据
	public boolean clearCartById(Context context, String id) {
		return new CartDao().clearCartById(context,id);
	}

}
