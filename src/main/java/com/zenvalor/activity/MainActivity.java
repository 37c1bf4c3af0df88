/*
 * Builds the home screen: a slide-out category drawer wrapped around the main layout, a three-tab
 * bar that swaps fragments, and a title-bar button that opens the sensor screen only when the
 * stored user profile enables it. The tab bar and title buttons are looked up in the layout that
 * createMenu hands to the drawer as its content view. At start it also requests the server
 * version. A mismatch offers an upgrade that downloads a package, checks its package name and
 * signatures against the running app, and only then hands it to the system installer. A user-saved
 * event reloads the profile to refresh the button.
 */
package com.zenvalor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velnerix.sdk.http.HttpCallBack;
import com.velnerix.sdk.task.BaseAsyTask;
import com.velnerix.sdk.utils.FileUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.zenvalor.Globe;
import com.zenvalor.R;
import com.zenvalor.adapter.MenuAdapter;
import com.zenvalor.bean.ClassBean;
import com.zenvalor.bean.UserInfo;
import com.zenvalor.bean.VersionBean;
import com.zenvalor.frag.CartFrag;
import com.zenvalor.frag.MainFrag;
import com.zenvalor.frag.UserCenterFrag;
import com.zenvalor.model.VersionModel;
import com.zenvalor.model.impl.UserInfoModelImpl;
import com.zenvalor.model.impl.VersionModelImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

public class MainActivity extends BaseApiEventActivity {
	/**
	 * Overlay drawer whose content view is the inflated main layout and whose menu view is mList.
	 */
	private MenuDrawer mDrawer;
	private MenuAdapter mAdapter;
	private ListView mList;
	/**
	 * Categories shown in the drawer, built in the same order as the icon list, so the nth icon
	 * belongs to the nth category.
	 */
	private List<ClassBean> items;
	private RadioGroup mTab;
	/**
	 * Fragment now visible; null until the first tab is checked, and compared in switchFrag to
	 * skip re-showing the same tab.
	 */
	private Fragment currentFrag;
	/**
	 * Recreated on every switch, because a committed transaction cannot be reused.
	 */
	private FragmentTransaction beginTransaction;

