/*
 * Base AsyncTask that wraps the work in an optional progress dialog and checks the network before
 * starting. executeProxy is the entry point: it skips the task when offline. Otherwise it runs the
 * task on the serial executor or the thread pool, depending on mIsMusThread.
 */
package com.velnerix.sdk.task;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.velnerix.sdk.utils.NetworkUtils;
import com.velnerix.sdk.utils.PromptManager;

/**
 * 所有异步任务执行的统计父类，继承于AsyncTask类
 *
 * @param <T>
 *            传入到异步开始的参数类型
 * @param <T2>
 *            返回值类型
 */
public abstract class BaseAsyTask<T, T2> extends AsyncTask<T, Integer, T2> {
	private Context mContext;

	/**
	 * Constructors without isShowDialog leave this true, so those tasks show a dialog.
	 */
	private boolean mIsShowDialog = true;// 默认显示dialog
	private int mIsMusThread = 0;
	private boolean mIsDialogCancel = false;

	public BaseAsyTask(Context con) {
		mContext = con;
	}

	/**
	 * @param con
	 * @param isMusThread
	 *            0:单线程 1：多线程
	 */
	public BaseAsyTask(Context con, int isMusThread) {
		mContext = con;
		mIsMusThread = isMusThread;
	}

	public BaseAsyTask(Context con, boolean isShowDialog) {
		mContext = con;
		mIsShowDialog = isShowDialog;
	}

	public BaseAsyTask(Context con, boolean isShowDialog, int isMusThread) {
		mContext = con;
		mIsMusThread = isMusThread;
		mIsShowDialog = isShowDialog;
	}

	@Override
	protected void onPreExecute() {
		if (mIsShowDialog) {

			Dialog processDialog = PromptManager.getProcessDialogDefault(
					mContext, mIsDialogCancel);
			// When true, the dialog is cancelable, and cancelling it cancels the task with
			// interruption.
			if (mIsDialogCancel) {
				processDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (!isCancelled()) {
									cancel(true);
								}
							}
						});
			}
			processDialog.show();
		}
		super.onPreExecute();
	}

	/**
	 * This only closes the dialog, so a subclass override must call super or the dialog stays
	 * open.
	 */
	@Override
	protected void onPostExecute(T2 result) {
		if (mIsShowDialog) {
			PromptManager.closeProgressDialog();
		}
	}

	public final AsyncTask<T, Integer, T2> executeProxy(T... params) {
		if (!NetworkUtils.isNetworkAvaliable(mContext)) {
			// Returns null without calling onPreExecute, so callers must check the result.
			return null;
		}

		// 0 runs through AsyncTask's serial execute; any other value runs in parallel on
		// THREAD_POOL_EXECUTOR.
		if (mIsMusThread == 0) {
			return super.execute(params);
		}

		else {
			return this.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, params);
		}

	}

}
