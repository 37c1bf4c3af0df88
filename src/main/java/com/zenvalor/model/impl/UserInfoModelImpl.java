/*
 * Handles the user profile in two ways: building requests to fetch or edit the profile and to
 * upload an icon file, and reading or writing the local copy through a new UserDao on each call.
 * updateUserImage ties them together by reloading the stored user and rewriting its icon path.
 */
package com.zenvalor.model.impl;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.velnerix.sdk.utils.FileUtils;
import com.zenvalor.bean.UserInfo;
import com.zenvalor.dao.UserDao;

import java.io.File;

public class UserInfoModelImpl extends BaseApiModelImpl {

    public RequestParams getUserInfoParams(String userName) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userName", userName);
        return params;

    }

    public String getUserInfoUrl() {
        return "/app_get_user.php";
    }

    /**
     * The parameter order differs from the order in which keys are added, so callers must pass the
     * arguments by position: addr comes third and userIcon last.
     */
    public RequestParams updateUserInfoParams(String userName, String nickName, String addr,
            String realName, String cellPhone, String userJob, String school, String userIcon) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("userName", userName);
        params.addBodyParameter("nickName", nickName);
        params.addBodyParameter("userIcon", userIcon);
        params.addBodyParameter("realName", realName);
        params.addBodyParameter("cellPhone", cellPhone);
        params.addBodyParameter("userJob", userJob);
        params.addBodyParameter("school", school);
        params.addBodyParameter("addr", addr);
        return params;
    }

    public String updateUserInfoUrl() {
        return "/app_edit_user.php";
    }

    /**
     * The File object itself is added as the userIcon body parameter, not its path string.
     */
    public RequestParams uploadImageParams(File icon) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userIcon", icon);
        return params;
    }

    public String uploadImageUrl() {
        return "/app_upload_icon.php";
    }

    public void saveUser(Context context, UserInfo userInfo) {
        new UserDao().saveUser(context, userInfo);
    }

    public UserInfo getUser(Context context, String user_name) {
        // Logged on each lookup, including the one made from updateUserImage.
        LogUtils.i("查询了用户数据");
        return new UserDao().getUser(context, user_name);
    }

    public boolean clearUser(Context context) {
        return new UserDao().clearUser(context);
    }

    public void updateUserImage(Context context, String image_path) {
        // Requires that a userName is saved in shared preferences and that the DAO holds a user
        // for it; the full record is reloaded, only its icon path is changed, and then it is
        // written back.
        UserInfo userInfo = getUser(context,
                FileUtils.getSharedPreferencesValue(context, "userName"));
        userInfo.setUser_icon(image_path);
        new UserDao().updateUserImage(context, userInfo);
    }
}
