/*
 * Draws a local image captcha. createCodeImage picks four characters and saves them as the current
 * code, then draws them with noise lines on a 200x80 bitmap. getCode returns the string from the
 * latest call and is empty before the first one. The singleton shares one code, so each new image
 * replaces the value to check against.
 */
package com.belvilor.smartpark.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地图形验证码：生成 4 位随机字符及其图片，getCode 返回最近一次生成的字符
 */
public class VerifyCodeManager {

    /**
     * Each of the four positions draws uniformly from this pool.
     */
    private static final String CHARS = "23456789ABCDEFGHJKMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz";

    private static final int WIDTH = 200;

    private static final int HEIGHT = 80;

    private static final VerifyCodeManager INSTANCE = new VerifyCodeManager();

    private final Random random = new Random();

    private String code = "";

    public static VerifyCodeManager getInstance() {
        return INSTANCE;
    }

    public Bitmap createCodeImage() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        // The code is stored before drawing, so getCode always matches the bitmap this call
        // returns.
        code = builder.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With HEIGHT 80 the text is 48 px tall (80 * 0.6) and sits on a baseline at 56 px (80 *
        // 0.7).
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < code.length(); i++) {
            // Channels below 160 keep every character darker than the 238 gray background.
            paint.setColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
            // Characters start at x = 16 and step 45 px (16, 61, 106, 151), which keeps four of
            // them inside the 200 px width.
            canvas.drawText(String.valueOf(code.charAt(i)), 16 + i * 45, HEIGHT * 0.7f, paint);
        }
        paint.setStrokeWidth(2);
        // Four lines with random colors and end points are drawn after the text, so they cross it.
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
