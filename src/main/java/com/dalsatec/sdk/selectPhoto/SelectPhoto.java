/*
 * Runs a gallery pick with startActivityForResult and completes it in onActivityResult, which the
 * host activity must forward. The listener passed to show is kept until then. A handled result
 * ends in selectOver with either the saved file's path or an empty string.
 */
package com.dalsatec.sdk.selectPhoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 从系统相册选一张图片，缩小到imgSize以内存成app自己的文件，返回路径
 */
public class SelectPhoto {
    //图片最长边不超过这个值
    public static int imgSize = 512 ;
    //自己的请求码，别的结果不处理
    static final int PHOTO_CODE = 0x5C02 ;
    Activity activity ;
    SelectPhotoListener listener ;
    public SelectPhoto(Activity activity){ this.activity = activity ; }

    public void show(SelectPhotoListener listener){
        this.listener = listener ;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, PHOTO_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode != PHOTO_CODE){
            return ;
        }
        //取消选择返回空字符串
        if(resultCode != Activity.RESULT_OK || data == null || data.getData() == null){
            listener.selectOver("");
            return ;
        }
        try{
            InputStream in = activity.getContentResolver().openInputStream(data.getData());
            // decodeStream returns null for data it cannot decode; getWidth then throws, and the
            // catch reports an empty path.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // Scales the longer side down to imgSize with integer math, keeping the aspect ratio.
            // For example, 2000x1500 with imgSize 512 becomes 512x384, since 1500*512/2000=384.
            int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if(max > imgSize){
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * imgSize / max,
                        bitmap.getHeight() * imgSize / max, true);
            }
            // Uses a fixed name, so each pick overwrites the previous image at the same path.
            File file = new File(activity.getFilesDir(), "select_photo.jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            listener.selectOver(file.getAbsolutePath());
        }catch (Exception e){
            e.printStackTrace();
            listener.selectOver("");
        }
    }
}
