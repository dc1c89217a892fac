package tv.pelbevex.ott;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ryg.dynamicload.DLProxyActivity;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.locks.ReentrantLock;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.pelbevex.ott.app.SplashActivity;
import tv.pelbevex.ott.plugin.PluginEngine;
import tv.pelbevex.stubs.StandInServer;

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

    public AppDriver() throws Exception {
        StandInServer.install();
        // bindService creates and binds the program's own service, as on a device
        System.setProperty("robolectric.bindRealServices", "true");
        // a TV box has no touch screen: a new window gives its first focusable view the focus
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        newProcess();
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
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        stack.push(Robolectric.buildActivity(SplashActivity.class, launch).setup());
        return top();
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
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow() : top().getWindow();
    }

    /** The activity and plugin class, the visible texts, a showing dialog and the latest toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder("[screen] " + screenClass() + "\n");
        Activity a = top();
        if (a != null) {
            texts(a.getWindow().getDecorView(), sb);
            focus(a.getWindow().getCurrentFocus(), sb);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            sb.append("  [dialog]");
            if (d instanceof AlertDialog) {
                CharSequence msg = shadowOf((AlertDialog) d).getMessage();
                sb.append(' ').append(msg == null ? "" : msg);
            }
            texts(d.getWindow().getDecorView(), sb);
            sb.append('\n');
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
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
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