	/**
	 * Opens the sensor screen; the button is only made visible when the profile's shake flag is
	 * "1".
	 */
	private View.OnClickListener mRightBtListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			goSensorAct();
		}
	};

	private View.OnClickListener mLeftBtListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mDrawer.toggleMenu();

		}
	};
	/**
	 * Maps radio ids to indexes into mFrags, so this switch, mFrags and showFragment must keep the
	 * same order.
	 */
	private RadioGroup.OnCheckedChangeListener mOnCheckedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rb_tab_main:
				showFragment(0);
				break;
			case R.id.rb_tab_cart:
				showFragment(1);
				break;
			case R.id.rb_tab_user:
				showFragment(2);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Created once per activity; switchFrag adds each fragment lazily and then hides or shows it
	 * instead of replacing it, so each tab keeps its state across switches.
	 */
	private Fragment[] mFrags = { new MainFrag(), new CartFrag(),
			new UserCenterFrag() };

	@Override
	protected void createRootView() {
		// Inflated without a parent because createMenu gives it to the drawer as the activity's
		// content.
		View mainView = View.inflate(this, R.layout.activity_main, null);
		createMenu(mainView);

	}

	@Override
	protected void createView(Bundle savedInstanceState) {
		// This lookup relies on createMenu having set the main layout as the drawer's content
		// view.
		mTab = (RadioGroup) findViewById(R.id.rg_tab_bar);

		TextView leftBt = getLeftBt();
		leftBt.setText("分类");
		leftBt.setPadding(10, 0, 0, 0);
		leftBt.setOnClickListener(mLeftBtListener);
		// setBounds is required because setCompoundDrawables draws with the bounds as given;
		// without them the icon has zero size.
		Drawable drawable = getResources().getDrawable(
				R.drawable.ic_drawer_dark);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		leftBt.setCompoundDrawables(drawable, null, null, null);

		TextView rightBt = getRightBt();
		rightBt.setOnClickListener(mRightBtListener);
		rightBt.setText("摇一摇");
		// Stays hidden until initData finds the shake flag set for the stored user.
		rightBt.setVisibility(View.INVISIBLE);
		getUserInfoDataFromDb();

		// The listener is registered before check() so that checking the main tab fires it and
		// shows fragment 0; in the reverse order no first fragment would appear.
		mTab.setOnCheckedChangeListener(mOnCheckedListener);

		mTab.check(R.id.rb_tab_main);
		// Runs on every creation; a dialog only appears when the server version differs from the
		// installed one.
		checkVersion(false);
		
	}

	private void createMenu(View mainView) {
		// 设置左边
		mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY);

		// Adding a category means adding to both items and icons at the same position, since
		// MenuAdapter receives them as parallel lists.
		items = new ArrayList<ClassBean>();
		List<Integer> icons = new ArrayList<Integer>();
		items.add(new ClassBean(0, "特色食品"));
		items.add(new ClassBean(1, "农村特产"));
		items.add(new ClassBean(2, "中式快餐"));
		items.add(new ClassBean(3, "西式餐点"));
		items.add(new ClassBean(4, "饮品食品"));
		items.add(new ClassBean(5, "水果蔬菜"));
		items.add(new ClassBean(6, "粮油酱醋"));
		items.add(new ClassBean(7, "日常用品"));
		items.add(new ClassBean(8, "鲜花速递"));

		icons.add(R.drawable.category_1);
		icons.add(R.drawable.category_2);
		icons.add(R.drawable.category_3);
		icons.add(R.drawable.category_4);
		icons.add(R.drawable.category_5);
		icons.add(R.drawable.category_6);
		icons.add(R.drawable.category_7);
		icons.add(R.drawable.category_8);
		icons.add(R.drawable.category_9);

		mList = new ListView(this);
		mList.setBackgroundColor(Color.WHITE);
		TextView v = new TextView(this);
		v.setHeight(100);
		v.setClickable(false);
		v.setFocusable(false);
		v.setText("This is a sample of an overlayed left drawer.");
		mAdapter = new MenuAdapter(this, items, icons);
		mList.setAdapter(mAdapter);
		// No header is added to mList, so the click position indexes items directly.
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mDrawer.toggleMenu(); // 关闭菜单
				goGoodsItemAct(items.get(position));
			}
		});
		mDrawer.setMenuView(mList);

		TextView content = new TextView(this);
		content.setText("This is a sample of an overlayed left drawer.");
		content.setGravity(Gravity.CENTER);

		mDrawer.setContentView(mainView);
		mDrawer.peekDrawer(1000, 0);
	}

	protected void goSensorAct() {
		startActivity(new Intent(this, TestSensorActivity.class));

	}

	/**
	 * Besides switching fragments, only the main tab keeps the drawer button visible and uses the
	 * search title; an index outside 0..2 fails on the array access before the switch is reached.
	 */
	private void showFragment(int position) {
		switchFrag(mFrags[position]);
		TextView leftBt = getLeftBt();
		switch (position) {
		case 0:
			setTitleText("搜索", true);
			leftBt.setVisibility(View.VISIBLE);
			break;
		case 1:
			setTitleText("购物车");
			leftBt.setVisibility(View.INVISIBLE);
			break;
		case 2:
			setTitleText("个人中心");
			leftBt.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * 切换fragment
	 * 
	 * @param frag
	 */
	private void switchFrag(Fragment frag) {
		// Re-selecting the visible tab does nothing; on the first call currentFrag is null, so the
		// fragment is only shown.
		if (frag != currentFrag) {

			beginTransaction = getSupportFragmentManager()
					.beginTransaction();

			// The isAdded check stops a fragment from being added twice, which the fragment
			// manager rejects with an exception.
			if (!frag.isAdded()) {
				beginTransaction.add(R.id.fl_content_frame, frag);
			}
			if (currentFrag == null) {
				beginTransaction.show(frag).commit();
			} else {
				beginTransaction.hide(currentFrag).show(frag).commit();
			}

			currentFrag = frag;
		}

	}

	/**
	 * Passes the category id and name as the "category" and "name" extras.
	 */
	private void goGoodsItemAct(ClassBean category) {
		Intent intent = new Intent(this, GoodsItemActivity.class);
		intent.putExtra("category", category.getCategory());
		intent.putExtra("name", category.getName());
		startActivity(intent);
	}

	/**
	 * 显示更新提示框
	 * 
	 * @param title
	 * @param msgInfo
	 */
	protected void showUpdateDialog(String title, String msgInfo,
			final VersionBean bean) {
		// The positive button starts the download; the negative button only closes the dialog.
		// Outside touches are ignored so the prompt is not dismissed by accident.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msgInfo);
		builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showProcessDialog(bean);
			}
		});

		builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog create = builder.create();
		create.show();
		create.setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示下载进度提示框
	 * 
	 * @param bean
	 */
	protected void showProcessDialog(final VersionBean bean) {
		// Progress dialog for the download; each download callback path dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("下载中");
		View view = View.inflate(getApplicationContext(),
				R.layout.dlg_download, null);
		builder.setView(view);
		final ProgressBar pb = (ProgressBar) view
				.findViewById(R.id.pb_download);

		final AlertDialog create = builder.create();
		create.show();
		String sdpath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		HttpUtils httpUtils = new HttpUtils();
		// Fixed file name on external storage, so each download writes to the same path.
		String target = sdpath + "/zenvalor/" + "zenvalor.apk";
		String url = "http://admin.shop.example/php/app/api/app_upgrade.php";
		httpUtils.download(url, target, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				File t = responseInfo.result;
				// A missing file or one that fails the package and signature check is deleted, so
				// a rejected package is not left on storage, and the user sees the failure toast.
				if (t == null || !isSameSignedPackage(t)) {
					if (t != null) {
						t.delete();
					}
					Toast.makeText(getApplicationContext(), "下载失败",
							Toast.LENGTH_SHORT).show();
					create.dismiss();
					return;
				}
				// 下载成功了
				LogUtils.i("下载成功,替换安装");
				// 跳转到系统的安装页面
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setDataAndType(Uri.fromFile(t),
						"application/vnd.android.package-archive");
				startActivity(intent);
				create.dismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getApplicationContext(), "下载失败",
						Toast.LENGTH_SHORT).show();
				create.dismiss();
			}

			@Override
			public void onLoading(long count, long current, boolean isUploading) {
				super.onLoading(count, current, isUploading);
				LogUtils.i("current" + current);
				// Progress is set in raw bytes; the bar's max is changed to the total byte count
				// only while its max is not positive.
				int i = (int) (current * 100 / count);
				if (pb.getMax() <= 0) {
					pb.setMax((int) count);
				}
				pb.setProgress((int) current);
			}
		});
		create.setCanceledOnTouchOutside(false);
	}

	/**
	 * 判断安装包与当前应用的包名和签名是否一致
	 * 
	 * @param apk
	 * @return
	 */
	private boolean isSameSignedPackage(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] apkSigs = archive.signatures;
			Signature[] appSigs = installed.signatures;
			if (apkSigs == null || appSigs == null || apkSigs.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(apkSigs))
					.equals(new HashSet<Signature>(Arrays.asList(appSigs)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获取当前版本号
	 * 
	 * @return
	 */
	private String getVersion() {
		String versionName = "";
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Any string inequality triggers the prompt, including a server number lower than the
	 * installed one. For example, installed code 12 with server "13" prompts, and server "12" does
	 * not.
	 */
	public void checkVersion(final boolean showDialog) {
		VersionModelImpl impl = new VersionModelImpl();
		String url = impl.getVersionUrl();
		sendPost(url, new HttpCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				handleReturnValue(responseInfo.result, VersionModel.class,
						new ReturnValueSuccessListener<VersionModel>() {

							@Override
							void success(VersionModel t) {
								VersionBean data = t.getData();
								String ver_num = data.getNow_ver_num();
								if (!getVersion().equals(ver_num)) {
									// 显示提示框
									showUpdateDialog("检查版本",
											data.getNow_ver_desc(), data);
								}
							}

							@Override
							void fail(VersionModel t) {
								super.fail(t);
								showToast("检查版本失败");
							}

						});
			}
		}, false);
	}

	/**
	 * Only the user-saved event reloads the profile; other integers are ignored.
	 */
	public void onEvent(Integer resp) {
		if (resp == Globe.EVENT_SAVE_USER) {
			getUserInfoDataFromDb();
		}
	}

	/**
	 * 根据用户名从数据库取出用户信息
	 */
	private void getUserInfoDataFromDb() {
		// An empty or missing stored user name hides the sensor button without a database lookup.
		// Otherwise a background task loads the UserInfo and passes it to initData.
		String userName = FileUtils.getSharedPreferencesValue(this, "userName");

		if (TextUtils.isEmpty(userName)) {
			getRightBt().setVisibility(View.INVISIBLE);
		} else {
			new BaseAsyTask<String, UserInfo>(this, false) {

				@Override
				protected UserInfo doInBackground(String... params) {
					return new UserInfoModelImpl().getUser(MainActivity.this,
							params[0]);
				}

				@Override
				protected void onPostExecute(UserInfo result) {
					super.onPostExecute(result);
					initData(result);
				}
			}.executeProxy(userName);
		}
	}

	/**
	 * Expects a non-null profile; only a shake value of exactly "1" shows the button, and any
	 * other value hides it.
	 */
	protected void initData(UserInfo result) {
		if ("1".equals(result.getShake())) {
			// 显示出摇一摇
			getRightBt().setVisibility(View.VISIBLE);
		} else {
			getRightBt().setVisibility(View.INVISIBLE);
		}

	}

}
