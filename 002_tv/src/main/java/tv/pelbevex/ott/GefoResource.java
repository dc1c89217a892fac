/*
 * Copies bundled archives, native libraries and three server binaries from the APK assets into a
 * res folder under the given directory. It also applies an update archive when one is present, and
 * starts and stops those servers as child processes. The constructor fixes every path and must run
 * first; prepareAssets then fills the folder, and startServerManager starts the login, QoS and CDN
 * binaries through GefoWebView.createSubprocess. Each server's pid is stored by file name in the
 * private PIDXML preferences, with -1 meaning none, so KillOldPid can stop servers left from an
 * earlier run. fdList keeps the descriptors and pids of servers started by this instance for
 * killCdnServer and killServerManager.
 */
package tv.pelbevex.ott;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import tv.pelbevex.extern.Platform;
import tv.pelbevex.extern.Product;
import tv.pelbevex.updateutil.UpdateUtil;

public class GefoResource {
	
	private final String TAG = "GefoResource";

	/**
	 * File names of the three server binaries; they are also the PIDXML keys, because
	 * SaveServerPid stores under the last path segment of the command.
	 */
	public static final String LoginName = "YstLoginSrv";
	public static final String QosName = "YstQOSASS";
	public static final String CdnName = "YstCdnManager";
	public final String loginCMD;
	public final String qosCMD;
	public final String cdnCMD;


	private static final String k_VersionFileRelativeDirectory = "/ini/";
	private static final String k_VersionFileName = "Version.ini";
	/**
	 * Update archives carry their Version.ini under this name, and updateVersionFile renames it to
	 * Version.ini only after the rest is unpacked.
	 */
	private static final String k_VersionFileNameNew = "Version.ini_new";
	
	/**
	 * The constructor replaces this with dir plus "/res"; this first value holds only during field
	 * initialization.
	 */
	private String mDataDir = "/data/data/" + UpdateUtil.PackageName + "/res";
	
	private AssetManager mAssetManager = null;

	/**
	 * Staging folder for archives copied out of assets before unpacking; the constructor sets it
	 * to the same folder as mDataDir, so archives are unpacked in place and then deleted.
	 */
	private String tmpfs = mDataDir;

	/**
	 * Null until startServerManager; each entry is a map with "fd", "pid" and "cmd" keys for one
	 * started server, and createSubprocess records entries only while this is non-null.
	 */
	private List<Map<String, Object>> fdList = null;
	
	public GefoResource(AssetManager am, String dir) {
		mAssetManager = am;
		mDataDir = new StringBuilder(dir).append("/res").toString();
		// These three paths are built from mDataDir after dir is applied, where the binaries
		// are copied.
		loginCMD = new StringBuilder(mDataDir).append("/").append(LoginName).toString();
		qosCMD = new StringBuilder(mDataDir).append("/").append(QosName).toString();
		cdnCMD = new StringBuilder(mDataDir).append("/").append(CdnName).toString();
		// Static side effect: the shared-library folder is published to GefoWebView, matching the
		// res/lib folder that prepareSharedLibs fills.
		GefoWebView.LIBPATH = new StringBuilder(mDataDir).append("/lib/").toString();
		tmpfs = mDataDir;
		File resFile = new File(mDataDir);
        if (!resFile.exists()) {
        	resFile.mkdirs();
        }
	}
	
