/*
 * Loads a plugin configuration file as text and turns it into a PluginConfig with Gson.
 * getPluginsData supplies the string that ParsePluginConfig expects, and both report failure only
 * by returning null, so a caller can chain them and check for null once.
 */
package tv.pelbevex.ifahomea.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import tv.pelbevex.ott.plugin.bean.PluginConfig;

public class VersionTimeUtils {
    private final String TAG = this.getClass().getSimpleName();

    public String getPluginsData(String path) {
        String result = null;
        InputStream in = null;
        try {
            File file = new File(path);
            in = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            StringBuilder buff = new StringBuilder(1024);
            // Lines are appended without their line breaks, so a file holding "a" and "b" on two
            // lines yields "ab"; result stays null if reading fails part way.
            while ((inputLine = br.readLine()) != null) {
                buff.append(inputLine);
            }
            result = buff.toString();

        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }
    /**
     * 解析插件配置数据包装成类
     */
    public PluginConfig ParsePluginConfig(String configString) {
        if (configString == null) {
            Log.e(TAG, "configString is null");
            return null;
        }
        try {
            //解析json, 只识别带@Expose注解的字段
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return gson.fromJson(configString,PluginConfig.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "插件配置文件解析错误");
        return null;
    }

}
