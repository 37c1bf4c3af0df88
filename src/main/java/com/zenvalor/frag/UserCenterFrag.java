/*
 * Runs the account screen, treating a non-empty "userName" shared preference as the logged-in
 * state. The profile is requested from the server when the view is built, each time the fragment
 * is shown again, and when a save-user event arrives. Every result goes through initData, which
 * switches the screen between the user's name, wallet, score and avatar and a bare login button.
 * Menu rows open orders, profile, password change, about, version check and a call to the shop
 * owner. Orders, profile and password change go to the login screen when no user name is stored.
 * Exit clears the stored name and user, then ends the process.
 */
package com.zenvalor.frag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerix.sdk.http.HttpCallBack;
import com.velnerix.sdk.task.BaseAsyTask;
import com.velnerix.sdk.utils.FileUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvalor.Globe;
import com.zenvalor.R;
import com.zenvalor.activity.AboutMeActivity;
import com.zenvalor.activity.LoginActivity;
import com.zenvalor.activity.MainActivity;
import com.zenvalor.activity.OrderActivity;
import com.zenvalor.activity.UpdatePwdActivity;
import com.zenvalor.activity.UserInfoActivity;
import com.zenvalor.bean.UserInfo;
import com.zenvalor.model.CallSolderModel;
import com.zenvalor.model.UserInfoModel;
import com.zenvalor.model.impl.CallSolderModelImpl;
import com.zenvalor.model.impl.UserInfoModelImpl;
import com.zenvalor.utils.Utils;

