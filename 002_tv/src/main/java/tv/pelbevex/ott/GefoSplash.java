/*
 * Splash layout that sends Back to the main activity's gotoPrePath and consumes every other key it
 * receives.
 */
package tv.pelbevex.ott;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class GefoSplash extends RelativeLayout {
	
  public GefoSplash(Context context, AttributeSet attrs) {
    super(context,attrs);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
          boolean ret = false;
          
          Log.v("GefoSplash", "GefoSplashGefoSplashGefoSplash:"+keyCode);
          // Back navigates through gotoPrePath, and every other key is consumed so the splash
          // swallows it.
          if(KeyEvent.KEYCODE_BACK == keyCode)
          {
            Log.v("GefoSplash", "GefoSplashGefoSplashGefoSplash2:"+keyCode);
            // gotoPrePath's result is returned as is, so false lets Back pass on to the parent
            // handlers.
            ret = pelbevex.staticGefo.gotoPrePath();
          }
          else
          {
            Log.v("GefoSplash", "GefoSplashGefoSplashGefoSplash3:"+keyCode);
            ret = true;
          }
     return ret;
        }
}
