/*
 * Stand-in for the WeChat TV plugin's entry activity (plugins.json class "wechat", plugin
 * "icntvwechat", manifest stubs/wechat), which is not in the folders. The host starts it for the
 * home page's 微信电视 poster with the extra "tv.pelbevex.wechatplugin"; it shows a plain screen
 * that says what it stands in for and the extra it was started with. BACK closes it.
 */
package tv.pelbevex.wechatplugin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.ryg.dynamicload.DLBasePluginActivity;

public class WechatActivity extends DLBasePluginActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(that);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(32);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.BLACK);
        text.setText("微信电视插件的替身 (stand-in for the WeChat TV plugin)\n"
                + "tv.pelbevex.wechatplugin = " + getIntent().getStringExtra("tv.pelbevex.wechatplugin"));
        setContentView(text);
    }
}