    /**
     * verFile is only a marker. Assets are extracted when it is missing, and it is created only
     * after extraction succeeded, so a failed run is retried next time.
     */
    public boolean prepareAssets(String verFile) {
    	File resFile = new File(verFile);
    	
        if (!resFile.exists()) {
			Log.i(TAG, "perpare assets file begin!!!");
            try {
	            	// is.zip must unpack first, because prepareZipFiles returns false without it;
	            	// the server binaries copied by prepareCdnFiles are not checked, so a missing
	            	// one does not stop the marker from being written.
	            	if (!prepareZipFiles()) {
	            		return false;
	            	}
	
	            	prepareCdnFiles();
	
	            	if (!prepareSharedLibs()) {
	            		return false;
	            	}
                // An exception from createNewFile also lands in the catch below and leaves the
                // marker absent.
                resFile.createNewFile();
            } catch (Exception e) {
				Log.i(TAG, "perpare assets file error:" + e.getMessage());
                e.printStackTrace();
                return false;
            }
            Log.i(TAG, "perpare assets file end!!!");
        }

        
        // Update path, run on every call. When the update archive exists, old resources are
        // removed first, then the archive is unpacked. Last, Version.ini_new replaces Version.ini.
        // A failed unpack or a failed rename makes the whole call return false.
        String resString = pelbevex.getUpdateString();
        
        if(resString != null)
        {
        	File resFileDir = new File(resString);
            
        	if (resFileDir.exists())
        	{
            	boolean bIsUpdateSuc = false;
            	// Old resources are removed before unpacking, except the calendar, weather,
            	// DeviceID and DeviceInfo entries listed in deleteResource; its result is not
            	// checked.
            	deleteResource();
            	prepareResZipFiles(resString);
            	// prepareResZipFiles deletes the archive only after a clean unpack, so its
            	// presence here is how the failure is detected.
            	if (resFileDir.exists())
            	{
            		return false;
            	}
            	bIsUpdateSuc = updateVersionFile();
            	if (false == bIsUpdateSuc)
            	{
            		return false;
            	}
         	}
        }
        
        
        return true;

    }

	/**
	 * An existing fdList is reused, so a second call without killServerManager adds a second set
	 * of entries; servers start in login, QoS, CDN order.
	 */
	public void startServerManager() {
		Log.d(TAG, "in startServerManager");

		if (this.fdList == null)
			fdList = new ArrayList<Map<String, Object>>();
		this.startLoginServer();
		this.startQosServer();
		this.startCdnServer();

		Log.d(TAG, "out startServerManager");
	}
	
