/*
 * Bitmap helpers for decoding a resource at reduced size and for drawing faded mirror reflections
 * under images. getBitmap reads the resource's dimensions first, asks calculateInSampleSize for a
 * power-of-two shrink factor, then decodes the pixels. The two getReflectBitmap overloads flip
 * part of an image vertically and fade it with a DST_IN gradient; one returns the original with
 * its reflection beneath, the other only the reflection. Every helper is static; the lazily
 * created singleton holds no state.
 */
package tv.pelbevex.newsclient.topic;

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

	private static BitmapUtil mInstance;
	private BitmapUtil() {}
	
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
	 * 获取压缩后的图片
	 * @param res
	 * @param resId
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap getBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		//先直接获取一些图片基本信息
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
		// pixels, so the factor is chosen before memory is spent on the full image.
		BitmapFactory.decodeResource(res, resId, options);
		final int realWidth = options.outWidth;
		final int realHeight = options.outHeight;
		options.inSampleSize = calculateInSampleSize(realWidth, realHeight, reqWidth, reqHeight);
		options.inJustDecodeBounds = false; //这里改为false
		return BitmapFactory.decodeResource(res, resId, options);
	}
	
	/**
	 * 计算出合适的Rate
	 * @param realWidth
	 * @param realHeight
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	private static int calculateInSampleSize(int realWidth, int realHeight, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Example: 1920x1080 requested as 480x270 halves to 960x540; factors 1 and 2 pass the loop
		// test, so it doubles to 4, then 240 < 480 stops it, giving 480x270. Images already within
		// the request, or a request dimension of 0 or less, keep factor 1.
		if (realWidth > reqWidth || realHeight > reqHeight) {
			final int reHalfWidth = realWidth >> 1; //右移1位，等于除以2
			final int reHalfHeight = realHeight >> 1;
			while (reqWidth > 0 && reqHeight > 0
					&& (reHalfWidth / inSampleSize) >= reqWidth && (reHalfHeight / inSampleSize) >= reqHeight) {
				inSampleSize <<= 1; //左移1位，等于乘以2
			}
		}
		return inSampleSize;
	}
	
	/**
	 * package image for tv
	 * @param pic original image
	 * @return reflect image for tv
	 */
	public static Bitmap getReflectBitmap(Bitmap pic) {
		if (null == pic) {
			return null;
		}
		
		Matrix matrix = new Matrix();
		//倒立缩放
		matrix.preScale(1f, -1f);
		
		final int width = pic.getWidth();
		final int height = pic.getHeight();
		
		//获取底部的倒影
		Bitmap reflectImg = Bitmap.createBitmap(pic, 0, height >> 1, width, height >> 1, matrix, true);
		final int reflectWidth = reflectImg.getWidth();
		final int reflectHeight = reflectImg.getHeight();
		
		//pic+reflectImg => newbitmap
		final Bitmap newbitmap = Bitmap.createBitmap(reflectWidth, reflectHeight + height, Bitmap.Config.ARGB_8888);
		//在新的图上绘制
		Canvas canvas = new Canvas(newbitmap);
		canvas.drawBitmap(pic, 0, 0, null);
		// The reflection starts one row below the original, so row height stays transparent and
		// the reflection's last row falls outside the canvas.
		canvas.drawBitmap(reflectImg, 0, height + 1, null);
		
		Paint paint = new Paint();
		//绘制一个倒影
		LinearGradient shader = new LinearGradient(0, height, 0, height + reflectHeight,
		        0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
		paint.setShader(shader);
		// DST_IN keeps the pixels already drawn and scales their alpha by the gradient, so the
		// reflection fades from 0x70 alpha at its top to fully transparent at the bottom; the
		// gradient colour itself is not painted.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		
		//使用画笔绘制
		canvas.drawRect(0, height, width, newbitmap.getHeight(), paint);
		
		return newbitmap;
	}
	
	/**
	 * get reflect image for other
	 * @param originalImage true data
	 * @param reflectX 扩张的宽
	 * @param reflectY 扩张的高
	 * @param width 实际的宽
	 * @param height 实际的高
	 * @return
	 */
	public static Bitmap getReflectBitmap(final Bitmap originalImage, int reflectX, int reflectY, 
			int width, int height) {
		Matrix matrix = new Matrix();
		matrix.preScale(1f, -1f);
		
		//新的图pic
		Bitmap newPic = Bitmap.createScaledBitmap(originalImage, reflectX, reflectY, false);
		
		//top in (reflectY - height)
		Bitmap reflectImg = Bitmap.createBitmap(newPic, 0, reflectY - height, width, height, matrix, true);
		
		//draw
		Bitmap deflectImg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(deflectImg);
		
		canvas.drawBitmap(reflectImg, 0, 0, null);
		Paint paint = new Paint();
		// Same DST_IN fade as above but starting at 0x80 alpha; only the faded reflection is
		// returned, without the original image.
		LinearGradient shader = new LinearGradient(0, 0, 0, height, 0x80ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, 0, width, height, paint);
		
		return deflectImg;
		
	}
	
	
}
