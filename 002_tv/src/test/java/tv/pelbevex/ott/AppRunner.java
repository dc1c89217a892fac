package tv.pelbevex.ott;

import android.view.KeyEvent;

import com.ryg.dynamicload.internal.DLIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: mvn -q -Papp test -Dapp.keys=DPAD_RIGHT,DPAD_CENTER,… runs the program from its
 * launcher, sends the keys one by one and prints each screen, with a screenshot under
 * target/screens. Not a test (its name keeps it out of plain runs). -Dapp.wait (ms) is the time
 * given to the start and to each key; -Dapp.log=true prints the program's log;
 * -Dapp.settings=FILE gives the sign-in stand-in other settings (stubs/data/settings/*.ini).
 * -Dapp.plugin=PACKAGE starts that plugin's default activity instead, as the home page opens it,
 * once the launcher's work is done (AppDriver.hostStarted), with -Dapp.extras=key=value,… as its
 * extras (e.g. -Dapp.plugin=tv.pelbevex.newsclient -Dapp.extras=playType=live,channelId=1,zone=1);
 * PACKAGE/CLASS starts that activity of the plugin.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AppRunner {

    @Test
    public void run() throws Exception {
        long wait = Long.getLong("app.wait", 4000);
        if (System.getProperty("app.settings") != null) {
            System.setProperty("loginsdk.settings", System.getProperty("app.settings"));
        }
        if (Boolean.getBoolean("app.log")) {
            ShadowLog.stream = System.out;
        }
        AppDriver driver = new AppDriver();
        String plugin = System.getProperty("app.plugin", "");
        if (plugin.isEmpty()) {
            driver.start();
        } else {
            driver.hostStarted();
            DLIntent intent = plugin.contains("/")
                    ? new DLIntent(plugin.substring(0, plugin.indexOf('/')), plugin.substring(plugin.indexOf('/') + 1))
                    : new DLIntent(plugin);
            for (String extra : System.getProperty("app.extras", "").split(",")) {
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
            driver.startPlugin(intent);
        }
        driver.run(wait);
        System.out.print(driver.screen());
        System.out.println("[app] screenshot: " + driver.screenshot("00-start"));
        String keys = System.getProperty("app.keys", "");
        int n = 0;
        for (String key : keys.split(",")) {
            if (key.trim().isEmpty()) {
                continue;
            }
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim());
            System.out.println("[app] key " + key.trim());
            driver.key(code);
            driver.run(wait / 2);
            System.out.print(driver.screen());
            System.out.println("[app] screenshot: " + driver.screenshot(String.format("%02d-%s", ++n, key.trim())));
        }
    }
}
