/*
 * Tests the profile screens. edit() signs in, shows the stored user and opens the editor through
 * the right-hand button, and it sets the info field that the tests later send results back to. One
 * test changes role, school and names, hands the editor's result back to the profile screen by
 * hand, and checks both the stored row and the server copy. The other walks the photo flow from
 * the action sheet through camera capture, cropping and upload. It then checks that a later
 * address-only edit keeps role, school and icon on the server.
 */
package com.zenvalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvalor.AppTestBase;
import com.zenvalor.R;
import com.zenvalor.bean.UserInfo;
import com.zenvalor.view.CtmSpinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class UserInfoActivityTest extends AppTestBase {
	/**
	 * The profile screen started by edit(), kept so the editor's result can be delivered to it and
	 * its views read.
	 */
	private UserInfoActivity info;

	/** Signs in, shows the stored user's profile and opens its editor. */
	private UpdateUserInfoActivity edit() {
		signIn();
		UserInfo user = storedUser();
		info = start(UserInfoActivity.class, new Intent().putExtra("bean", user));
		assertEquals(user.getNick_name(), text(info.getWindow().getDecorView(), R.id.tv_nick));
		assertEquals("学生", text(info.getWindow().getDecorView(), R.id.tv_work));
		assertEquals("编辑", info.getRightBt().getText().toString());
		info.getRightBt().performClick();
		return follow(info, UpdateUserInfoActivity.class);
	}

	/** Clicks the button with this text (the action sheet's). */
	private static void press(View v, String text) {
		// Walks the view tree depth first and clicks every button whose text matches, not only the
		// first one.
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			v.performClick();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				press(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}

	private static void sheet(UpdateUserInfoActivity edit, String button) {
		edit.findViewById(R.id.iv_user_photo).performClick();
		// Idling lets the action sheet appear in the window before its buttons are searched.
		shadowOf(Looper.getMainLooper()).idle();
		press(edit.getWindow().getDecorView(), button);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void editsProfileAndReturnsIt() {
		UpdateUserInfoActivity edit = edit();
		assertEquals(text(info.getWindow().getDecorView(), R.id.tv_nick), text(edit.getWindow().getDecorView(), R.id.et_nick));
		CtmSpinner school = (CtmSpinner) edit.findViewById(R.id.et_school);
		// Choosing the non-student role hides the school picker and clears its text; choosing
		// student shows it again.
		edit.findViewById(R.id.rb_other).performClick();
		assertEquals(View.INVISIBLE, school.getVisibility());
		assertEquals("", school.getText());
		edit.findViewById(R.id.rb_student).performClick();
		assertEquals(View.VISIBLE, school.getVisibility());
		edit.findViewById(R.id.ib_down_arrow_all).performClick();
		PopupWindow schools = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(6 * 40 * 2, schools.getHeight()); // six 40dp rows at two pixels a dp
		((ListView) schools.getContentView()).performItemClick(null, 3, 3);
		assertEquals("绥芬河市第三中学", school.getText());

		type(edit, R.id.et_nick, "大明");
		type(edit, R.id.et_name, "王大明");
		edit.findViewById(R.id.tv_submit).performClick();
		waitUntil(edit::isFinishing);
		waitUntil(() -> "王大明".equals(storedUser().getReal_name())); // the stored row the order form reads
		// Robolectric does not pass the editor's result back on its own, so it is handed over with
		// the editor's result code and intent.
		shadowOf(info).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		View root = info.getWindow().getDecorView();
		assertEquals("大明", text(root, R.id.tv_nick));
		assertEquals("绥芬河市第三中学", text(root, R.id.tv_school));
		assertEquals("学生", text(root, R.id.tv_work));

		MainActivity main = userCentre(); // the user centre reads the server's copy
		waitUntil(() -> "大明".equals(text(main.getWindow().getDecorView(), R.id.tv_user_name)));
	}

	@Test
	public void photoFromCameraIsCroppedAndUploaded() throws Exception {
		UpdateUserInfoActivity edit = edit();
		sheet(edit, "图库");
		Intent gallery = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());

		// Storage is marked mounted before the camera option is used; the camera intent carries
		// the file Uri in its output extra.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sheet(edit, "拍照");
		Intent camera = shadowOf(edit).getNextStartedActivity();
		shadowOf(edit).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(edit).getNextStartedActivity()); // no photo, nothing to crop
		// A 40x20 PNG is written to the path in the camera intent's output extra. The editor reads
		// the photo from that path after RESULT_OK.
		Bitmap shot = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra("output")).getPath());
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);

		CropImageActivity crop = follow(edit, CropImageActivity.class);
		// Rotating right turns the 40x20 image into 20x40, so the shown bitmap's height becomes
		// 40.
		crop.findViewById(com.ab.R.id.rotateRight).performClick();
		ImageView shown = (ImageView) crop.findViewById(com.ab.R.id.crop_image);
		assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight());
		// The saved crop starts with the bytes FF D8 and is 20 by 20, matching the rotated image's
		// shorter side.
		crop.findViewById(com.ab.R.id.okBtn).performClick();
		Intent cropped = shadowOf(crop).getResultIntent();
		String path = cropped.getStringExtra("PATH");
		FileInputStream in = new FileInputStream(path);
		assertEquals(0xFFD8, (in.read() << 8) | in.read()); // JPEG
		in.close();
		Bitmap square = BitmapFactory.decodeFile(path);
		assertEquals(20, square.getWidth());
		assertEquals(20, square.getHeight());

		// The cropped file's path goes back to the editor, which uploads it. The path the server
		// returns becomes the photo's tag.
		shadowOf(edit).receiveResult(crop.getIntent(), Activity.RESULT_OK, cropped);
		ImageView photo = (ImageView) edit.findViewById(R.id.iv_user_photo);
		waitUntil(() -> photo.getTag() != null);
		assertEquals("/upload/icon/1.jpg", photo.getTag());
		waitUntil(() -> "/upload/icon/1.jpg".equals(storedUser().getUser_icon())); // before the form is saved
		edit.findViewById(R.id.tv_submit).performClick();
		waitUntil(edit::isFinishing);

		// an address-only edit from the user centre keeps the student's role, school and icon on the server
		Intent profile = tapForIntent(userCentre(), R.id.ll_user_info); // the user as the server has it
		UserInfo before = (UserInfo) profile.getSerializableExtra("bean");
		assertEquals("/upload/icon/1.jpg", before.getUser_icon());
		info = start(UserInfoActivity.class, profile);
		info.getRightBt().performClick();
		UpdateUserInfoActivity again = follow(info, UpdateUserInfoActivity.class);
		type(again, R.id.et_address, "高二(1)班");
		again.findViewById(R.id.tv_submit).performClick();
		waitUntil(again::isFinishing);
		UserInfo after = (UserInfo) tapForIntent(userCentre(), R.id.ll_user_info).getSerializableExtra("bean");
		// The job value stays "0", the role stored for the signed-in student, after an edit that
		// only touched the address.
		assertEquals("0", after.getUser_job());
		assertEquals(before.getSchool(), after.getSchool());
		assertEquals("/upload/icon/1.jpg", after.getUser_icon());
		assertEquals("高二(1)班", after.getAddr());
	}
}
