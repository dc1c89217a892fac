/*
 * Static helpers that read the device's Wi-Fi MAC address and first non-loopback IPv4 address, and
 * load a bitmap from disk; they share no state and each returns a fallback value instead of
 * throwing.
 */
package tv.pelbevex.icntvplayersdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class PelbevexUtils {
  /**
   * The context is ignored, since every helper is static.
   */
  public PelbevexUtils(Context context) {
  }

  //get settop MAC addrss
  public static String getMAC(Context context) {
    // This default is returned when there is no connection info or it has no MAC address.
    String macAddr = "00:00:00:00:00:00";
    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    WifiInfo info = wifi.getConnectionInfo();
    if (info != null) { //null when Wifi disconneted or No WLan Device
      String addr = info.getMacAddress();
      if (addr != null) {
        Log.d("PelbevexUtils", "getWifiMacAddr:" + addr);
        macAddr = addr;
      }
    }
    return macAddr;
  }

  /**
   * Walks each interface and its addresses in enumeration order and returns the first IPv4 address
   * that is not loopback; returns an empty string when none matches or listing the interfaces
   * fails.
   */
  public static String getIP() {
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface
        .getNetworkInterfaces(); en.hasMoreElements(); ) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf
          .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress()
            && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
            return inetAddress.getHostAddress();
          }
        }
      }
    } catch (SocketException ex) {
      ex.printStackTrace();
    }
    return "";
  }

  /**
   * load bitmap from a file path, or null if it can't be loaded
   */
  public static Bitmap getDiskBitmap(String pathString) {
    Bitmap bitmap = null;
    try {
      File file = new File(pathString);
      // A missing file gives null without decoding; a decode failure gives null from BitmapFactory
      // or is swallowed below.
      if (file.exists()) {
        bitmap = BitmapFactory.decodeFile(pathString);
      }


    } catch (Exception e) {
    }

    return bitmap;
  }


}
