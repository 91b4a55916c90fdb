/*
 * Static helpers that shrink photos for upload and read their orientation. loadScaledBitmap and
 * compressToScaledBitmap both decode with an integer inSampleSize chosen from the longer side.
 * Both then pass the result to compressToFileSize, which re-encodes as JPEG until it fits about
 * 100 KB and decodes those bytes back into a Bitmap. saveBitmap writes a bitmap as a JPEG under
 * the app's folder on external storage and returns the path. getImageSize swaps width and height
 * when the EXIF orientation from getExifOrientation is a 90 or 270 degree rotation.
 */
package com.belvilor.smartpark.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Size;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.manager.app.AppContextProvider;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能描述: 图片工具类
 */
public class ImageUtils {


    //按照要求的大小，按比例压缩
    public static Bitmap compressToFileSize(Bitmap bitmap) {
        // Starts at quality 100 and re-encodes at 90, 80 and so on until the size check passes or quality 0 has been tried.
        // Integer division means up to 103,423 bytes still counts as 100 KB. For example, 350 KB
        // at quality 100 is retried at 90, then 80, and so on.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        int options = 90;

        while ( output.toByteArray().length / 1024 > 100 && options >= 0) {  //作循环判断，如果大于100的话，就进入循环，且每次的 options -= 10;
            output.reset(); // 重置一下，防止内存浪费
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10; //每次进入循环，option 值都会降低10
        }
        // The returned Bitmap is decoded from the last encoding, so it carries the loss of the
        // final quality tried, even when that is quality 0 and still over 100 KB.
        ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
        Bitmap bitmap1 = BitmapFactory.decodeStream(input,null, null);
        return bitmap1;
    }

    public static Bitmap loadScaledBitmap (String originalPhoto) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        Bitmap btp = BitmapFactory.decodeFile(originalPhoto, options);
        int w = options.outWidth;
        int h = options.outHeight;
        Logger.debug("getBitmapImage", " w : " + w);
        Logger.debug("getBitmapImage", " h : " + h);
        int sampleSize = 1;
        float maxWidth;
        float maxHeight;
        // The sample size is floor(width / 480) for landscape and floor(height / 800) for
        // portrait; square and small images keep 1. For example 4000x3000 gives 8 and decodes near
        // 500x375, while 3000x4000 gives 5, which the decoder rounds down to 4, giving 750x1000.
        if (w > h && w > 480) {//如果宽度大的话根据宽度固定大小缩放

            maxWidth = 480;
            sampleSize = (int) (options.outWidth / maxWidth);
        } else if (w < h && h > 800) {//如果高度高的话根据高度固定大小缩放

            maxHeight = 800;
            sampleSize = (int) (options.outHeight / maxHeight);
        }
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        btp = BitmapFactory.decodeFile(originalPhoto, options);
        btp = compressToFileSize(btp);
        return btp;
    }

    /**
     * 保存图片到文件
     */
    public static String saveBitmap(Bitmap bitmap) {
        // Files go to <external storage>/Android/data/<package>/save/, which is created on first
        // use. Each file is named by the current time in milliseconds with a .jpg suffix.
        String path = StringUtils.concat(Environment.getExternalStorageDirectory().getPath(), "/Android/data/",
                AppContextProvider.getInstance().getContext().getPackageName(), "/save/");
        File dirPath = new File(path);
        if (!dirPath.exists()){
            dirPath.mkdirs();
        }

        path = path + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            // Written at quality 100; an IOException returns null, which H5HomeFragment treats as
            // a skipped image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);//将图片压缩到流中
            bos.flush();//输出
            bos.close();//关闭
            return path;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取照片的尺寸
     */
    public static Size getImageSize(String photoPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int orientation = ImageUtils.getExifOrientation(photoPath);
        Size size;
        // EXIF orientation 6 is a 90 degree and 8 a 270 degree rotation, so a stored 4000x3000
        // photo with orientation 6 is reported as 3000x4000. All other values keep the stored
        // order.
        if (orientation == 6 || orientation == 8) {
            size = new Size(height, width);
        } else {
            size = new Size(width, height);
        }
        return size;
    }

    /**
     * 读取图片旋转角度
     */
    private int readExifRotation(String photoPath) {
        int rotation = 0;
        // 获取图片旋转角度
        try {
            ExifInterface exifInterface = new ExifInterface(photoPath);
            int rotationInfo = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; normal, mirrored and unknown
            // orientations, and a read failure, give 0.
            switch (rotationInfo) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }


    //按照要求的大小，按比例压缩
    public static Bitmap compressToScaledBitmap(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        int options2 = 80;
        // A single re-encode at quality 80 happens only when the full-quality JPEG exceeds 1024
        // KB; smaller encodings are kept as they are.
        if (output.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            output.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options2, output);//把压缩后的数据存放到baos中
        }
        ByteArrayInputStream input2 = new ByteArrayInputStream(output.toByteArray());

        BitmapFactory.Options options3 = new BitmapFactory.Options();
        options3.inJustDecodeBounds = true;// 只解析图片边沿，获取宽高

        Bitmap bmp = BitmapFactory.decodeStream(input2, null, options3);

        options3.inJustDecodeBounds = false;
        int w = options3.outWidth;
        int h = options3.outHeight;
        android.util.Log.i("", w + "---------------" +h);

        int scale1 = 1;
        // Same rule as loadScaledBitmap but with 512 for both sides: 2048x1024 gives
        // floor(2048/512) = 4, and square images are not subsampled.
        if (w > h && w > 512) {//如果宽度大的话根据宽度固定大小缩放
            scale1 = (int)(options3.outWidth / (float)512);
        }else if (w < h && h > 512) {//如果高度高的话根据高度固定大小缩放
            scale1 = (int)(options3.outHeight / (float)512);
        }
        if (scale1 <= 0)
            scale1 = 1;
        options3.inSampleSize = scale1;
        // A fresh stream is needed because the bounds pass already read input2 to its end.
        Bitmap bmp2 = BitmapFactory.decodeStream(new ByteArrayInputStream(output.toByteArray()), null, options3);
        bmp2 = compressToFileSize(bmp2);
        return bmp2;
    }

    /**
     * 读取图片的EXIF方向参数，读取失败时返回 ORIENTATION_NORMAL
     */
    public static int getExifOrientation(String photoPath) {
        int degree = 0;
        // 获取图片旋转参数
        try {
            ExifInterface exifInterface = new ExifInterface(photoPath);
            // The result is the raw EXIF orientation code, such as 6, which getImageSize compares
            // directly.
            degree = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            Logger.debug("getBitmapImage", " getImageOrientation : " + degree);
        } catch (IOException e) {
            e.printStackTrace();
            degree = ExifInterface.ORIENTATION_NORMAL;
            Logger.debug("getBitmapImage", " getImageOrientation : " + "IOException");
        }
        return degree;
    }
}
