package tv.pelbevex.ott.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.pelbevex.tvassistcommon.util.FileUtils;

/** Every field of a plugin's given R names a resource of that name and type in the built APK. */
@RunWith(RobolectricTestRunner.class)
public class PluginResourcesTest {

    private static int check(Class<?> r, String apk) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        FileUtils.copyAssetDirToFiles(ctx, "plugins");
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class)
                .invoke(assets, new File(ctx.getFilesDir(), "plugins/" + apk).getPath());
        Resources res = new Resources(assets, ctx.getResources().getDisplayMetrics(), ctx.getResources().getConfiguration());
        int checked = 0;
        for (Class<?> type : r.getDeclaredClasses()) {
            if (type.getSimpleName().equals("styleable")) {
                continue;
            }
            for (Field f : type.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) {
                    continue;
                }
                int id = f.getInt(null);
                String where = type.getSimpleName() + "." + f.getName();
                assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                assertEquals(where, f.getName(), res.getResourceEntryName(id).replace('.', '_'));
                checked++;
            }
        }
        return checked;
    }

    @Test
    public void homePluginIdsResolveInItsApk() throws Exception {
        assertTrue(check(tv.pelbevex.ifahomea.R.class, "ifahomea.apk") > 2800);
    }

    @Test
    public void newsPluginIdsResolveInItsApk() throws Exception {
        assertTrue(check(tv.pelbevex.newsclient.R.class, "newsclient.apk") > 2700);
    }
}
