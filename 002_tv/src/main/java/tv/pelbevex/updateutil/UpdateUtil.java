/*
 * Checks a remote server for a newer package for this app and then installs or unpacks what it
 * finds. startCheckUpdate empties the app's files directory on a worker thread, then checkUpdate
 * reads device, platform and version ids from key=value files. It fetches a list of server
 * addresses and asks each one for upgrade entries, which XMLHandler parses into UpgradeInfo
 * objects. The first entry with a package location fills the shared static fields (URL, MD5, force
 * flag) and sets resultStatus, which the worker turns into a Handler message.
 * InstallAndRebootThread later either opens the package installer for an apk or unpacks a zip
 * beside the file.
 */
package tv.pelbevex.updateutil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UpdateUtil {
	
		static final String LOG_TAG = "UpdateUtil";
		/**
		 * Result of the last checkUpdate: 100 before any check, 1 update found, 0 no entries
		 * returned, -1 empty request URL, -2 missing ids or a failure. It is static and is not
		 * reset when a check starts, so a run that ends without assigning it keeps the previous
		 * value.
		 */
		private static int resultStatus = 100;
		private Handler handler;
		public static final String KEY_CHECK = "check";
		public static String PackageName = null;
		/**
		 * Pause in milliseconds after creating a file or directory and after each copied chunk.
		 */
		private static final int TIME_FILE_SYNC_TIME = 10;
		 
		/**
		 * Stores the context in the static mContext, so every instance and the install thread
		 * share the context of the most recently built instance.
		 */
		public UpdateUtil(Handler handler,Context context) {
			mContext = context;
			this.handler = handler;
			PackageName = context.getPackageName();
			Log.d(LOG_TAG,"curPackage:" + PackageName);
		}
		
		/**
		 * Empties the folder first, because File.delete does not remove a directory that still has
		 * children. Any exception is printed and swallowed.
		 */
		public static void delFolder(String folderPath) {
			try {
			    delAllFile(folderPath); //删除完里面所有内容
			    String filePath = folderPath;
			    filePath = filePath.toString();
			    File myFilePath = new File(filePath);
			    myFilePath.delete(); //删除空文件夹
			  } catch (Exception e) {
			    System.out.println("delete failed");
			    e.printStackTrace();   
			  }
			}
		public static void delSingalFile(String path){
			if (path == null || path.equals("")){
				return;
			}
			File file = new File(path);
			if (file.exists()){
				file.delete();
			}
		}
		
		/**
		 * Only the three id files are kept, matched case-insensitively against absolute paths. A
		 * null or empty path counts as deletable.
		 */
		private static boolean isNeedDel(String path){
			if (path == null || path.equals("")){
				return true;
			}
			if (path.equalsIgnoreCase(Constants.DEVICEID_PATH)){
				return false;
			}
			if (path.equalsIgnoreCase(Constants.VERSIONID_PATH)){
				return false;
			}
			if (path.equalsIgnoreCase(Constants.PLATFORMID_PATH)){
				return false;
			}
			return true;
		}
		
		/**
		 * Recursive delete that skips the id files. Each directory is deleted last, and that
		 * delete fails while a kept file is still inside. For example, a folder holding the device
		 * id file and a.txt loses a.txt but stays in place with the id file.
		 */
		public static void delAllFileExtraINI(String path){
			File allfile = new File(path);
			if (allfile != null && allfile.exists()){
				if (allfile.isFile()){
					delSingalFile(allfile.getAbsolutePath());
					return;
				}
				File []fileList = allfile.listFiles();
				final int len = fileList.length;
				for(int i=0;i<len;i++) {
					final String fileName = fileList[i].getAbsolutePath();
					if (isNeedDel(fileName)){
						delAllFileExtraINI(fileName);
					}
				}
				delSingalFile(path);
			}
		}
		
		/**
		 * Deletes everything inside the directory but keeps the directory itself. A missing path
		 * or a plain file does nothing.
		 */
		public static void delAllFile(String path) {
			File file = new File(path);
			if (!file.exists()) {
				return;
			}
			if (!file.isDirectory()) {
				return;
			}
			String[] tempList = file.list();
			File temp = null;
			for (int i = 0; i < tempList.length; i++) {
				// Adds a separator only when the path lacks one, so "dir" and "dir/" both give
				// "dir/name".
				if (path.endsWith(File.separator)) {
					temp = new File(path + tempList[i]);
				} else {
					temp = new File(path + File.separator + tempList[i]);
				}
				if (temp.isFile()) {
					temp.delete();
				}
				// The nested directory is emptied by recursion, then delFolder removes it.
				// delFolder empties it once more, which has no effect on an already empty folder.
				if (temp.isDirectory()) {
					delAllFile(path+"/"+tempList[i]);//先删除文件夹里面的文件
					delFolder(path+"/"+tempList[i]);//再删除空文件夹
				}
			}
		}
		
		 private static Context  mContext ;
		 private String mUpdateVersion;
		 /**
		  * Static results filled by checkUpdate and read by the getters, checkMD5 and the install
		  * thread.
		  */
		 public static URL mUpdateFileURL;
		 private String mUpdateDetails;
		 private List<String> mUpdateServer_Urls;
		 private List<UpgradeInfo>		mUpgradeInfos;
		 private static String mMd5;
		 public static boolean mForce;
		 public static String mInstallFile;
		 static final String PROPERTY_FOTA_URL       = "ro.yst.checkin.url";
		 
		 public String getUpdateVersion() {
			 return mUpdateVersion;
		 }
		 
		 public URL getUpdateFileURL() {
			 return mUpdateFileURL;
		 }
		 
		 public String getMd5() {
			 return mMd5;
		 }
		 
		 public boolean getForce() {
			 return mForce;
		 }
		 public String getInstallFile() {
			 return mInstallFile;
		 }
		 
		 public String getUpdateDetails(){
			 return mUpdateDetails;
		 }

		/**
		 * Creates only the last path component (mkdir, not mkdirs) and pauses only when it had to
		 * create it. A null name throws a plain Exception.
		 */
		private void createDirSafely(String DirName) throws Exception{
			if(DirName == null){
				Log.d(LOG_TAG,"SystemUpdateServeice crateDirSafely DirName was null");
				throw new Exception();
			}
			try{
				File mkdir = new File(DirName);	
				if(mkdir.exists()==false){
					mkdir.mkdir();
					Thread.sleep(TIME_FILE_SYNC_TIME);
				}
			}catch(Exception e){
				e.printStackTrace();
				Log.d(LOG_TAG,"cannot create the dirName");
				throw e;
			}
		}
		
		/**
		 * Returns the existing file untouched or creates an empty one, and pauses in both cases
		 * before returning.
		 */
		private File createNewFileSafely(String FileName) throws Exception{
			if(FileName == null){
				Log.d("createNewFileSafelyLOG_TAG","SystemUpdateService createFileSafely FileName was null");
				throw new Exception();
			}
			File file;
			try{
				file = new File(FileName);
				if(file.exists()==false){
					file.createNewFile();
				}
				Thread.sleep(TIME_FILE_SYNC_TIME);
				return file;
			}catch(Exception e){
				e.printStackTrace();
				throw e;
			}
		}
		
		/**
		 * Copies in chunks of at most buffSize bytes until read returns 0 or -1, then flushes.
		 * Neither stream is closed, so the caller owns both. Example: 2500 bytes with buffSize
		 * 1024 give chunks of 1024, 1024 and 452 and return 2500.
		 */
		private int copyBufferStrem(BufferedOutputStream out,BufferedInputStream in,int buffSize) throws Exception{
			byte[] buffer = new byte[buffSize];
			int totalBytes = 0,len=0;
			try{
				len=in.read(buffer, 0, buffSize);
				while(len>0){
					Log.d(LOG_TAG,"===========================================");
					out.write(buffer, 0, len);
					totalBytes+=len;
					len=in.read(buffer, 0, buffSize);
					try {
						Thread.sleep(TIME_FILE_SYNC_TIME);
					} catch (InterruptedException ie) {
						Log.e(LOG_TAG,"Interrupted Exception:"+ie.getMessage());
						throw ie;
					}
				}
				out.flush();
			}catch(IOException e){
				Log.i(LOG_TAG,"Exception while getting the file :" +e.getMessage());
				throw e;
			}
			Log.d(LOG_TAG,"=========================================== totalBytes = "+totalBytes);
			return totalBytes;
		}
		
		/**
		 * GET request with a 3 s connect timeout and a 5 s read timeout, parsed with SAX. Returns
		 * null on any caught failure, or when the response has no Service element whose id is
		 * updateAddress. The stream and connection are released in finally on every path.
		 */
		private List<String> GetUpdateServerUrl(String path){		
			List<String> retList = null;
			HttpURLConnection conn = null;
			InputStream inStream = null;
			try {		
				URL url = new URL(path);
				conn = (HttpURLConnection)url.openConnection();
				conn.setReadTimeout(5000);
				conn.setConnectTimeout(3000);
				conn.setRequestMethod("GET");
				inStream = conn.getInputStream();
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser;
				parser = factory.newSAXParser();
				XMLHandler handler = new XMLHandler();
				parser.parse(inStream, handler);
				retList = handler.getUpdateServer_Url();
			} catch (MalformedURLException e) {
				e.printStackTrace();				
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}finally{
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					try {
						conn.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return retList;
		}
		
		/**
		 * Same request and parse as GetUpdateServerUrl, but returns the upgrade entries. The
		 * result is null unless a Service element with id getUpgradeInfor appeared.
		 */
		private List<UpgradeInfo> GetUpgradeInfos(String path){
			List<UpgradeInfo> retList = null;
			HttpURLConnection conn = null;
			InputStream inStream = null;
			try {		
				URL url = new URL(path);
				conn = (HttpURLConnection)url.openConnection();
				conn.setReadTimeout(5000);
				conn.setConnectTimeout(3000);
				conn.setRequestMethod("GET");
				inStream = conn.getInputStream();
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser;
				parser = factory.newSAXParser();
				XMLHandler handler = new XMLHandler();
				parser.parse(inStream, handler);
				retList = handler.getUpgradeInfos();
			} catch (MalformedURLException e) {
				e.printStackTrace();				
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}finally{
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					try {
						conn.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return retList;
		}
	
		/**
		 * Case-insensitive comparison with the MD5 from the chosen upgrade entry. Gives false when
		 * no check has stored an MD5.
		 */
		public boolean checkMD5(String installFile) {
			String mFileMd5 = MD5.md5sum(installFile);
			if (mMd5 != null && mMd5.equalsIgnoreCase(mFileMd5)){
				return true;
			}else {
				return false;
			}			
		}
		
		/**
		 * Returns at once. All network and file work runs on the new thread, and the outcome
		 * arrives only as a Handler message.
		 */
		public void startCheckUpdate() {
			Log.d(LOG_TAG, "startCheckUpdate, before thread start");
			try {
				new Thread(new Runnable() {
					public void run() {
						try {
							// The files directory is emptied before every check, whether or not an
							// update turns out to exist.
							String delPath = mContext.getFilesDir().getAbsolutePath();
							UpdateUtil.delAllFile(delPath);
							checkUpdate("http://tms.example:8080/tms/update!getServiceList.action?deviceId");
							Log.d(LOG_TAG, "In startCheckUpdate, check result is " + resultStatus);
							// 1214 reports an optional update and 1215 a forced one. The early
							// return skips the 1310 failure message below.
							if (resultStatus == 1) {
								if (mForce == false){
									handler.sendEmptyMessage(1214);
									Log.d(LOG_TAG, "send message NormalStartThread_CHECK_UPDATE_SELF");
								}else{
									handler.sendEmptyMessage(1215);
									Log.d(LOG_TAG, "send message NormalStartThread_CHECK_UPDATE_SELF");	
								}
								return;
							}
						}catch (Exception e) {
							Log.d(LOG_TAG, "startCheckUpdate, error happened,error is " + e.getMessage());	
						}
						// Reached for every status other than 1 and after any exception.
						handler.sendEmptyMessage(1310);
					}
				}).start();
			}catch(Exception e) {
				Log.d(LOG_TAG, "startCheckUpdate, error happened,error is " + e.getMessage());	
			}
			Log.d(LOG_TAG, "startCheckUpdate, after thread end");
		}
		
		/**
		 * Takes the first line that contains "keyword=" anywhere, and its value is the text after
		 * the last '='. Example: "DeviceId=ab=12" yields "12". A missing file or no matching line
		 * yields null.
		 */
		private String GetValueForKeyword(String filepath,String keyword){
			String ret = null;
			File file = new File(filepath);
			if (file.exists()){
				BufferedReader input = null;
				try{
					input = new BufferedReader(new FileReader(file));
					String text = null;
					while ((text = input.readLine()) != null) {
						if (text.contains(keyword +"=")){
							ret = text.substring(text.lastIndexOf("=")+1);
							break;
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return ret;
		}
		
		/**
		 * A missing or empty version falls back to "0", so a version is always sent.
		 */
		public String GetVersionId() {
			String ret = GetValueForKeyword(Constants.VERSIONID_PATH,"VersionId");
			if (ret == null || ret.equals("")){
				ret = "0";
			}
			return ret;
		}
		
		public String GetPlatformId() {
			String ret = GetValueForKeyword(Constants.PLATFORMID_PATH,"PlatformId");	
			return ret;
		}
		
		public String GetDeviceID() {
			String ret = GetValueForKeyword(Constants.DEVICEID_PATH,"DeviceId");

			return ret;


		}
		/**
		 * Runs synchronously and does network I/O, so call it off the main thread, as
		 * startCheckUpdate does. Its only output is resultStatus and the fields it fills.
		 */
		public void checkUpdate(String xmlUrl){
			String url = xmlUrl;
			if(url.equals("")){
				resultStatus = -1;
				return;
			}
			String server_url = null;
			String update_url = null;
			String DeviceId = null;
			String VerionId = null;
			String PlatformId = null;
			
			// The request URL ends with a parameter name, so appending "=" and the device id forms
			// the query, e.g. "...?deviceId" becomes "...?deviceId=123".
			url = url + "=";
			DeviceId = GetDeviceID();
			PlatformId = GetPlatformId();
			VerionId = GetVersionId();
			// Both ids are required; the version is not checked because GetVersionId never returns
			// null.
			if (DeviceId == null || PlatformId == null) {
				resultStatus = -2;
				return;
			}
			server_url = url + DeviceId;
			try{
				mUpdateServer_Urls = GetUpdateServerUrl(server_url);
			 
				for(int index = 0;index < mUpdateServer_Urls.size();index++){
					// Each server base gets the path
					// "/stb/getUpgradeInfor/<device>/<platform>/<version>", e.g.
					// ".../stb/getUpgradeInfor/123/7/0".
					update_url = mUpdateServer_Urls.get(index) +"/stb/getUpgradeInfor/" + DeviceId + "/" + PlatformId + "/" + VerionId;
					
					try{ 
						mUpgradeInfos = GetUpgradeInfos(update_url);
						// An empty answer from a server ends the whole check with 0, and the
						// remaining servers are not asked.
						if (mUpgradeInfos == null || mUpgradeInfos.size() == 0){
							resultStatus = 0;
							return;
						}else {
							// The first entry with a package location wins. If none has one, the
							// loop moves on to the next server.
							for(int i=0;i < mUpgradeInfos.size();i++){
								String tmp = mUpgradeInfos.get(i).GetPackageLocation();
								if (tmp != null){
									// A malformed location throws here, is caught below as -2, and
									// the next server is tried.
									mUpdateFileURL = new URL(tmp);
									mUpdateVersion = mUpgradeInfos.get(i).GetVersionName();
									mUpdateDetails = "Hello ,the update Details Info \n" +
													"VersionName : "+ mUpgradeInfos.get(i).GetVersionName() +"\n" +
													"VersionId : " + mUpgradeInfos.get(i).GetVersionId() ;
									mMd5 = mUpgradeInfos.get(i).GetMD5();
									String ret = mUpgradeInfos.get(i).GetForce();
									// The update counts as forced unless the attribute equals
									// "false" ignoring case, so a missing attribute means forced.
									if (ret != null && ret.equalsIgnoreCase("false")){
										mForce = false;
									} else {
										mForce = true;
									}
									resultStatus = 1;
									return;
								}
							}
						}				
					}catch (Exception e) {
						e.printStackTrace();
						resultStatus = -2;
					}
				}
			}catch (Exception e){
				e.printStackTrace();
				resultStatus = -2;			
			}
		}

		/**
		 * Starts the install work on a new thread and returns immediately.
		 */
		public void rebootAndUpdate(File file) {
			new InstallAndRebootThread(mContext, file).start();
	     }
		 
		 
		 /**
		  * Picks the action from the suffix of the static mInstallFile, while the unpack folder
		  * comes from mFile.
		  */
		 public class InstallAndRebootThread extends Thread{			

			private final Context mContext;
			private final File mFile;
			
			InstallAndRebootThread(Context context, File file) {
				this.mContext = context;
				this.mFile = file;	
			}
			
			public void run(){
				Log.d(LOG_TAG,"InstallAndRebootThread starts");
				// For an apk, message 1222 is sent before the system package installer is opened
				// on the file.
				if (mInstallFile.endsWith("apk")){
					handler.sendEmptyMessage(1222);				
					Intent   intent = new Intent("android.intent.action.VIEW");
					intent.setDataAndType(Uri.fromFile(new File(mInstallFile)), "application/vnd.android.package-archive");
					UpdateUtil.mContext.startActivity(intent);
				} else if (mInstallFile.endsWith("zip")){	
					// The "resource" preference is set to true before unpacking starts, so it
					// stays true even if unpacking fails.
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UpdateUtil.mContext);
	                SharedPreferences.Editor editor = pref.edit();
	                editor.putBoolean("resource", true);
	                editor.commit();
					// Unpacks into a folder named after the file minus its extension, e.g.
					// /x/res.zip goes to /x/res.
					String path =  mFile.getAbsolutePath().substring(0,mFile.getAbsolutePath().lastIndexOf("."));
					File unzipFolder =  new File(path);
					if(!unzipFolder.exists()){
						unzipFolder.mkdirs();
					}
					try {
						
						ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(mInstallFile), 1024));
						// The trailing separator keeps the prefix check from matching a sibling
						// such as /x/res2.
						String base = unzipFolder.getCanonicalPath() + File.separator;
						int count = 0;
						byte data[] = new byte[1024];
						ZipEntry zipEntry;
						while ((zipEntry = zis.getNextEntry()) != null) {
							File out = new File(unzipFolder, zipEntry.getName());
							// Entries whose resolved path lies outside the unpack folder are
							// skipped.
							if (!out.getCanonicalPath().startsWith(base)) {
								continue;
							}
							if (zipEntry.isDirectory()) {
								out.mkdirs();
								continue;
							}
							out.getParentFile().mkdirs();
							BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(out));
							// read returns -1 at the end of the current entry, not at the end of
							// the archive.
							while((count = zis.read(data, 0, 1024)) != -1) {
								bos.write(data, 0, count);
							}
							bos.close();
						}
						zis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		}
		
		/**
		 * One instance handles one response. Each list stays null until a Service element with the
		 * matching id starts.
		 */
		private class XMLHandler extends DefaultHandler{
			private String mUpdateServerURL;
			private String mXmlUpdateServer_Url;
			private List<String> mXmlUpdateServer_Urls = null;
			private List<UpgradeInfo>		mXmlmUpgradeInfos = null;
			/**
			 * Once a state element holds the text "notupgrade", no later upgrade elements are
			 * recorded.
			 */
			private boolean	isupgrade = true;
			private UpgradeInfo mUpgradeInfo = null;
			String currentValue;
			String currentElement;
			private final String mService = "Service";
			private final String mService_type_id = "id";
			private final String mUpdateAddress = "updateAddress";
			private final String mGetUpgradeInfor = "getUpgradeInfor";
			private final String mAddress = "address";
			private final String mupgrade = "upgrade";
			private final String mupgrades = "upgrades";
			private final String mstate = "state";
			private final String mUrl_ = "url";
			private final String mPlatformId_ = "platformId";
			private final String mVersionId_ = "versionId";
			private final String mVersionName_ = "versionName";
			private final String mPackageType_ = "packageType";
			private final String mPackageLocation_ = "packageLocation";
			private final String mPackageStatus_ = "packageStatus";
			private final String mUpgradeState_= "upgradeState";
			private final String mMD5_= "md5";
			private final String mForce_= "isForce";
			
			// External entities in the server response are never loaded
			@Override
			public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
				return new InputSource(new StringReader(""));
			}
			
			@Override  
			public void startDocument() throws SAXException {
			
			}
			
			@Override
			public void startElement(String uri, String localName, String qName,
					Attributes attributes) throws SAXException {
						currentElement = qName;
					
						// The Service element's id attribute picks which list to create. A second
						// Service with the same id replaces the earlier list.
						if (qName.equals(mService)){
							String mValue = GetAttribute(attributes,mService_type_id);
							if(mUpdateAddress.equals(mValue)){
								mXmlUpdateServer_Urls=new ArrayList<String>();
							} else if(mGetUpgradeInfor.equals(mValue)){
								mXmlmUpgradeInfos=new ArrayList<UpgradeInfo>();
							}
						} else if (mAddress.equals(qName)){
							// The url attribute is held until the matching end tag, where it is
							// added to the list.
							mXmlUpdateServer_Url = null;
							mXmlUpdateServer_Url = GetAttribute(attributes,mUrl_);
						} else if (mupgrade.equals(qName) && isupgrade) {
							mUpgradeInfo = new UpgradeInfo();
							mUpgradeInfo.SetMD5(GetAttribute(attributes,mMD5_));
							mUpgradeInfo.SetForce(GetAttribute(attributes,mForce_));
							mUpgradeInfo.SetPackageLocation(GetAttribute(attributes,mPackageLocation_));
							mUpgradeInfo.SetPackageStatus(GetAttribute(attributes,mPackageStatus_));
							mUpgradeInfo.SetPackageType(GetAttribute(attributes,mPackageType_));
							mUpgradeInfo.SetPlatformId(GetAttribute(attributes,mPlatformId_));
							mUpgradeInfo.SetUpgradeState(GetAttribute(attributes,mUpgradeState_));
							mUpgradeInfo.SetVersionId(GetAttribute(attributes,mVersionId_));
							mUpgradeInfo.SetVersionName(GetAttribute(attributes,mVersionName_));
						}
			}
			
			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				// Adding relies on an earlier updateAddress Service having created the list. An
				// address without a url attribute is dropped.
				if(qName.equalsIgnoreCase(mAddress) && mXmlUpdateServer_Url != null) {
					mXmlUpdateServer_Urls.add(mXmlUpdateServer_Url);
					mXmlUpdateServer_Url = null;
				}
				// Adding relies on an earlier getUpgradeInfor Service having created the list.
				if(qName.equalsIgnoreCase(mupgrade) && mUpgradeInfo != null) {
					mXmlmUpgradeInfos.add(mUpgradeInfo);
					mUpgradeInfo = null;
				}			
				// Cleared so that text between elements is not credited to the last closed tag.
				currentElement = "";
			}
			
			@Override
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				if(currentElement.equalsIgnoreCase(mstate)) {
					// Compares only the chunk of text passed to this call.
					if (new String(ch, start, length).equals("notupgrade")){
						isupgrade = false;
					}
				}
			}
			public List<String> getUpdateServer_Url(){
				return mXmlUpdateServer_Urls;
			}
			
			public List<UpgradeInfo> getUpgradeInfos(){
				Log.d(LOG_TAG,"========================================================");
				return mXmlmUpgradeInfos;
			}
			/**
			 * Returns null when the element does not carry the attribute.
			 */
			private String GetAttribute(Attributes attributes,String type){
				int index = attributes.getIndex(type);
				if(index < 0 || index >= attributes.getLength()){
					return null;
				}
				else {
					return attributes.getValue(index).toString();
				}
			}
		}
		
		/**
		 * Holder for the attributes of one upgrade element. checkUpdate reads the location,
		 * version name, version id, MD5 and force values.
		 */
		private class UpgradeInfo {
			String mPlatformId;
			String mVersionId;
			String mVersionName;
			String mPackageType;
			String mPackageLocation;
			String mPackageStatus;
			String mUpgradeState;
			String mUpgrade;
			String mMD5;
			String mForce;
			private void SetPlatformId(String value){ mPlatformId = value; }
			private void SetVersionId(String value){ mVersionId = value; }
			private void SetVersionName(String value){ mVersionName = value; }
			private void SetPackageType(String value){ mPackageType = value; }
			private void SetPackageLocation(String value){ mPackageLocation = value; }
			private void SetPackageStatus(String value){mPackageStatus = value ;}
			private void SetUpgradeState(String value){mUpgradeState = value; }
			private void SetMD5(String value){ mMD5 = value; }
			private void SetForce(String value){mForce = value; }
			private String GetPlatformId(){ return mPlatformId; }
			private String GetVersionId(){ return mVersionId; }
			private String GetVersionName() { return mVersionName; }
			private String GetPackageType(){ return mPackageType; }
			private String GetPackageLocation(){ return mPackageLocation; }
			private String GetPackageStatus(){return mPackageStatus;}
			private String GetUpgradeState(){return mUpgradeState;}
			private String GetMD5(){return mMD5;}
			private String GetForce(){return mForce;}
		}
		
		}