	/**
	 * Stores pid under the command's base name, e.g. "/d/res/YstCdnManager" gives key
	 * "YstCdnManager"; a cmd without "/" gives index -1 and keeps the whole string. Blank names
	 * are skipped, and commit finishes the write before return.
	 */
	private void SaveServerPid(String cmd,int pid) {
		
		try
		{
			int index = cmd.lastIndexOf("/");
			cmd = cmd.substring(index+1);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		if(cmd != null && !cmd.trim().equals(""))
		{
			try
			{
				// If pelbevex.staticGefo is not set, the resulting exception is caught and
				// printed, and no pid is stored.
				SharedPreferences settings = pelbevex.staticGefo.getSharedPreferences("PIDXML",
					      Context.MODE_PRIVATE);
				
				SharedPreferences.Editor edit = settings.edit();
			
				edit.putInt(cmd, pid);
			
				edit.commit();
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		
	}
	
	/**
	 * Stops each server whose pid was stored by an earlier run and resets its entry to -1; it
	 * reads only PIDXML, never fdList. Unlike SaveServerPid it has no catch, so
	 * pelbevex.staticGefo must already be set.
	 */
	public void KillOldPid()
	{
		SharedPreferences settings = pelbevex.staticGefo.getSharedPreferences("PIDXML",
			      Context.MODE_PRIVATE);

		// -1 is both the default for a missing key and the value written after a stop, so an
		// unstarted or already stopped server is skipped.
		int pid = settings.getInt(LoginName, -1);
		
		if(pid != -1)
		{
			GefoWebView.hangupProcessGroup(pid);
			this.SaveServerPid(loginCMD,-1);
		}
		
		pid = settings.getInt(CdnName, -1);
		
		if(pid != -1)
		{
			GefoWebView.hangupProcessGroup(pid);
			this.SaveServerPid(cdnCMD,-1);
		}
		
		pid = settings.getInt(QosName, -1);
		
		if(pid != -1)
		{
			GefoWebView.hangupProcessGroup(pid);
			this.SaveServerPid(qosCMD,-1);
		}
		
	}

	void startLoginServer() {
		String[] args = { loginCMD };
		// The login server gets the res path and the device MAC through the environment; the other
		// two get only the path.
		String[] envVars = { new String("YST_PLATFORM_PATH=" + mDataDir),
				new String("YST_PLATFORM_GEFO_MAC=" + Product.getMac(pelbevex.staticGefo)) };

		createSubprocess(loginCMD, args, envVars);
	}

	void startQosServer() {
		String[] args = { qosCMD };
		String[] envVars = { new String("YST_PLATFORM_PATH=" + mDataDir) };

		createSubprocess(qosCMD, args, envVars);
	}

	void startCdnServer() {
		// The CDN server takes its port as "-cp <port>", built from CdnCtrl.CdnPort.
		String[] args = { cdnCMD,
				new String("-cp"),
				new String(new StringBuilder().append(CdnCtrl.CdnPort)
						.toString()) };

		String[] envVars = { new String("YST_PLATFORM_PATH=" + mDataDir) };

		createSubprocess(cdnCMD, args, envVars);
	}

	/**
	 * Finds the first fdList entry whose cmd is cdnCMD, hangs up its process group, closes its
	 * descriptor, clears its PIDXML entry and removes it. Removing inside the index loop is
	 * correct only because break follows at once.
	 */
	public void killCdnServer() {
		Log.d(TAG, "in killCdnServer");

		if (this.fdList != null)
			for (int i = 0; i < fdList.size(); i++) {
				
				String cmd = (String) fdList.get(i).get("cmd");
				if (cmd.equals(cdnCMD)) {
					FileDescriptor fd = (FileDescriptor) fdList.get(i).get("fd");
					int pid = (Integer) fdList.get(i).get("pid");
					GefoWebView.hangupProcessGroup(pid);
					GefoWebView.close(fd);
					this.SaveServerPid(cdnCMD,-1);
					fdList.remove(i);
					break;
				}
			}

		Log.d(TAG, "out killCdnServer");
	}

	/**
	 * Stops every server recorded in fdList, in start order, then drops the list, so killCdnServer
	 * does nothing until startServerManager runs again; servers started while fdList was null are
	 * reachable only through KillOldPid.
	 */
	public void killServerManager() {
		Log.d(TAG, "in killServerManager");

		if (this.fdList != null)
			for (int i = 0; i < fdList.size(); i++) {
				FileDescriptor fd = (FileDescriptor) fdList.get(i).get("fd");
				int pid = (Integer) fdList.get(i).get("pid");
				GefoWebView.hangupProcessGroup(pid);
				GefoWebView.close(fd);
				this.SaveServerPid((String) fdList.get(i).get("cmd"),-1);
			}

		this.fdList = null;

		Log.d(TAG, "out killServerManager");
	}

	/**
	 * pid is a one-element array that GefoWebView.createSubprocess fills as an out parameter; the
	 * pid is saved to PIDXML even when fdList is null, so KillOldPid can still find it.
	 */
	private void createSubprocess(String cmd, String[] args, String[] envVars) {
		int[] pid = new int[1];
		FileDescriptor fd = GefoWebView
				.createSubprocess(0, cmd, args, envVars, pid);
		if (fdList != null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("fd", fd);
			map.put("pid", pid[0]);
			map.put("cmd", cmd);
			fdList.add(map);
		}
		
		this.SaveServerPid(cmd, pid[0]);
	}

	private boolean prepareSharedLibs() {
		String libDir = mDataDir + "/lib";

		// Each library is copied into res/lib, the folder LIBPATH points to. A copy that fails
		// returns null, which makes this return false.
		if (getAssetsFile("libgefo.so", libDir) == null) return false;
		if (getAssetsFile("libyst-base.so", libDir) == null) return false;
		if (getAssetsFile("libyst-service.so", libDir) == null) return false;
		if (getAssetsFile("libyst-ime.so", libDir) == null) return false;
		if (getAssetsFile("libyst-player.so", libDir) == null) return false;
		if (getAssetsFile("libyst-widget.so", libDir) == null) return false;
		if (getAssetsFile("libyst-widgetmanager.so", libDir) == null) return false;
		// Libraries already copied stay when a later one fails; the next run copies all of them
		// again, because getAssetsFile deletes before writing.
		if (getAssetsFile("libIWAVLogin.so", libDir) == null) return false;
		
		return true;
	}
	
	/**
	 * Copies the zipped library asset into tmpfs, unpacks it into libDir and deletes the copy. On
	 * an unpack error the copy stays in tmpfs and false is returned; a missing asset also returns
	 * false.
	 */
	private boolean prepareZipedSharedLib(String libName, String libDir) {
		File file = getAssetsFile(libName, tmpfs);
		if (file != null) {
			try {
				unZip( tmpfs+"/"+libName,libDir+"/");
            } catch (IOException e) {
				Log.i(TAG, "unZip file error:" + e.getMessage());
                e.printStackTrace();
                return false;
            }
            file.delete();
            return true;
		}
		
		return false;
	}

	/**
	 * Results are discarded: a failed copy leaves that binary absent without stopping
	 * prepareAssets.
	 */
	private void prepareCdnFiles() {		
		getAssetsFile(QosName, mDataDir);
		getAssetsFile(CdnName, mDataDir);
		getAssetsFile(LoginName, mDataDir);
	}
	
	/**
	 * Returns null when exec throws; the Process is returned without waiting for it or reading its
	 * output.
	 */
	private Process runExecutableFile(String path) {
		Process localProcess = null;
		
		Log.i(TAG, "runExcutableFile execute:" + path);
		try {
			localProcess = Runtime.getRuntime().exec(path);
        } catch (Exception e) {
            e.printStackTrace();
			Log.i(TAG, "runExcutableFile execute error!");
        }
        
        return localProcess;
	}
	
	/**
	 * is.zip is required and ini.zip optional: without is.zip nothing is unpacked and false is
	 * returned, even if ini.zip was copied. Both unpack into mDataDir, and an unpack error returns
	 * false and leaves the copied archives in tmpfs.
	 */
	private boolean prepareZipFiles() {
		File isFile = getAssetsFile("is.zip", tmpfs);
		File iniFile = getAssetsFile("ini.zip", tmpfs);
		
		if (isFile != null) {
			try {
				unZip( tmpfs+"/"+"is.zip", mDataDir+"/" );
				if (iniFile != null) unZip( tmpfs+"/"+"ini.zip", mDataDir+"/" );
            } catch (IOException e) {
				Log.i(TAG, "unZip file error:" + e.getMessage());
                e.printStackTrace();
                return false;
            }
            isFile.delete();
            if (iniFile != null) iniFile.delete();
            return true;
		}
		
		return false;
	}

	/**
	 * Does nothing when zipLaction does not exist.
	 */
	private void prepareResZipFiles(String zipLaction) {
		File resFile = new File(zipLaction);
		if (resFile.exists())
		{
			try {
				// Files written through FileOutputStream carry no exec bit, so the server binaries
				// must be marked executable again after an update. On error the archive is kept
				// and the caller sees that it still exists.
				unZipForResourceUpdate( zipLaction, mDataDir+"/" );
				setExecPermission();
				}
			catch (IOException e)
			{
				Log.i(TAG, "unZip file error:" + e.getMessage());
	                e.printStackTrace();
	                return;
	        }
			resFile.delete();
		}
	}

	/**
	 * Copies asset name to dir/name, creating dir as needed and removing any earlier copy first,
	 * so every call writes a fresh file. Returns the file, or null on any IOException, including a
	 * missing asset; on success the file is also passed to Platform.setFileExe.
	 */
	private File getAssetsFile(String name, String dir) {
		File resFileDir = new File(dir);
        if (!resFileDir.exists()) {
        	resFileDir.mkdirs();
        }
        
		File retFile = null;
		File xmlUtilFile = new File(dir + "/" + name);
		if ( xmlUtilFile.exists() ) {
			xmlUtilFile.delete();
		}

        InputStream inputStream = null;
        BufferedOutputStream outStream = null;
        try {
	        inputStream = mAssetManager.open(name);
	        // The 1 MiB buffer serves both the reads and the output stream: a 3 MiB asset takes
	        // about three reads.
	        final int bufferSize = 1024*1024;
        	byte[] buffer = new byte[bufferSize];
			int len = 0;

			xmlUtilFile.createNewFile();
            outStream = new BufferedOutputStream(
										             new FileOutputStream(xmlUtilFile),
										             bufferSize);
            while ((len = inputStream.read(buffer, 0, bufferSize)) > 0) {
            	outStream.write(buffer, 0, len);
            }
            outStream.flush();

			// Closing here flushes the data before success is reported; closeQuietly in finally
			// closes again, which the Closeable contract makes a no-op.
			inputStream.close();;
            outStream.close();;
            retFile = xmlUtilFile;
        } catch (IOException e ) {
			Log.i(TAG, dir+"/"+name + " file error:" + e.getMessage());
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outStream);
        }

	    // set file executable
        Platform.setFileExe(dir, name, xmlUtilFile);

	    return retFile;
	}

/**
 * Unpacks every entry of archive under decompressDir, which callers pass with a trailing "/". Each
 * entry name is checked first, so an entry resolving outside the folder aborts with an IOException
 * and leaves entries written before it in place.
 */
private void unZip(String archive, String decompressDir)
            throws IOException , FileNotFoundException, ZipException{
        BufferedInputStream bi = null;
        BufferedOutputStream bos = null;
        ZipFile zf = new ZipFile(archive);
        try {
        Enumeration e = zf.entries();
        while (e.hasMoreElements()){
            ZipEntry ze2 = (ZipEntry) e.nextElement();
            String entryName = ze2.getName();
            checkEntryInsideDir(decompressDir, entryName);
			String path = decompressDir + entryName;
            if (ze2.isDirectory()){
				File decompressDirFile = new File(path);
                if(!decompressDirFile.exists()){
                	decompressDirFile.mkdirs();
                }
            }else {
            	// Parent folders are created from the path itself, since archives need not hold
            	// directory entries: "is/a/b.txt" creates "is/a" first.
            	String fileDir = path.substring(0, path.lastIndexOf("/"));
				File fileDirFile = new File(fileDir);
                if(!fileDirFile.exists()){
					fileDirFile.mkdirs();
                }
						            bos = new BufferedOutputStream(new FileOutputStream(decompressDir + "/" +
								                        entryName), 8192);
								            bi = new BufferedInputStream(zf.getInputStream(ze2), 8192);
								            byte[] readContent = new byte[1024];
								            int readCount = bi.read(readContent);
								            while (readCount != -1){
								                bos.write(readContent, 0, readCount);
								                readCount = bi.read(readContent);
								            }
								            bi.close();
								            bos.close();
								        }
								    }
								    } finally {
								        closeQuietly(bi);
								        closeQuietly(bos);
								        try { zf.close(); } catch (IOException ex) { ex.printStackTrace(); }
								    }
								}

	/**
	 * Same extraction as unZip, except that any entry whose name ends with Version.ini is written
	 * as Version.ini_new, so the live version file is replaced only later by updateVersionFile.
	 */
	private void unZipForResourceUpdate(String archive, String decompressDir)
            throws IOException , FileNotFoundException, ZipException{
        BufferedInputStream bi = null;
        BufferedOutputStream bos = null;
        ZipFile zf = new ZipFile(archive);
        try {
        Enumeration e = zf.entries();
        while (e.hasMoreElements())
        {

            ZipEntry ze2 = (ZipEntry) e.nextElement();
            String srcEntryName = ze2.getName();
            Log.d("[GEFO_JAVA]","srcEntryName = " + srcEntryName);
            String desEntryName = srcEntryName;
            if (desEntryName.endsWith(k_VersionFileName)) {
            	Log.d("[GEFO_JAVA]","srcEntryName = " + srcEntryName);
            	// Example: "ini/Version.ini" gives prefix "ini/" and target "ini/Version.ini_new".
            	int prefixEnd = srcEntryName.lastIndexOf(k_VersionFileName);
            	String prefix = srcEntryName.substring(0, prefixEnd);
            	desEntryName = prefix + k_VersionFileNameNew;
            	Log.d("[GEFO_JAVA]","desEntryName = " + desEntryName);
            }
            // The check uses the renamed name, which is the path actually written.
            checkEntryInsideDir(decompressDir, desEntryName);
            String path = decompressDir + desEntryName;
            if (ze2.isDirectory()){
                File decompressDirFile = new File(path);
                if(!decompressDirFile.exists()){
                    decompressDirFile.mkdirs();
                }
            }else {
                String fileDir = path.substring(0, path.lastIndexOf("/"));
                File fileDirFile = new File(fileDir);
                if(!fileDirFile.exists()){
                    fileDirFile.mkdirs();
                }
                bos = new BufferedOutputStream(new FileOutputStream(decompressDir + "/" +
						                        desEntryName), 8192);
                bi = new BufferedInputStream(zf.getInputStream(ze2), 8192);
                byte[] readContent = new byte[1024];
                int readCount = bi.read(readContent);
                while (readCount != -1){
                    bos.write(readContent, 0, readCount);
                    readCount = bi.read(readContent);
                }
                bi.close();
                bos.close();
            }
        }
        } finally {
            closeQuietly(bi);
            closeQuietly(bos);
            try { zf.close(); } catch (IOException ex) { ex.printStackTrace(); }
        }
    }
								    
	/**
	 * Both paths are made canonical, so ".." segments and symlinks are resolved before comparing.
	 * With base /d/res, "is/x" gives /d/res/is/x and passes, while "../x" gives /d/x and throws.
	 * The separator in the prefix test keeps /d/res2 from passing as inside /d/res.
	 */
	private static void checkEntryInsideDir(String decompressDir, String entryName) throws IOException {
		File base = new File(decompressDir).getCanonicalFile();
		File target = new File(base, entryName).getCanonicalFile();
		if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("zip entry outside target directory: " + entryName);
		}
	}

	/**
	 * Null is accepted for streams never opened; close errors are printed, not thrown, so cleanup
	 * in finally cannot replace the exception that got there.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes res/ini/Version.ini if present, then renames Version.ini_new onto it; the result is
	 * the rename's, so a missing Version.ini_new reports failure.
	 */
	private boolean updateVersionFile()
    {
		String versionFileFullDirectory = mDataDir + k_VersionFileRelativeDirectory;
		
		String oldVersionFileFullPath = versionFileFullDirectory + k_VersionFileName;  
		
		String newVersionFileFullPath = versionFileFullDirectory + k_VersionFileNameNew;
        
        boolean bIsDeleteSuc = false;
        boolean ret = false;
        
        Log.d("[GEFO_JAVA]","mDataDir = " +mDataDir);
        Log.d("[GEFO_JAVA]","k_VersionFileRelativeDirectory = " + k_VersionFileRelativeDirectory);
        Log.d("[GEFO_JAVA]","versionFileFullDirectory = " + versionFileFullDirectory);
        Log.d("[GEFO_JAVA]","oldVersionFileFullPath = " + oldVersionFileFullPath);
        Log.d("[GEFO_JAVA]","newVersionFileFullPath = " + newVersionFileFullPath);
        
        File oldVersionFile = new File(oldVersionFileFullPath);
        File newVersionFile = new File(newVersionFileFullPath);
        
        if (true == oldVersionFile.exists() )
        {
        	// File.renameTo's behaviour with an existing target depends on the platform, so the
        	// old file is deleted first; the delete result is only logged.
        	bIsDeleteSuc = oldVersionFile.delete();
        	Log.d("[GEFO_JAVA]","oldVersionFile.delete() = " +bIsDeleteSuc );
        }
        
        ret = newVersionFile.renameTo(oldVersionFile);
        Log.d("[GEFO_JAVA]","newVersionFile.renameTo(oldVersionFile) = " + ret);
        
        return ret;
        
    }
	
    /**
     * Paths relative to mDataDir; deleteResource builds its keep list from them.
     */
    private static final String k_ExceptFileName_Calendar = "is/calendar";
    private static final String k_ExceptFileName_Weather = "is/weather";
    private static final String k_ExceptFileName_Version = "ini/Version.ini";
    private static final String k_ExceptFileName_DeviceId = "ini/DeviceID.ini";
    private static final String k_ExceptFileName_DeviceInfo = "ini/DeviceInfo.ini";
	
    private boolean deleteResource()
    {
    	// Version.ini is not in this list, so it is removed with the rest and later replaced by
    	// Version.ini_new.
    	String [] exceptList = {
    		new StringBuilder(mDataDir).append("/").append(k_ExceptFileName_Calendar).toString(),
    		new StringBuilder(mDataDir).append("/").append(k_ExceptFileName_Weather).toString(),
    		new StringBuilder(mDataDir).append("/").append(k_ExceptFileName_DeviceId).toString(),
    		new StringBuilder(mDataDir).append("/").append(k_ExceptFileName_DeviceInfo).toString()
    	};
    	
    	File resDir = new File(mDataDir);
    	
    	boolean ret = deleteDirectoryExcept(resDir, exceptList);
    	
    	return ret;
    }

    /**
     * Returns false for null or missing files as well as for failed deletes.
     */
    private boolean deleteFile(File aFile)
    {
        boolean ret = false;

        if ((null != aFile) && aFile.exists())
        {
            ret = aFile.delete();
        }

        return ret;
    }

    /**
     * Deletes children depth first, then the folder; returns true for any existing directory,
     * whether or not removal worked.
     */
    private boolean deleteDirectory(File aPath)
    {
        boolean deleted = false;

        if ((null != aPath) && aPath.exists())
        {
            if (!aPath.isFile())
            {
                File[] fileList = aPath.listFiles();

                for (File file : fileList)
                {
                    deleteDirectory(file);
                }

                deleteFile(aPath);

                deleted = true;
            }
            else
            {
                deleted = deleteFile(aPath);
            }
        }

        return deleted;
    }
    
    /**
     * Like deleteDirectory, but any child whose absolute path equals a list entry is skipped
     * whole, with its contents. File.delete removes only empty directories, so folders leading to
     * kept entries survive. Returns true for any existing directory.
     */
    private boolean deleteDirectoryExcept(File aPath, String [] aExceptList)
    {
        boolean deleted = false;

        if ((null != aPath) && aPath.exists())
        {
            if (!aPath.isFile())
            {
                File[] fileList = aPath.listFiles();

                for (File file : fileList)
                {
                	// Matching is exact string equality, so a list entry must have the same form
                	// that getAbsolutePath produces.
                	String fileName = file.getAbsolutePath();
                	
                	if (!isStringInList(fileName, aExceptList))
                	{
                		deleteDirectoryExcept(file, aExceptList);
                	}
                }

                deleteFile(aPath);

                deleted = true;
            }
            else
            {
                deleted = deleteFile(aPath);
            }
        }

        return deleted;
    }
    
    /**
     * Linear search for an exact match; an empty list gives false.
     */
    private boolean isStringInList(String aString, String [] aList)
    {
    	boolean ret = false;
    	
    	for (String str : aList)
    	{
    		if (aString.equals(str))
    		{
    			ret = true;
    			break;
    		}
    	}
    	
    	return ret;
    }
    
    /**
     * Marks the three server binaries in mDataDir executable again after an update, passing null
     * for dir and name and only the File.
     */
    private void setExecPermission()
    {
    	Platform.setFileExe(null, null, new File(new StringBuilder(mDataDir).append("/").append(CdnName).toString()) );
    	Platform.setFileExe(null, null, new File(new StringBuilder(mDataDir).append("/").append(LoginName).toString()) );
    	Platform.setFileExe(null, null, new File(new StringBuilder(mDataDir).append("/").append(QosName).toString()) );
    }
}
