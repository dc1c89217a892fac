/*
 * Loads resource images decoded at a reduced sample size and builds mirrored, fading reflection
 * bitmaps. getBitmap first reads only the image bounds, passes them to calculateInSampleSize, then
 * decodes again with that power-of-two factor. The two getReflectBitmap variants flip part of a
 * source bitmap with a -1 vertical scale matrix. They then draw a white-to-transparent gradient in
 * DST_IN mode, which keeps the destination pixels and multiplies their alpha by the gradient's
 * alpha.
 */
package tv.pelbevex.ifahomea.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class BitmapUtil {

    /**
     * Created lazily by getInstance, the object holds no state because every other method is
     * static.
     */
    private static BitmapUtil mInstance = null;

    private BitmapUtil() {

    }

    public static BitmapUtil getInstance() {
        if (null == mInstance) {
            synchronized (BitmapUtil.class) {
                if (null == mInstance) {
                    mInstance = new BitmapUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 根据资源ID加载做过采样的出图片
     */
    public static Bitmap getBitmap(Resources resource, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and allocates
        // no pixels, so only the second decode below returns an image.
        BitmapFactory.decodeResource(resource, resId, options);

        //图片的真实尺寸
        int realWidth = options.outWidth;
        int realHeight = options.outHeight;
        options.inSampleSize = calculateInSampleSize(realWidth, realHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(resource, resId, options);
    }

    /**
     * 计算图像像素要缩小的个数
     */
    private static int calculateInSampleSize(int realWidth, int realHeight, int reqWidth, int reqHeight) {
        int inSampleSize = 1;//inSampleSize为x个像素有一个像素
        // Returns 1 when either requested size is zero or negative, or when the image already
        // fits. Otherwise it doubles the factor while half the real size divided by it still
        // reaches both requested sizes. Example: real 1920x1080, requested 480x270, gives halves
        // 960x540; 1 passes, 2 passes (480>=480, 270>=270), 4 fails (240<480), so the result is 4
        // and the decode is 480x270.
        if (reqWidth > 0 && reqHeight > 0 && (realWidth > reqWidth || realHeight > reqHeight)) {
            int adJustWidth = realWidth >> 1;
            int adJustHeight = realHeight >> 1;
            while ((adJustWidth / inSampleSize) >= reqWidth && (adJustHeight / inSampleSize) >= reqHeight) {
                inSampleSize <<= 1;
            }
        }
        return inSampleSize;
    }

    /**
     * 获取倒影效果的图片
     */
    public static Bitmap getReflectBitmap(Bitmap originalBitmap) {
        Bitmap reflectBmp = null;
        // A null input skips all work and the method returns null.
        if (originalBitmap == null) {
        } else {
            Matrix matrix = new Matrix();
            matrix.preScale(+1f, -1f);//实例化矩阵，设置xy方向上的比例倒数
            int originBmpWidth = originalBitmap.getWidth();
            int originBmpHeight = originalBitmap.getHeight();
            //利用矩阵获取原样图片的下半部分
            Bitmap reflectionBmp = Bitmap.createBitmap(originalBitmap, 0, originBmpHeight / 2, originBmpWidth, originBmpHeight / 2, matrix, true);
            int reflectionBmpWidth = reflectionBmp.getWidth();
            int reflectionBmpHeight = reflectionBmp.getHeight();
            reflectBmp = Bitmap.createBitmap(reflectionBmpWidth, reflectionBmpHeight + originBmpHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(reflectBmp);
            //畫出原图
            canvas.drawBitmap(originalBitmap, 0, 0, null);
            //画出半部分图片
            canvas.drawBitmap(reflectionBmp, 0, originBmpHeight + 1, null);
            //画出与原图渐变的图像
            Paint paint = new Paint();
            //线性渐变，越往下越透明
            LinearGradient linearGradient = new LinearGradient(
                    0,originBmpHeight,
                    0,originBmpHeight + reflectionBmpHeight,
                    0x70ffffff, 0x00ffffff,
                    Shader.TileMode.MIRROR);

            paint.setShader(linearGradient);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // Gradient alpha runs from 0x70 at the top of the reflection area to 0x00 at its
            // bottom; drawn with DST_IN over only that area, it fades the reflection and leaves
            // the original above untouched.
            canvas.drawRect(0,originBmpHeight, originBmpWidth, reflectBmp.getHeight(), paint);
        }
        return reflectBmp;
    }

    /**
     * Draw Reflect Canvas
     */
    public static Bitmap getReflectBitmap(Bitmap originalBitmap, int norWidth, int norHeight, int reflectWidth, int reflectHeight) {
        Matrix matrix = new Matrix();
        matrix.preScale(1,-1);
        //Scale Original Bitmap
        Bitmap scaledOriginalBitmap = Bitmap.createScaledBitmap(originalBitmap, norWidth, norHeight, false);
        // Takes the bottom reflectHeight rows and leftmost reflectWidth columns of the scaled
        // image, flipped; both must fit within norWidth and norHeight or createBitmap throws
        // IllegalArgumentException. Only this strip is returned, not the original image.
        Bitmap reflectBitmap = Bitmap.createBitmap(scaledOriginalBitmap, 0, norHeight - reflectHeight, reflectWidth, reflectHeight, matrix, true);
        Bitmap reflectBitmapFrame = Bitmap.createBitmap(reflectWidth, reflectHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(reflectBitmapFrame);
        canvas.drawBitmap(reflectBitmap, 0, 0, null);
        Paint paint = new Paint();
        // Alpha falls from 0x80 at the top row to 0x00 at the bottom, so the strip fades out
        // downward.
        LinearGradient linearGradient = new LinearGradient(0, 0 , 0, reflectHeight, 0x80ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
        paint.setShader(linearGradient);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0,0,reflectWidth, reflectHeight,  paint);
        return reflectBitmapFrame;
    }

}
