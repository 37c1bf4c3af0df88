/*
 * Keeps user profiles as UserInfo rows in the local database, looked up by user_name. Saves and
 * icon updates post Globe.EVENT_SAVE_USER so listeners can reload the profile; clearUser removes
 * every row and posts nothing. Database errors are caught and printed, so getUser then returns
 * null and clearUser returns false.
 */
package com.zenvalor.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.zenvalor.Globe;
import com.zenvalor.bean.UserInfo;

public class UserDao extends BaseApiDao {
	/**
	 * 保存当前用户
	 * 
	 * @param context
	 * @param bean
	 */
	public void saveUser(Context context, UserInfo bean) {
		// Upsert keyed on user_name. An existing row gets only the seven listed columns overwritten.
		// Other stored columns keep their old values.
		DbUtils db = getDB(context);
		try {
			// The lookup only decides between update and insert; the row it finds is not otherwise
			// used.
			Object findFirst = db.findFirst(Selector.from(UserInfo.class).where(
					"user_name", "=", bean.getUser_name()));
			if (findFirst != null) {
				db.update(bean,
						WhereBuilder.b("user_name", "=", bean.getUser_name()),
						"nick_name", "real_name", "cell_phone", "user_job", "school","addr","user_icon");
			} else {
				db.save(bean);
			}
			// 发布数据库里面的用户信息发生了变更事件
			putEvent(Globe.EVENT_SAVE_USER);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void updateUserImage(Context context, UserInfo icon) {
		DbUtils db = getDB(context);
		try {
			// Writes only the user_icon column, and the row is chosen by the bean passed in, not
			// by user name.
			db.update(icon, "user_icon");
			// 发布数据库里面的用户信息发生了变更事件
			putEvent(Globe.EVENT_SAVE_USER);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据传入的用户名返回相应在库存中的用户信息
	 * 
	 * @param context
	 * @param userName
	 * @return
	 */
	public UserInfo getUser(Context context, String userName) {
		// Stays null when no row matches or the query fails, so callers must handle null.
		UserInfo user = null;
		DbUtils db = getDB(context);
		try {
			user = db.findFirst(Selector.from(UserInfo.class).where("user_name", "=",
					userName));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 清空当前库存中的用户的信息
	 * 
	 * @param context
	 * @return
	 */
	public boolean clearUser(Context context) {
		boolean boo = true;
		DbUtils db = getDB(context);
		try {
			SqlInfo info = new SqlInfo();
			// No where clause: all users are removed, not only the current one.
			info.setSql("delete from UserInfo");
			db.execNonQuery(info);
		} catch (DbException e) {
			e.printStackTrace();
			boo = false;
		}
		return boo;
	}
}
