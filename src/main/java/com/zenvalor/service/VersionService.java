/*
 * Runs the app's update flow as a started, unbound service. onStartCommand either POSTs to the
 * version endpoint and compares the server's version number with the installed versionCode, or
 * shows the update prompt at once from a VersionBean passed in the intent. Accepting the prompt
 * opens a progress dialog whose onShow starts the APK download to external storage. A finished
 * download goes to the system installer only if its package name and signatures match the running
 * app. Every dialog uses DIALOG_WINDOW_TYPE because the service context has no activity window to
 * attach to.
 */
package com.zenvalor.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velnerix.sdk.ConstantSdk;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.zenvalor.R;
import com.zenvalor.bean.VersionBean;
import com.zenvalor.model.VersionModel;
import com.zenvalor.model.impl.VersionModelImpl;

import java.io.File;
import java.util.Arrays;

public class VersionService extends Service {
	/** A service has no window token of its own, so its dialogs go in an overlay window. */
	private static final int DIALOG_WINDOW_TYPE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
			? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
			: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default start mode from super.onStartCommand is sticky, so the system may restart
		// the service with a null intent; the guard skips that restart.
		if (intent != null) {
			// "version" must be present when "model" is false, because the else branch reads its
			// description directly; "model" defaults to false when missing.
			final VersionBean data = (VersionBean) intent.getSerializableExtra("version");
			boolean model = intent.getBooleanExtra("model", false);
			if (model) { 
				checkVersion();
			} else {
				showUpdateDialog("检查版本", data.getNow_ver_desc(), data);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 检查版本
	 */
	private void checkVersion() {
		HttpUtils httpUtils = new HttpUtils();
		final VersionModelImpl impl = new VersionModelImpl();
		// getVersionUrl() is a bare path: it goes to the service address, as every other request does
		String url = ConstantSdk.SERVICEURL + impl.getVersionUrl();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				VersionModel model = impl.getVersion(json);
				// Only code 0 counts as success; any other code, like a network failure, ends in
				// the same toast and no dialog.
				if (model.getCode() == 0) {
					VersionBean data = model.getData();
					// getVersion returns the versionCode as a decimal string, e.g. 12 becomes
					// "12", or "" if the lookup fails. Any mismatch with now_ver_num, higher or
					// lower, shows the prompt.
					String version = getVersion();
					// 比较服务器端与本地版本号
					if (!version.equalsIgnoreCase(data.getNow_ver_num())) {
						showUpdateDialog("检查版本", data.getNow_ver_desc(), data);
					} 
				} else { // 检查版本失败
					Toast.makeText(getApplicationContext(), "检查版本失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getApplicationContext(), "检查版本失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 显示升级对话框
	 * 
	 * @param title
	 *            对话框标题
	 * @param msgInfo
	 *            对话框版本描述
	 * @param bean
	 *            版本信息
	 */
	protected void showUpdateDialog(String title, String msgInfo, final VersionBean bean) {
		// A service context can build this dialog only because its window type is switched to the
		// overlay type below.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msgInfo);
		builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {
 			@Override
			public void onClick(DialogInterface dialog, int which) {
				showProcessDialog(bean);
			}
		});
		// Dismissal is left to AlertDialog's default button handling, so declining just closes the
		// prompt until the next check.
		builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builder.create();
		// The type must be set before show(), since a window's type cannot change once it has been
		// added.
		dialog.getWindow().setType(DIALOG_WINDOW_TYPE);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示进度条
	 * 
	 * @param bean
	 *            版本信息
	 */
	protected void showProcessDialog(final VersionBean bean) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("下载中");
		View view = View.inflate(getApplicationContext(), R.layout.dlg_download, null);
		builder.setView(view);
		final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb_download);
		final AlertDialog create = builder.create();
		// Starting the download in onShow ties it to the dialog being visible, and lets every
		// callback close the same dialog through create.
		create.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// 下载更新保存地址路径
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();
				// 别人框架
				HttpUtils httpUtils = new HttpUtils();
				// 保存到本地路径
				String targetFilePath = path + "/zenvalor/" + "zenvalor.apk";
				// The package is always written to the same zenvalor/zenvalor.apk under external
				// storage, so each download replaces the previous one.
				httpUtils.download(bean.getStore_path(), targetFilePath, new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// 下载成功回掉
						final File t = responseInfo.result;
						// 安装包须与当前应用包名及签名一致
						if (t == null || !matchesAppSignature(t)) {
							// A rejected or missing file leads to the same toast and dialog
							// dismissal as a network failure, and the rejected file is deleted.
							if (t != null) {
								t.delete();
							}
							Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
							create.dismiss();
							return;
						}
						// 直接替换
						LogUtils.i("下载成功,替换安装");
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						// 从Service启动Activity需要新任务栈
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// 数据uri 文件存储类型
						intent.setDataAndType(Uri.fromFile(t),
								"application/vnd.android.package-archive");
						// The installer is started only after matchesAppSignature has passed.
						startActivity(intent);
						// 回收进度条
						create.dismiss();
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// 设置数据
						int progress = (int) (current * 100 / total);
						if (pb.getMax() <= 0) { // 第一次刷新设置最大progress
							pb.setMax((int) total);
						}
						pb.setProgress((int) current);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// 下载失败
						Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
						create.dismiss();
					}
				});
			}
		});
		// As with the prompt, the overlay type has to be applied before show().
		create.getWindow().setType(DIALOG_WINDOW_TYPE);
		create.show();

		create.setCanceledOnTouchOutside(false);
	}

	/**
	 * 校验安装包与当前应用的包名及签名是否一致
	 * 
	 * @param apk
	 *            下载的安装包
	 * @return 一致返回true
	 */
	private boolean matchesAppSignature(File apk) {
		PackageManager pm = getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Every condition must hold. An unparsable archive gives null, another package name
			// fails, an empty signature list fails. Arrays.equals compares the signatures pairwise
			// in order, so both arrays must have the same length and the same certificates.
			return archive != null && getPackageName().equals(archive.packageName)
					&& archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// Only the lookup of the app's own package can throw here; it is treated as a mismatch
			// so nothing is installed.
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获取版本号 
	 * 
	 * @return 当前应用的版本号
	 */
	private String getVersion() {
		PackageManager pm = getPackageManager();
		String version = "";
		// 获取apk包的信息
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			// Only versionCode is used, never versionName, so the server value must hold the
			// integer code.
			version = info.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
}
