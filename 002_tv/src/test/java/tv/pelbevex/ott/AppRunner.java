package tv.pelbevex.ott;

import android.os.Bundle;
import android.view.KeyEvent;

import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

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
 * -Dapp.launch=key=value,… launches it as another program does, with those extras (e.g.
 * action=panel,params=2, or "-Dapp.launch=action=news,params=NewsClient&live&1&1" quoted for the shell).
 * -Dapp.open=PACKAGE[/CLASS] then opens that plugin screen (or the plugin's default activity) as
 * its callers do (DLPluginManager), with
 * -Dapp.extras=key=value,… as its extras (e.g. -Dapp.open=tv.pelbevex.ifahomea/
 * tv.pelbevex.ifahomea.view.IfaP_ProgramDetailActivity -Dapp.extras=program_series_id=2006, or
 * -Dapp.open=tv.pelbevex.newsclient -Dapp.extras=playType=live,channelId=1,zone=1).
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
        driver.start(extras("app.launch"));
        driver.run(wait);
        String open = System.getProperty("app.open", "");
        if (!open.isEmpty()) {
            DLIntent intent = open.contains("/")
                    ? new DLIntent(open.substring(0, open.indexOf('/')), open.substring(open.indexOf('/') + 1))
                    : new DLIntent(open);
            intent.putExtras(extras("app.extras"));
            DLPluginManager.getInstance(driver.top()).startPluginActivity(driver.top(), intent);
            driver.run(wait);
        }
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
            if (driver.ended()) {
                System.out.println("[app] the program has shut down (Process.killProcess)");
                break;
            }
            System.out.print(driver.screen());
            System.out.println("[app] screenshot: " + driver.screenshot(String.format("%02d-%s", ++n, key.trim())));
        }
    }

    /** The property's key=value,… as string extras. */
    private static Bundle extras(String property) {
        Bundle extras = new Bundle();
        for (String extra : System.getProperty(property, "").split(",")) {
            if (extra.contains("=")) {
                extras.putString(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        return extras;
    }
}
