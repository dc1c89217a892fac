/*
 * Converts sizes between pixels, dp and sp using a Context's display metrics, and scales values
 * laid out for a 1920×1080 screen to the real display width or height. The p1080Adapter methods
 * and getResolutionTag cast their Context to Activity to reach its WindowManager, so they need an
 * Activity. getScreenWidth and getScreenHeight look the WindowManager up as a system service and
 * accept any Context. getResolutionTag also writes the shared static SCREEN_RESOLUTION, and
 * getExtendMap parses "&"-joined key=value text into a map.
 */
package tv.pelbevex.newsclient.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

import tv.pelbevex.tvassistcommon.Common;

public class DisplayUtil {
	static String TAG = "DisplayUtil";
	
    /**
     * 获取标示值 0：其余，1:1080P 2:720p
     */
    public static int SCREEN_RESOLUTION;
    public static final int RESOLUTION_OTHER_TAG = 0;
    public static final int RESOLUTION_1080P_TAG = 1;
    public static final int RESOLUTION_720P_TAG = 2;


	    
	 
	    /**
	     * getResolutionTag compares only the widths here with Common.DEVICE_PARAM_WIDTH.
	     */
	    private static int P720_W = 1280;
	    private static int P720_H = 720;
	    private static int P1080_W = 1920;
	    private static int P1080_H = 1080;
	    
	    
	  	 public  static  int getDimension(Context context, int dimeID) {
	  		    // Resources.getDimension already returns pixels for the current density; adding
	  		    // 0.5 before the int cast rounds a positive value to the nearest pixel, so 10.6
	  		    // becomes 11, not 10.
	  		    return (int) (context.getResources().getDimension(dimeID) + 0.5);
	  		}
	    
	    /**
	     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	     */
	    public static int px2dip(Context context, float pxValue) {
	        final float scale = context.getResources().getDisplayMetrics().density;
	        // Same rounding: with density 2.0, 45 px gives 22.5 + 0.5, truncated to 23 dp.
	        return (int) (pxValue / scale + 0.5f);
	    }
	    /**
	     * 根据手机的分辨率从 dp(像素) 的单位 转成为 px
	     * 
	     */
	    public static int dip2px(Context context, float dipValue) {  
	    	final float scale = context.getResources().getDisplayMetrics().density;  
	        // With density 1.5, 10 dp gives 15.0 + 0.5, truncated to 15 px.
	        return (int) (dipValue * scale + 0.5f); 
	    } 
	    
	    
		public static int px2sp(Context context, float pxValue) {  
		        final float fontScale = context.getResources()  
		                .getDisplayMetrics().scaledDensity;  
		        // scaledDensity includes the user's font-size setting, so sp results follow that
		        // setting while dp results do not.
		        return (int) (pxValue / fontScale + 0.5f);  
		}  
		
		public static int sp2px(Context context, float spValue) {  
		        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;  
		        return (int) (spValue * fontScale + 0.5f);  
		}  
		
		/**
		 * 1920-1080 屏幕适配  根据原图设置尺寸比例适配新尺寸
		 * @param context
		 * @param xValue
		 * @return
		 */
		public static int p1080AdapterX(Context context,int xValue){
			WindowManager wm = ((Activity) context).getWindowManager();
			Display display = wm.getDefaultDisplay();
			int phoneWidth = display.getWidth();
			// The value is taken as a fraction of 1920 and applied to the real width: 960 on a
			// 1280-wide display gives 0.5 × 1280 + 0.5, truncated to 640.
			int returnX = (int)((Float.parseFloat(xValue+"")/1920)*phoneWidth+0.5); 
			return returnX;
		}
		
		/**
		 * 1920-1080 屏幕适配  根据原图设置尺寸比例适配新尺寸
		 * @param context
		 * @param yValue
		 * @return
		 */
		public static int p1080AdapterY(Context context,int yValue){
			WindowManager wm = ((Activity) context).getWindowManager();
			Display display = wm.getDefaultDisplay();
			int phoneHeigth = display.getHeight();
			// Same scaling against 1080: 540 on a 720-high display gives 360.
			int returnY = (int)((Float.parseFloat(yValue+"")/1080)*phoneHeigth+0.5); 
			return returnY;
		}
		
