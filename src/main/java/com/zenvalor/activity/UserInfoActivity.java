/*
 * Shows a read-only profile from the "bean" extra. The title-bar button opens
 * UpdateUserInfoActivity with that bean. When that screen returns data, initData replaces the bean
 * and refills the views from it.
 */
package com.zenvalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvalor.R;
import com.zenvalor.bean.UserInfo;
import com.zenvalor.utils.Utils;

public class UserInfoActivity extends BaseApiEventActivity implements
		View.OnClickListener {

	private TextView tvNick;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvAddr;
	private TextView tvSchool;
	private TextView tvWork;
	private ImageView mIvPhoto;

	private UserInfo mBean;

	@Override
	protected void createRootView() {
		setContentView(R.layout.activity_user_info);
	}

	@Override
	protected void createView(Bundle savedInstanceState) {
		setTitleText("个人资料");
		mBean = (UserInfo) getIntent().getSerializableExtra("bean");
		// onClick matches this button by the id tv_right.
		TextView rightBt = getRightBt();
		rightBt.setText("编辑");
		rightBt.setOnClickListener(this);
		tvNick = (TextView) findViewById(R.id.tv_nick);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPhone = (TextView) findViewById(R.id.tv_mobelphone);
		tvSchool = (TextView) findViewById(R.id.tv_school);
		tvAddr = (TextView) findViewById(R.id.tv_address);
		tvWork = (TextView) findViewById(R.id.tv_work);
		mIvPhoto = (ImageView) findViewById(R.id.iv_user_photo);

		initData();
	}

	private void initData() {
		if (mBean != null) {
			tvNick.setText(mBean.getNick_name());
			tvName.setText(mBean.getReal_name());
			tvPhone.setText(mBean.getCell_phone());
			tvSchool.setText(mBean.getSchool());
			tvAddr.setText(mBean.getAddr());
			tvWork.setText(getWork(mBean.getUser_job()));
			
			String user_icon = mBean.getUser_icon();
			if (!TextUtils.isEmpty(user_icon)) {
				ImageLoader.getInstance().displayImage(
						"http://admin.shop.example/resource/download" + user_icon, mIvPhoto,
						Utils.getDefaultOption());
			} else {
				mIvPhoto.setImageDrawable(getResources().getDrawable(
						R.drawable.default_icon));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			updateInfo(mBean);
			break;
		}
	}

	private String getWork(String work) {
		// Only "0" reads as student. Every other value, null included, reads as the other label,
		// which matches the edit screen's radio choice.
		return "0".equals(work) ? "学生" : "社会人士";
	}

	/**
	 * 编辑个人信息
	 * 
	 * @param bean
	 */
	private void updateInfo(UserInfo bean) {
		Intent intent = new Intent(this, UpdateUserInfoActivity.class);
		intent.putExtra("bean", bean);
		// onActivityResult does not check this request code.
		startActivityForResult(intent, 1);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result intent reloads the page, whatever the request or result code. A back press
		// usually returns no intent and leaves the page as it is.
		if (data != null) {
			mBean = (UserInfo) data.getSerializableExtra("bean");
			initData();
		}
	}

	/**
	 * This handler is empty, so Integer events delivered here change nothing.
	 */
	public void onEvent(Integer resp) {
	}

}
