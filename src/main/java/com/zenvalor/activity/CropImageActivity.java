/*
 * Lets the user turn a picture and keep its centre square. The picture from the "PATH" extra is
 * decoded into mBitmap, and each rotate button replaces mBitmap with a turned copy. OK then cuts
 * the square from whatever mBitmap holds at that moment, so rotations made before OK shape the
 * saved file. Cancel, or a failed write, ends the screen with RESULT_CANCELED.
 */
package com.zenvalor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velnerix.sdk.utils.FileUtils;
import com.zenvalor.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture given as "PATH", rotates it by 90 degrees either way, and on OK saves the
 * centre square as a JPEG in the image cache folder and returns its path as "PATH".
 */
public class CropImageActivity extends BaseApiActivity {
    private ImageView mIvCrop;
    /**
     * Holds the current picture: rotate swaps in a new bitmap and saveAndReturn reads it.
     */
    private Bitmap mBitmap;

    @Override
    protected void createRootView() {
        setContentView(com.ab.R.layout.crop_image);
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        mIvCrop = (ImageView) findViewById(com.ab.R.id.crop_image);
        mBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("PATH"));
        mIvCrop.setImageBitmap(mBitmap);

        findViewById(com.ab.R.id.rotateLeft).setOnClickListener(mOnClick);
        findViewById(com.ab.R.id.rotateRight).setOnClickListener(mOnClick);
        findViewById(com.ab.R.id.okBtn).setOnClickListener(mOnClick);
        findViewById(com.ab.R.id.cancelBtn).setOnClickListener(mOnClick);
    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == com.ab.R.id.rotateLeft) {
                rotate(-90);
            } else if (id == com.ab.R.id.rotateRight) {
                rotate(90);
            } else if (id == com.ab.R.id.okBtn) {
                saveAndReturn();
            } else if (id == com.ab.R.id.cancelBtn) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    };

    private void rotate(float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 degree turn swaps the sides, so an 800x600 picture becomes 600x800. The true flag
        // filters the pixels while turning.
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(),
                matrix, true);
        mIvCrop.setImageBitmap(mBitmap);
    }

    /**
     * Writes the centre square of the current picture as a JPEG (quality 90) and returns its path.
     */
    private void saveAndReturn() {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int size = Math.min(width, height);
        // The offsets centre the square on the longer side: for 800x600, size is 600, the x offset
        // is (800-600)/2 = 100 and the y offset is 0.
        Bitmap square = Bitmap.createBitmap(mBitmap, (width - size) / 2, (height - size) / 2,
                size, size);

        File dir = new File(FileUtils.getImageCacheDir());
        // The mkdirs result is not checked. If the folder is still missing, opening the stream
        // throws FileNotFoundException, an IOException, and the catch sets RESULT_CANCELED.
        dir.mkdirs();
        File file = new File(dir, Utils.getGUID() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            Intent data = new Intent();
            data.putExtra("PATH", file.getPath());
            setResult(RESULT_OK, data);
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        // This line is reached on both paths, so the screen always closes after OK with a result
        // already set.
        finish();
    }
}