		/**
		 * 1920-1080 平台下计算实际宽度
		 * @param context
		 * @param widthValue
		 * @return
		 */
		public static int p1080AdapterWidth(Context context,int widthValue){
			WindowManager wm = ((Activity) context).getWindowManager();
			Display display = wm.getDefaultDisplay();
			int phoneWidth = display.getWidth();
			int returnX = (int)((Float.parseFloat(widthValue+"")/1920)*phoneWidth+0.5); 
			return returnX;
		}
		
		/**
		 * 1920-1080 平台下计算实际高度
		 * @param context
		 * @param heigthValue
		 * @return
		 */
		public static int p1080AdapterHeigth(Context context,int heigthValue){
			WindowManager wm = ((Activity) context).getWindowManager();
			Display display = wm.getDefaultDisplay();
			int phoneHeigth = display.getHeight();
			int returnY = (int)((Float.parseFloat(heigthValue+"")/1080)*phoneHeigth+0.5); 
			return returnY;
		}
		
		/**
		 * 获取屏幕标记 
		 * 0：其他 
		 * 1：1920*1080
		 * 2：1280*720
		 * @param context
		 * @return
		 */
		public static int getResolutionTag(Context context){
			int returnTag = DisplayUtil.RESOLUTION_720P_TAG;
			Log.d(TAG, "getResolutionTag start!");
			WindowManager wm = ((Activity) context).getWindowManager();
			wm.getDefaultDisplay();
			// Only an exact width match counts: 1280 returns tag 2, 1920 returns tag 1, and any
			// other width returns 0.
			if(Common.DEVICE_PARAM_WIDTH==P720_W){
				returnTag = DisplayUtil.RESOLUTION_720P_TAG;
				SCREEN_RESOLUTION = DisplayUtil.RESOLUTION_720P_TAG;
				Log.d(TAG, "设置分辨率尺寸标识 1280 720 ");
			}else if(Common.DEVICE_PARAM_WIDTH==P1080_W){
				returnTag = DisplayUtil.RESOLUTION_1080P_TAG;
				SCREEN_RESOLUTION = DisplayUtil.RESOLUTION_1080P_TAG;
				Log.d(TAG, "设置分辨率尺寸标识 1920 1080");
			}else{
				returnTag = DisplayUtil.RESOLUTION_OTHER_TAG;
				SCREEN_RESOLUTION = DisplayUtil.RESOLUTION_720P_TAG;
				Log.d(TAG, "设置分辨率尺寸标识 其它");
			}
			return returnTag;
		}

		/**
		 * Width in pixels of the display the p1080Adapter methods scale to.
		 */
		public static int getScreenWidth(Context context){
			// This uses getSystemService instead of an Activity cast, so an application Context
			// works here.
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			return wm.getDefaultDisplay().getWidth();
		}

		/**
		 * Height in pixels of the display the p1080Adapter methods scale to.
		 */
		public static int getScreenHeight(Context context){
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			return wm.getDefaultDisplay().getHeight();
		}

		/**
		 * Splits a player's extend text, "key=value" pairs joined by "&", into a map: "ct=column2:12"
		 * gives ct -> column2:12. A pair without "=" is skipped; null or empty text gives null.
		 */
		public static Map<String, String> getExtendMap(String extend){
			if(extend == null || extend.equals("")){
				return null;
			}
			Map<String, String> extendMap = new HashMap<String, String>();
			for(String pair : extend.split("&")){
				int index = pair.indexOf("=");
				// Requiring index > 0 also drops a pair that starts with "=", which would have an
				// empty key. Only the first "=" splits, so "a=b=c" gives a -> b=c, and a repeated
				// key keeps its last value.
				if(index > 0){
					extendMap.put(pair.substring(0, index), pair.substring(index + 1));
				}
			}
			return extendMap;
		}
		
}
