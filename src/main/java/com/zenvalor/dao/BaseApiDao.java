/*
 * Shared base for the DAOs: it opens the zenvalor.db database through DbUtils and posts change
 * tags on the default EventBus for subscribers.
 */
package com.zenvalor.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.zenvalor.Globe;
import com.zenvalor.event.EventBus;

public class BaseApiDao {
	public DbUtils getDB(Context context) {
		return DbUtils.create(context, "zenvalor.db");
	}

	/**
	 * 数据库内容发生变更事件,默认是Globe.EVENT_DB_CHANGE
	 */
	public void putEvent() {
		EventBus.getDefault().post(Globe.EVENT_DB_CHANGE);
	}
	
	public void putEvent(Object tag){
		EventBus.getDefault().post(tag);
	}
}
