package tv.pelbevex.ott;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ryg.dynamicload.DLProxyActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.locks.ReentrantLock;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import tv.pelbevex.adsdk.AdSDK;
import tv.pelbevex.epgsdk.epgSDK;
import tv.pelbevex.logsdk.logSDK;
import tv.pelbevex.ott.app.HostInterfaceImpl;
import tv.pelbevex.ott.app.SplashActivity;
import tv.pelbevex.ott.plugin.PluginEngine;
import tv.pelbevex.ottlogin.loginSDK;
import tv.pelbevex.stubs.StandInServer;
import tv.pelbevex.stubs.StubData;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.LogSDKManager;
import tv.pelbevex.tvassistcommon.util.FileUtils;

/**
 * Runs the program as a device would under Robolectric: the launcher activity, the main looper in
 * real time, every activity start followed (host, proxy, plugin) and finished ones popped, keys sent
 * to the screen on top.
 */
public class AppDriver {
    public final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Started intents that name no activity of the program (the package installer's ACTION_VIEW …). */
    public final List<Intent> otherIntents = new ArrayList<>();
    /** Every MediaPlayer the program made (the device's decoder), oldest first. */
    public final List<ShadowMediaPlayer> players = new ArrayList<>();

    public AppDriver() throws Exception {
        StandInServer.install();
        // bindService creates and binds the program's own service, as on a device
        System.setProperty("robolectric.bindRealServices", "true");
        // a TV box has no touch screen: a new window gives its first focusable view the focus
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        newProcess();
        addMediaInfo(StubData.dir());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            synchronized (players) {
                players.add(shadow);
            }
        });
    }

    private static final Pattern MEDIA = Pattern.compile("\"(http://[^\"]+\\.(?:m3u8|mp4|ts|flv))\"");

    /**
     * The device's decoder: every media URL in the stand-in data plays (ShadowMediaPlayer). Its
     * length is the "m_playTime" (seconds) of the ad material naming it, else the "length"
     * (minutes) of the series it belongs to, else one hour (live streams); it prepares in 200 ms.
     */
    private static void addMediaInfo(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                addMediaInfo(files[i]);
            } else if (files[i].getName().endsWith(".json")) {
                try {
                    String text = new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8);
                    if (MEDIA.matcher(text).find()) {
                        addMediaInfo(text.trim().startsWith("[") ? new JSONArray(text) : new JSONObject(text), 3600);
                    }
                } catch (Exception e) {
                    System.out.println("[app] no media info from " + files[i] + ": " + e);
                }
            }
        }
    }

    private static void addMediaInfo(Object json, int seconds) throws Exception {
        if (json instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                addMediaInfo(((JSONArray) json).get(i), seconds);
            }
        } else if (json instanceof JSONObject) {
            JSONObject o = (JSONObject) json;
            int length = o.optString("length").matches("\\d+") ? o.getInt("length") * 60 : seconds;
            length = o.has("m_playTime") ? o.getInt("m_playTime") : length;
            for (java.util.Iterator<String> keys = o.keys(); keys.hasNext();) {
                Object v = o.get(keys.next());
                Matcher m = v instanceof String ? MEDIA.matcher("\"" + v + "\"") : null;
                if (m != null && m.matches()) {
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m.group(1)),
                            new ShadowMediaPlayer.MediaInfo(length * 1000, 200));
                } else {
                    addMediaInfo(v, length);
                }
            }
        }
    }

    /**
     * Each test is a new process: a start of an earlier test that its end cut short may still hold
     * the plugin engine (its monitor and lock) and the plugin manager, so they start anew.
     */
    public static void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[] {PluginEngine.class, DLPluginManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field lock = PluginEngine.class.getDeclaredField("lock");
        lock.setAccessible(true);
        lock.set(null, new ReentrantLock());
    }

    public Activity start() {
        return start(new Bundle());
    }

    /** Starts the launcher as another program does, with its jump extras ("action", "params"). */
    public Activity start(Bundle extras) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class).putExtras(extras);
        stack.push(Robolectric.buildActivity(SplashActivity.class, launch).setup());
        return top();
    }

    /**
     * What the launcher has done before it hands over to the home plugin: settings copied, signed
     * in (sign-in stand-in), log, EPG and ad SDKs set up, the host interface registered and the
     * plugins loaded. For starting a plugin's screen as the home page would (startPlugin).
     */
    public void hostStarted() throws Exception {
        // a new process: no plugin engine, no loaded plugins, no lock left held by another start,
        // no log SDK set up
        ReflectionHelpers.setStaticField(PluginEngine.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginEngine.class, "lock", new ReentrantLock());
        ReflectionHelpers.setStaticField(DLPluginManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LogSDKManager.class, "mLogSDKManager", null);
        ReflectionHelpers.setStaticField(logSDK.class, "sdk", null);
        FileUtils.copyAssetDirToFiles(app, "ini");
        loginSDK login = loginSDK.getInstance();
        login.sdkInit(app.getFilesDir().getAbsolutePath(), 0, null);
        StringBuffer sb = new StringBuffer();
        login.getDeviceID(sb);
        Common.DEVICEID = sb.toString();
        login.getPlatformID(sb);
        Common.PLATFORMID = sb.toString();
        login.getTemplateID(sb);
        Common.TEMPLATEID = sb.toString();
        LogSDKManager.getInstance().sdkInit(app.getFilesDir().getAbsolutePath(), Common.DEVICEID, Common.PLATFORMID,
                Common.TEMPLATEID, "4", "6");
        Common.isAuthComplete = true;
        Common.isAuthSuccess = "111".equals(login.deviceLogin());
        StringBuffer epg = new StringBuffer();
        StringBuffer search = new StringBuffer();
        StringBuffer abilities = new StringBuffer();
        login.getServerAddress("YST-EPG", epg);
        login.getServerAddress("SEARCH", search);
        login.getServerAddress("PELBEVEX_ABILITY_STRING", abilities);
        epgSDK.getInstance().sdkInit(null, epg.toString(), search.toString(), Common.TEMPLATEID, abilities.toString());
        login.getServerAddress("AD", sb);
        Common.isAdSdkInitComplete = AdSDK.getInstance().init(sb.toString(), Common.DEVICEID, Common.PLATFORMID,
                app.getExternalFilesDir(null).getPath());
        InterfaceManager.getInstance().registerInterface("host", new HostInterfaceImpl(app));
        // the image loader, as SplashActivity sets it up for the plugins
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app).build());
        // on a worker thread, as PluginLoadRunnable calls it
        Boolean[] loaded = new Boolean[1];
        new Thread(() -> loaded[0] = PluginEngine.getInstance().start(app)).start();
        if (!runUntil(() -> loaded[0] != null, 30000) || !loaded[0]) {
            throw new IllegalStateException("plugins not loaded");
        }
    }

    /** Starts the plugin activity of the intent as a plugin would (DLPluginManager) and follows it. */
    public Activity startPlugin(DLIntent intent) throws InterruptedException {
        int result = DLPluginManager.getInstance(app).startPluginActivity(app, intent);
        if (result != DLPluginManager.START_RESULT_SUCCESS) {
            throw new IllegalStateException("startPluginActivity: " + result);
        }
        Activity before = top();
        runUntil(() -> top() != before, 5000);
        return top();
    }

    /** True once the program has ended its process (Process.killProcess, as the shutdown does). */
    public boolean ended() {
        return ShadowProcess.wasKilled(android.os.Process.myPid());
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** The class the user sees: the plugin's activity inside a proxy, else the activity. */
    public String screenClass() {
        Activity a = top();
        if (a instanceof DLProxyActivity && ((DLProxyActivity) a).getPlugin() != null) {
            return ((DLProxyActivity) a).getPlugin().getClass().getName();
        }
        return a == null ? "(none)" : a.getClass().getName();
    }

    /** Recreates the top activity as the system does after a configuration change. */
    public Activity recreateTop() {
        stack.peek().recreate();
        return top();
    }

    /** Ends the top activity as the system does (pause, stop, destroy) before it runs anything it had queued. */
    public void destroyTop() {
        stack.pop().pause().stop().destroy();
    }

    /** Lets the program run for the given real time, following activity starts and finishes. */
    public void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the condition holds or the time is up; true when it held. */
    public boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step();
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Activity a = top();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null && a != null) {
            next = shadowOf(a).getNextStartedActivity();
        }
        if (next != null && next.getComponent() == null) {
            otherIntents.add(next);
            System.out.println("[app] started: " + next.getAction() + " " + next.getDataString() + " " + next.getType());
        } else if (next != null && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && running(next) != null) {
            // an activity already running: the ones above it close and it gets the new intent
            ActivityController<? extends Activity> target = running(next);
            while (stack.peek() != target) {
                stack.pop().pause().stop().destroy();
            }
            target.newIntent(next);
            System.out.println("[app] new intent to " + screenClass() + ": " + next.getAction());
        } else if (next != null) {
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                if (!stack.isEmpty()) {
                    stack.peek().pause().stop();
                }
                stack.push(Robolectric.buildActivity(c, next).setup());
                System.out.println("[app] started: " + screenClass());
            } catch (ClassNotFoundException e) {
                System.out.println("[app] can't start " + next.getComponent());
            }
        } else if (a != null && a.isFinishing() && stack.size() > 1) {
            stack.pop().pause().stop().destroy();
            stack.peek().restart().resume();
            System.out.println("[app] back to: " + screenClass());
        }
        Thread.sleep(50);
    }

    private ActivityController<? extends Activity> running(Intent intent) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                return c;
            }
        }
        return null;
    }

    /** The state of the newest player of the URL, or null when none played it. */
    public ShadowMediaPlayer.State playerState(String url) {
        ShadowMediaPlayer.State state = null;
        synchronized (players) {
            for (ShadowMediaPlayer p : players) {
                if (DataSource.toDataSource(url).equals(p.getDataSource())) {
                    state = p.getState();
                }
            }
        }
        return state;
    }

    /**
     * Sends the key through the input pipeline of a showing dialog (it has the focus), else of the
     * top activity: the window handles it first, then the arrows move the focus, as on a device.
     * When the key's press shows a dialog, the focus leaves the window before the key comes up, so
     * that window gets the key's release cancelled, as the device's input dispatcher does.
     */
    public void key(int keyCode) {
        Window w = focusedWindow();
        android.view.ViewRootImpl root = w.getDecorView().getViewRootImpl();
        if (!w.getDecorView().hasWindowFocus()) {
            root.windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        shadowOf(Looper.getMainLooper()).idle();
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0);
        root.dispatchInputEvent(focusedWindow() == w ? up : KeyEvent.changeFlags(up, KeyEvent.FLAG_CANCELED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Window focusedWindow() {
        Dialog d = topDialog();
        return d != null ? d.getWindow() : top().getWindow();
    }

    /**
     * The dialog on top, which has the keys: the newest one still showing, a system alert (the
     * upgrade dialog) above every application dialog; null when none shows.
     */
    private static Dialog topDialog() {
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && (top == null || systemAlert(d) || !systemAlert(top))) {
                top = d;
            }
        }
        return top;
    }

    private static boolean systemAlert(Dialog d) {
        return d.getWindow().getAttributes().type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW;
    }

    /** The activity and plugin class, the visible texts, a showing dialog and the latest toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder("[screen] " + screenClass() + "\n");
        Activity a = top();
        if (a != null) {
            texts(a.getWindow().getDecorView(), sb);
            focus(a.getWindow().getCurrentFocus(), sb);
        }
        Dialog d = topDialog();
        if (d != null) {
            sb.append("  [dialog]");
            if (d instanceof AlertDialog) {
                CharSequence msg = shadowOf((AlertDialog) d).getMessage();
                sb.append(' ').append(msg == null ? "" : msg);
            }
            texts(d.getWindow().getDecorView(), sb);
            sb.append('\n');
        }
        synchronized (players) {
            for (ShadowMediaPlayer p : players) {
                if (p.getState() != ShadowMediaPlayer.State.END && p.getDataSource() != null) {
                    sb.append("  [player] ").append(p.getState()).append(' ')
                            .append((String) ReflectionHelpers.getField(p.getDataSource(), "dataSource")).append(' ')
                            .append(p.getCurrentPositionRaw()).append('/').append(p.getDurationRaw()).append(" ms\n");
                }
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            sb.append("  [toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    /** A focused view that is not a text (a poster, a card): its first text, else its class. */
    private static void focus(View v, StringBuilder sb) {
        if (v != null && !(v instanceof TextView)) {
            StringBuilder t = new StringBuilder();
            texts(v, t);
            sb.append("  [focus] ").append(t.length() > 0 ? t.toString().trim().split("\n")[0]
                    : v.getClass().getSimpleName()).append('\n');
        }
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append("  \"").append(((TextView) v).getText()).append("\"").append(v.isFocused() ? " (focused)" : "")
                    .append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Writes a PNG of the top activity's window, with a showing dialog over it, under target/screens. */
    public File screenshot(String name) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        Dialog d = topDialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        File dir = new File(System.getProperty("app.screens", "target/screens"));
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
