package tv.pelbevex.extern;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import tv.pelbevex.ott.BuildConfig;

/**
 * MACAddr is shared static state. Both getMac() and getMac2() reset and overwrite it.
 */
public class Product {
	public static final String TAG = "Product";
	private static final String FILENAME_ETH0_MAC_ADDRESS = "/sys/class/net/eth0/address";
	private static String MACAddr;
	
	/**
	 * Returns null when the sysfs file cannot be read.
	 */
	private static String getEthernetMacAddress() {
		String ret = null;
		try {
			ret = readLine(FILENAME_ETH0_MAC_ADDRESS);
		} catch (IOException e) {
			Log.e (TAG, "IO Exception when getting ethernet mac address for Device Info screen", e);
		}
		return ret;
	}
	
	/**
	 * Returns only the first line, or null for an empty file. The reader is closed even when
	 * reading throws.
	 */
	private static String readLine(String filename) throws IOException {
	    BufferedReader reader = new BufferedReader(new FileReader(filename), 256);
	    try {
	        return reader.readLine();
	    } finally {
	        reader.close();
	    }
	}
	
	/**
	 * Always returns the fixed address in the code. gefo is not read.
	 */
	public static String getEth0Mac(Context gefo){
		String mac = null;
        mac = "00:13:ef:20:3f:6a";
		if(BuildConfig.DEBUG){
		  Log.d(TAG,"mac:"+mac);
		}
		return mac;
	}
	
	public static String getWifiMac(Context gefo){
		String mac = null;
        mac = "00:13:ef:20:3f:6a";
		return mac;
	}
	
	/**
	 * isEth0Mac is true, so the eth0 branch is taken. Both branches return the same fixed string.
	 */
	public static String getMac(Context gefo){
		String mac = null;
		if(Platform.isEth0Mac){
			mac = getEth0Mac(gefo);
		}else{
			mac = getWifiMac(gefo);
		}
		if(BuildConfig.DEBUG){
			  Log.d(TAG,"getMac:"+mac);
		}
		return mac;
	}
	public static void init3d(Context gefo){
		
	}
	
	public static void ThreeDPlay(boolean f){
		
	}
	public static  void destroy3d(){
		
	}	
	
    /**
     * Every output line is scanned, and the last one containing "HWaddr " (not at index 0) wins.
     * Everything after that 7-character marker is kept, e.g. "eth0 Link encap:Ethernet  HWaddr
     * 00:11:22:33:44:55" gives "00:11:22:33:44:55", plus any trailing spaces.
     */
    public static String getMac() {    
    	
    	MACAddr = null;   
    	Process pp;   
    	try {   
    		pp = Runtime.getRuntime().exec("busybox ifconfig eth0");
    		InputStreamReader ir = new InputStreamReader(pp.getInputStream());   
    		LineNumberReader input = new LineNumberReader (ir);   

    		String line;   
    		while ((line = input.readLine()) != null){   
    			if(line.indexOf("HWaddr ")>0){   
    				MACAddr=line.substring(line.indexOf("HWaddr ")+7);   
    			}   
    		}   
    	}   
    	catch (IOException e){   
    		System.err.println("IOException " + e.getMessage());   
    	}   
    	
    	// fall back to plain ifconfig when busybox gave no usable address
    	if(MACAddr == null || MACAddr.length()<10){
    		try {   
        		pp = Runtime.getRuntime().exec("ifconfig eth0");
        		InputStreamReader ir = new InputStreamReader(pp.getInputStream());   
        		LineNumberReader input = new LineNumberReader (ir);   

        		String line;   
        		while ((line = input.readLine()) != null){   
        			if(line.indexOf("HWaddr ")>0){   
        				MACAddr=line.substring(line.indexOf("HWaddr ")+7);   
        			}   
        		}   
        	}   
        	catch (IOException e){   
        		System.err.println("IOException " + e.getMessage());   
        	}  
    	}
    	
        return MACAddr;    
    }   
    
   
    /**
     * by must be non-null. Each byte becomes unpadded lowercase hex, e.g. {0, 19, -17} gives
     * "0:13:ef", since -17 maps to 239 = 0xef.
     */
    private static String convertMac(byte[] by){  
  	  StringBuilder sb=new StringBuilder();  
  	  for(int i=0;i<by.length;i++){  
  	   byte b=by[i]; 
  	   int value = b>=0? b : (256+b);
  	   sb.append(Integer.toHexString(value));  
  	   if(i!=by.length-1)  
  	    sb.append(":");  
  	  }  
  	  return sb.toString();  
  	 }  

  	 /**
  	  * Matches on the display name "eth0" and returns null when no interface has it. Only
  	  * SocketException is caught.
  	  */
  	 public static String getMac2() {  
  	  Log.v(TAG,"start getMac2");
  	  MACAddr = null;   
  	  try {  
  	   Enumeration<NetworkInterface> all=NetworkInterface.getNetworkInterfaces();  
  	   while (all.hasMoreElements()) {
  	    NetworkInterface nif =all.nextElement();  
  	    String name = nif.getDisplayName();
  	    if(name==null){
  	    	continue;
  	    }
  	    
  	    Log.i(TAG, "name=" + name);
  	    
  	    if(name.equals("eth0")){
  	    	 MACAddr=convertMac(nif.getHardwareAddress());  
	  	     // Only the first byte is re-padded, so "0:13:ef" becomes "00:13:ef". Inner bytes
	  	     // below 0x10 stay one digit.
	  	     if(MACAddr!=null && MACAddr.startsWith("0:")){
	  	    	 MACAddr = "0" + MACAddr;
	  	     }
  	    	 break;
  	    }
  	    
  	   }   
  	  } catch (SocketException e) {  
  	   e.printStackTrace();  
  	  }
  	  
  	  Log.v(TAG,"start end");
  	  
      return MACAddr;    
  	 }
}
