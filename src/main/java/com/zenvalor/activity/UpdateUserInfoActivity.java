/*
 * Edits the profile passed in as the "bean" extra and posts it to the server. Tapping the photo
 * opens a sheet that leads to the gallery or the camera, and both paths go through
 * CropImageActivity. The cropped file is shown and uploaded, and its server path is written to the
 * local database and kept in the photo view's tag. Submit reads every field plus that tag into a
 * new UserInfo, posts it, saves it locally and returns it to the caller with result code 2.
 * mCurrentPhotoFile and the photo tag are the state these steps share.
 */
package com.zenvalor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.velnerix.sdk.http.HttpCallBack;
import com.velnerix.sdk.task.BaseAsyTask;
import com.velnerix.sdk.utils.FileUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvalor.Constant;
import com.zenvalor.R;
import com.zenvalor.bean.UserInfo;
import com.zenvalor.model.BaseApiModel;
import com.zenvalor.model.UploadImageModel;
import com.zenvalor.model.impl.UserInfoModelImpl;
import com.zenvalor.utils.Utils;
import com.zenvalor.view.ActionSheet;
import com.zenvalor.view.CtmSpinner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class UpdateUserInfoActivity extends BaseApiActivity implements
		View.OnClickListener, ActionSheet.ActionSheetListener {

	private static final String TAG = "UpdateUserInfoActivity";

	private TextView mTvNick;
	private TextView mTvName;
	private TextView mTvPhone;
	private TextView mTvAddr;
	private TextView mTvSchoolTitle;
	private CtmSpinner mTvSchool;
	private RadioGroup mRgWork;
	private ImageView mIvPhoto;

	/**
	 * onActivityResult routes on these request codes, so each must stay distinct. The gallery and
	 * camera branches both start the crop step under CAMERA_CROP_DATA.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_CROP_DATA = 3022;
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * This is the camera's output file. onActivityResult reads it back under CAMERA_WITH_DATA, so
	 * it must still name the same file when the camera returns.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片

	private UserInfo mBean;

	@Override
	protected void createRootView() {
		setContentView(R.layout.activity_user_info_update);
	}

	@Override
	protected void createView(Bundle savedInstanceState) {
		setTitleText("编辑");
		// updateInfo takes the user name and the fallback icon from this bean.
		mBean = (UserInfo) getIntent().getSerializableExtra("bean");
		mTvNick = (TextView) findViewById(R.id.et_nick);
		mTvName = (TextView) findViewById(R.id.et_name);
		mTvPhone = (TextView) findViewById(R.id.et_mobelphone);
		mTvSchool = (CtmSpinner) findViewById(R.id.et_school);
		mTvAddr = (TextView) findViewById(R.id.et_address);
		mTvSchoolTitle = (TextView) findViewById(R.id.tv_student);
		mRgWork = (RadioGroup) findViewById(R.id.rg_work);
		mIvPhoto = (ImageView) findViewById(R.id.iv_user_photo);

		findViewById(R.id.tv_submit).setOnClickListener(this);
		mRgWork.setOnCheckedChangeListener(mOnWorkListener);
		mIvPhoto.setOnClickListener(this);

		mTvSchool.setData(Constant.getSchool());
		mTvSchool.setUnEditable();

		if (mBean != null) {
			mTvNick.setText(mBean.getNick_name());
			mTvName.setText(mBean.getReal_name());
			mTvPhone.setText(mBean.getCell_phone());
			mTvSchool.setText(mBean.getSchool());
			mTvAddr.setText(mBean.getAddr());
			// A job of "0" selects the student button, and any other value, null included, selects
			// the other button. The listener is already attached, so if this changes the selection
			// to the other button, the school field is hidden and the school just filled in is
			// cleared.
			mRgWork.check("0".equals(mBean.getUser_job()) ? R.id.rb_student : R.id.rb_other);

			String user_icon = mBean.getUser_icon();
			// An empty icon shows the bundled default drawable. Otherwise the stored relative path
			// is appended to the download base address.
			if (!TextUtils.isEmpty(user_icon)) {
				ImageLoader.getInstance().displayImage(
						"http://admin.shop.example/resource/download" + user_icon, mIvPhoto,
						Utils.getDefaultOption());
			} else {
				mIvPhoto.setImageDrawable(getResources().getDrawable(
						R.drawable.default_icon));
			}

		}

		// 拍照的图片要保存的地方
		String fileName = Utils.getGUID() + ".jpg";
		// A target file in the image cache directory is prepared here, so mCurrentPhotoFile is set
		// before any camera request.
		mCurrentPhotoFile = new File(new File(FileUtils.getImageCacheDir()),
				fileName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			updateInfo(mBean);
			break;
		case R.id.iv_user_photo:
			showActionSheet();
			break;

		}
	}

	public void showActionSheet() {
		setTheme(R.style.ActionSheetStyleIOS7);
		// onOtherButtonClick depends on this order: index 0 is the gallery and index 1 is the
		// camera.
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("图库", "拍照")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	private RadioGroup.OnCheckedChangeListener mOnWorkListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only the student choice shows the school field. Any other choice hides it and
			// empties it, so updateInfo reads the cleared value. INVISIBLE keeps the layout space.
			if (checkedId == R.id.rb_student) {
				mTvSchoolTitle.setVisibility(View.VISIBLE);
				mTvSchool.setVisibility(View.VISIBLE);
			} else {

				mTvSchoolTitle.setVisibility(View.INVISIBLE);
				mTvSchool.setVisibility(View.INVISIBLE);
				mTvSchool.setText("");
			}

		}
	};

	/**
	 * 上传头像
	 */
	private void uploadImage(String path) {
		File userIcon = new File("");
		// An empty path takes the bundled default icon from assets instead of a cropped file. A
		// failed read shows a toast and sends nothing.
		if (TextUtils.isEmpty(path)) {
			try {
				InputStream ins = getAssets().open("default_icon.png");// 从assets目录下拿到资源
				inputstreamtofile(ins, userIcon);
			} catch (IOException e) {
				e.printStackTrace();
				showToast("上传头像失败");
				return;
			}
		} else {
			userIcon = new File(path);
		}

		UserInfoModelImpl impl = new UserInfoModelImpl();
		String url = impl.uploadImageUrl();
		RequestParams params = impl.uploadImageParams(userIcon);
		sendPost(url, params, new HttpCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				handleReturnValue(responseInfo.result, UploadImageModel.class,
						new ReturnValueSuccessListener<UploadImageModel>() {

							@Override
							void success(UploadImageModel t) {
								// The server path, not the local file, goes to the database and to
								// the photo tag, where updateInfo picks it up as the new icon.
								String path = t.getData().getPath();
								updateUserImage2Db(path);
								mIvPhoto.setTag(path);
							}

							@Override
							void fail(UploadImageModel t) {
								super.fail(t);
								showToast("上传头像失败");
							}

						});
			}
		});
	}

	/**
	 * 更新资料
	 * 
	 * @param bean
	 */
	private void updateInfo(final UserInfo bean) {
		// Every field except the user name is read from the views. The user name comes from mBean
		// and is sent unchanged.
		final String userName = mBean.getUser_name();
		final String name = textView2String(mTvName);
		final String nick = textView2String(mTvNick);
		final String phone = textView2String(mTvPhone);
		final String school = mTvSchool.getText();
		final String addr = textView2String(mTvAddr);

		String work = "";
		// 0:学生，1:社会人士
		if (mRgWork.getCheckedRadioButtonId() == R.id.rb_student) {
			work = "0";
		} else {
			work = "1";
		}

		// The tag holds a server path only after an upload has succeeded. Until then the request
		// sends an empty icon, while the locally saved copy keeps the old one.
		String path = (String) mIvPhoto.getTag();
		String userIcon = "";
		if (!TextUtils.isEmpty(path)) {
			userIcon = path;
		}

		final UserInfo user = new UserInfo();
		user.setUser_name(userName);
		user.setReal_name(name);
		user.setNick_name(nick);
		user.setCell_phone(phone);
		user.setSchool(school);
		user.setAddr(addr);
		user.setUser_job(work);
		user.setUser_icon(TextUtils.isEmpty(userIcon) ? mBean.getUser_icon()
				: userIcon);

		UserInfoModelImpl impl = new UserInfoModelImpl();
		final String url = impl.updateUserInfoUrl();
		RequestParams params = impl.updateUserInfoParams(userName, nick, addr,
				name, phone, work, school, userIcon);

		sendPost(url, params, new HttpCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				handleReturnValue(responseInfo.result, BaseApiModel.class,
						new ReturnValueSuccessListener<BaseApiModel>() {
							@Override
							void success(BaseApiModel t) {
								showToast("修改成功");
								// The save runs on a background task, and finish does not wait for
								// it.
								saveUser2Db(user);
								Intent intent = new Intent();
								intent.putExtra("bean", user);
								// UserInfoActivity reloads from any result that carries this
								// "bean" extra.
								setResult(2, intent);
								finish();
							}

							@Override
							void fail(BaseApiModel t) {
								super.fail(t);
								showToast("修改失败");
							}
						});
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA: {// 调用Gallery返回的
			// A cancelled pick returns null data and leaves without calling super.
			if (data != null) {
				Uri uri = data.getData();

				// getPath resolves the content Uri through MediaStore; if no path comes back, a
				// toast is shown instead of cropping.
				String currentFilePath = getPath(uri);
				if (!AbStrUtil.isEmpty(currentFilePath)) {
					Intent intent1 = new Intent(this, CropImageActivity.class);
					intent1.putExtra("PATH", currentFilePath);
					startActivityForResult(intent1, CAMERA_CROP_DATA);
				} else {
					showToast("未在存储卡中找到这个文件");
				}
			} else {
				return;
			}
			break;
		}
		case CAMERA_WITH_DATA: {// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
			// A cancelled camera wrote no photo, so there is nothing to crop.
			if (resultCode != RESULT_OK) {
				return;
			}
			Log.d(TAG,
					"将要进行裁剪的图片的路径是 = " + mCurrentPhotoFile.getPath());
			// EXTRA_OUTPUT made the camera write into mCurrentPhotoFile, so nothing is read from
			// the result intent.
			String currentFilePath = mCurrentPhotoFile.getPath();
			Intent intent2 = new Intent(this, CropImageActivity.class);
			intent2.putExtra("PATH", currentFilePath);
			startActivityForResult(intent2, CAMERA_CROP_DATA);
			break;
		}
		case CAMERA_CROP_DATA: {// 取得裁剪后的图片
			if (data != null) {
				try {
					String path = data.getStringExtra("PATH");
					Log.d(TAG, "裁剪后得到的图片的路径是 = " + path);

					// The local file is shown at once, before the upload finishes. Failures in
					// this block are only printed.
					String uri = Uri.fromFile(new File(path)).toString();
					Log.d(TAG, "裁剪后得到的图片的Uri = " + uri);
					ImageLoader.getInstance().displayImage(uri, mIvPhoto,
							Utils.getDefaultOption());
					uploadImage(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				return;
			}
			break;
		}
		}
		// Only the breaks and unknown request codes reach this line; the early returns skip it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 从Uri获取文件绝对路径
	 * 
	 * @param uri
	 * @return
	 */
	private String getPath(Uri uri) {
		String path = null;
		// A Uri without an authority gives null. Otherwise the DATA column of the first row is
		// returned.
		if (!TextUtils.isEmpty(uri.getAuthority())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}

		return path;
	}

	protected void doTakePhoto() {
		try {
			String photo_dir = AbFileUtil.getFullImageDownPathDir();
			if (AbStrUtil.isEmpty(photo_dir)) {
				showToast("存储卡不存在");
			}
			// 用来保存调用照相机拍照后所生成的文件
			String fileName = Utils.getGUID() + ".jpg";
			// The photo goes to the library's image download directory, replacing the cache file
			// prepared in createView.
			mCurrentPhotoFile = new File(new File(photo_dir), fileName);
			LogUtils.i("拍照要保存的文件路径:" + mCurrentPhotoFile.getPath());
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE, null);
			// With EXTRA_OUTPUT the camera writes the full picture to this file instead of
			// returning it in the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			// Any exception in the block ends here, such as when no app handles the capture
			// intent.
			showToast("未找到系统相机程序");
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index) {
		case 0:
			Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent2.setType("image/*");
			startActivityForResult(intent2, PHOTO_PICKED_WITH_DATA);
			break;
		// 拍照
		case 1:
			// Only the camera path requires mounted external storage.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				doTakePhoto();
			} else {
				showToast("没有可用的存储卡");
			}
			break;
		}
	}

	/**
	 * 更新数据库中的头像(线程池)
	 * 
	 * @param icon
	 */
	private void updateUserImage2Db(String icon) {
		// The database write runs on a background task, and its result is neither awaited nor
		// checked.
		new BaseAsyTask<String, Void>(this, false) {
			@Override
			protected Void doInBackground(String... params) {
				UserInfoModelImpl impl = new UserInfoModelImpl();
				impl.updateUserImage(UpdateUserInfoActivity.this, params[0]);
				return null;
			}
		}.executeProxy(icon);
	}

	/**
	 * 保存数据到数据库(线程池)
	 * 
	 * @param bean
	 */
	private void saveUser2Db(UserInfo bean) {
		new BaseAsyTask<UserInfo, Void>(this, false) {
			@Override
			protected Void doInBackground(UserInfo... params) {
				UserInfoModelImpl impl = new UserInfoModelImpl();
				impl.saveUser(UpdateUserInfoActivity.this, params[0]);
				return null;
			}
		}.executeProxy(bean);
	}

}