public class UserCenterFrag extends BaseApiEventFragment implements
		View.OnClickListener {

	/**
	 * Visible only in the logged-out state set by initData(null).
	 */
	private Button mBtLogin;
	private TextView mTvName;
	private TextView mTvMoney;
	private TextView mTvGrade;
	private TextView mTvVersion;
	private ImageView mIvUserPic;

	@Override
	public View createRootView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_user_center, container, false);
	}

	@Override
	public void createView(View view) {
		mBtLogin = (Button) view.findViewById(R.id.bt_login);
		mTvName = (TextView) view.findViewById(R.id.tv_user_name);
		mTvMoney = (TextView) view.findViewById(R.id.tv_my_purse_num);
		mTvGrade = (TextView) view.findViewById(R.id.tv_my_score_num);
		mTvVersion = (TextView) view.findViewById(R.id.tv_checkversion);
		mIvUserPic = (ImageView) view.findViewById(R.id.iv_user_photo);

		view.findViewById(R.id.ll_user_info).setOnClickListener(this);
		view.findViewById(R.id.ll_update_pwd).setOnClickListener(this);
		view.findViewById(R.id.rl_check_version).setOnClickListener(this);
		view.findViewById(R.id.tv_exit).setOnClickListener(this);
		view.findViewById(R.id.ll_my_order).setOnClickListener(this);
		view.findViewById(R.id.ll_about_me).setOnClickListener(this);
		view.findViewById(R.id.rl_call_solder).setOnClickListener(this);

		mBtLogin.setOnClickListener(this);
		// The request is asynchronous, so initData(null) on the next line shows the logged-out
		// state first and the reply overwrites it later.
		getUserInfoData();
		initData(null);
		// Index 1 is the version name; if the lookup failed the entry is null and concatenation
		// shows the text "null".
		String version = getVersion()[1] + "";
		mTvVersion.setText(version);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshes each time the fragment is shown again, so a login made elsewhere appears
		// without rebuilding the view.
		if (!hidden) {
			getUserInfoData();
		}
	}

	private void getUserInfoData() {
		String userName = FileUtils.getSharedPreferencesValue(getActivity(),
				"userName");
		// With no stored user name nothing is requested and the current display stays as it is; no
		// failure handler is given, so a failed request changes nothing.
		if (!TextUtils.isEmpty(userName)) {
			UserInfoModelImpl impl = new UserInfoModelImpl();
			String url = impl.getUserInfoUrl();
			RequestParams params = impl.getUserInfoParams(userName);

			sendPost(url, params, new HttpCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					handleReturnValue(responseInfo.result, UserInfoModel.class,
							new ReturnValueSuccessListener<UserInfoModel>() {

								@Override
								void success(UserInfoModel t) {
									initData(t.getData());
								}

							});
				};

			}, false);
		}

	}

	private void getUserInfoDataFromDb() {
		String userName = FileUtils.getSharedPreferencesValue(getActivity(),
				"userName");
		if (!TextUtils.isEmpty(userName)) {
			new BaseAsyTask<String, UserInfo>(getActivity(), false) {

				@Override
				protected UserInfo doInBackground(String... params) {
					return new UserInfoModelImpl().getUser(UserCenterFrag.this.getActivity(),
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			login();
			break;
		case R.id.ll_my_order:
			goOrderAct();
			break;
		case R.id.ll_user_info:
			getUserInfoTask();
			break;
		case R.id.ll_update_pwd:
			goUpdatePwdAct();
			break;
		case R.id.rl_check_version:
			checkVersion();
			break;
		case R.id.ll_about_me:
			aboutMe();
			break;
		case R.id.rl_call_solder:
			callSolder();
			break;
		case R.id.tv_exit:
			exitUser();
			break;
		}

	}

	private void exitUser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("消息提醒");
		builder.setMessage("确定要退出吗？");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The preference is cleared synchronously, so any login check sees a logged-out
				// user even before the background clear finishes.
				FileUtils.setSharedPreferencesValue(getActivity(), new String[]{"userName"},new String[]{""});
				new BaseAsyTask<Void, Boolean>(getActivity(), false) {

					@Override
					protected Boolean doInBackground(Void... params) {
						// Clears the stored user off the UI thread; the returned flag is not
						// checked.
						return new UserInfoModelImpl().clearUser(UserCenterFrag.this.getActivity());
					}

					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						// Resets the screen, then ends the process, so the next launch starts with
						// no user.
						initData(null);
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				}.executeProxy();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog create = builder.create();
		create.show();
		// Set after show(); the dialog then closes only through its buttons or back.
		create.setCanceledOnTouchOutside(false);
	}

	/** 查看更新 */
	private void checkVersion() {
		((MainActivity) getActivity()).checkVersion(true);
	}

	private void goOrderAct() {
		String userName = FileUtils.getSharedPreferencesValue(getActivity(),
				"userName");
		if (TextUtils.isEmpty(userName)) {
			goLoginAct();
		} else {
			Intent intent = new Intent(getActivity(), OrderActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Forwards the server's profile object under "bean" to the profile screen.
	 */
	private void goUserInfo(UserInfoModel model) {
		Intent intent = new Intent(getActivity(), UserInfoActivity.class);
		intent.putExtra("bean", model.getData());
		startActivity(intent);
	}

	private void goUpdatePwdAct() {
		String userName = FileUtils.getSharedPreferencesValue(getActivity(),
				"userName");
		if (TextUtils.isEmpty(userName)) {
			goLoginAct();
		} else {
			Intent intent = new Intent(getActivity(), UpdatePwdActivity.class);
			// The stored user name is passed on as the "phone" extra.
			intent.putExtra("phone", userName);
			startActivity(intent);
		}
	}

	/** 获取联系店主电话 */
	private void callSolder() {
		// Needs no login; the owner's number is fetched again on every tap, not cached.
		CallSolderModelImpl impl = new CallSolderModelImpl();
		String url = impl.getCallSolderUrl();
		RequestParams params = impl.getCallSolderParams();

		sendPost(url, params, new HttpCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				handleReturnValue(responseInfo.result, CallSolderModel.class,
						new ReturnValueSuccessListener<CallSolderModel>() {

							@Override
							void success(CallSolderModel t) {
								// Final so the dial listener below can capture it.
								final String number = t.getData().getPhone();
								AlertDialog.Builder builder = new AlertDialog.Builder(
										getActivity());
								builder.setTitle("联系店主");
								builder.setMessage("拨打电话：" + number);

								builder.setPositiveButton("立即拨打",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// ACTION_CALL dials at once without the dialer's
												// confirmation and needs the CALL_PHONE permission.
												Intent intent = new Intent(
														Intent.ACTION_CALL, Uri
																.parse("tel:"
																		+ number));
												startActivity(intent);
											}
										});
								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										});
								AlertDialog create = builder.create();
								create.show();
								create.setCanceledOnTouchOutside(false);
							}

						});
			}
		});
	}

	private void aboutMe() {
		startActivity(new Intent(getActivity(), AboutMeActivity.class));
	}

	private void login() {
		startActivity(new Intent(getActivity(), LoginActivity.class));
	}

	/**
	 * Unlike getUserInfoData, it opens the profile screen with the fresh reply and shows a toast
	 * when the reply reports failure.
	 */
	private void getUserInfoTask() {
		String userName = FileUtils.getSharedPreferencesValue(getActivity(),
				"userName");
		if (TextUtils.isEmpty(userName)) {
			goLoginAct();
		} else {
			UserInfoModelImpl impl = new UserInfoModelImpl();
			String url = impl.getUserInfoUrl();
			RequestParams params = impl.getUserInfoParams(userName);

			sendPost(url, params, new HttpCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					handleReturnValue(responseInfo.result, UserInfoModel.class,
							new ReturnValueSuccessListener<UserInfoModel>() {

								@Override
								void success(UserInfoModel t) {
									goUserInfo(t);
								}

								@Override
								void fail(UserInfoModel t) {
									super.fail(t);
									showToast("获取数据失败");
								}

							});
				};

			});

		}
	}

	/**
	 * null means logged out: it shows the login button, blanks the text fields and sets the
	 * default avatar.
	 */
	private void initData(UserInfo user) {
		if (user != null) {
			mBtLogin.setVisibility(View.INVISIBLE);
			mTvName.setText(user.getNick_name());
			mTvMoney.setText(user.getMoney_bag());
			mTvGrade.setText(user.getGrade());

			// An empty icon path falls back to the bundled default icon instead of requesting a
			// download.
			if (!TextUtils.isEmpty(user.getUser_icon())) {
				ImageLoader.getInstance().displayImage(
						"http://admin.shop.example/resource/download" + user.getUser_icon(),
						mIvUserPic, Utils.getDefaultOption());
			} else {
				mIvUserPic.setImageDrawable(getResources().getDrawable(
						R.drawable.default_icon));
			}
		} else {
			mBtLogin.setVisibility(View.VISIBLE);
			mTvName.setText("");
			mTvMoney.setText("");
			mTvGrade.setText("");
			mIvUserPic.setImageDrawable(getResources().getDrawable(
					R.drawable.default_icon));
		}

	}

	/**
	 * 返回版本号和版本名
	 * */
	private String[] getVersion() {
		// Returns [0] versionCode and [1] versionName, both as strings.
		PackageManager pm = getActivity().getPackageManager();
		String[] str = new String[2];
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getActivity()
					.getPackageName(), 0);
			int versionCode = packageInfo.versionCode;
			String versionName = packageInfo.versionName;
			str[0] = versionCode + "";
			str[1] = versionName + "";

		} catch (PackageManager.NameNotFoundException e) {
			// On this exception both entries stay null.
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * 用户信息保存后刷新
	 */
	public void onEvent(Integer resp) {
		// Only the save-user event triggers a refetch; any other value is ignored.
		if (resp == Globe.EVENT_SAVE_USER) {
			getUserInfoData();
		}
	}
}
