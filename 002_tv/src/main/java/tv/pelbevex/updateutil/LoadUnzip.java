/*
 * Decides whether a bundled res.zip must be unpacked again, and unpacks a zip archive into a
 * directory. checkNeedUnzip keeps the existing archive at xml_path only when two system settings
 * hold the same version string and its length equals that of the res.zip asset; otherwise it
 * deletes the archive and reports 1. run() unzips xml_path into unzip_path, so setXmlPath and
 * setUnzipPath must be called first.
 */
package tv.pelbevex.updateutil;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class LoadUnzip implements Runnable {
	private static final String TAG = "LoadUnzip";
	private Context context;

	private static final String assets_name = "res.zip";
	/**
	 * Static, so setXmlPath on any instance changes it for all; new File(null) in checkNeedUnzip
	 * throws NullPointerException if it was never set.
	 */
	private static String xml_path = null;
	/**
	 * -1 means not yet checked; isFirstRun_NeedUnzip caches checkNeedUnzip's 1 or 0 here, so the
	 * check runs once per instance.
	 */
	private int mNeedUnzip = -1;

	String unzip_path;

	@Override
	public void run() {
		preparePanelconfig();
	}

	public LoadUnzip(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Compares lengths only, not contents; a null descriptor or an unknown length counts as
	 * different, and a non-null descriptor is closed here.
	 */
	private boolean isSameZipFile(File file, AssetFileDescriptor afd) {
		boolean isSameFile = false;

		if (afd == null) {
			// Cannot get any clue about difference between files.
			Log.e(TAG, "hadUmzip: get null input");
		} else {
			long length = afd.getLength();
			if (length == afd.UNKNOWN_LENGTH) {
				// so ... cannot decide
				Log.e(TAG, "hadUmzip: get UNKNOWN_LENGTH");
			} else if (file.length() != length) {
				// not equal
				Log.e(TAG, "hadUmzip: not equal file, file: " + file.length()
						+ " in apk :" + length);
			} else {
				// equal
				Log.e(TAG, "hadUmzip: equal file ");
				isSameFile = true;
			}
			try {
				afd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return isSameFile;
	}

	/**
	 * check version 
	 * @return
	 */
	public boolean checkSameSoftVersion() {
		boolean ret = false;
		String soft_ver = Settings.System.getString(
				context.getContentResolver(), "ysten_software_version");
		String unzip_ver_flg = Settings.System.getString(
				context.getContentResolver(),
				"ysten_launcher_unzip_version_flag");

		// A null software version never matches, even when the flag is null too.
		if (soft_ver != null && soft_ver.equals(unzip_ver_flg)) {
			Log.i(TAG, "checkSameSoftVersion:  same version ");
			ret = true;
		} else {
			Log.i(TAG, "checkSameSoftVersion: not same version ");
		}
		return ret;
	}

	public void setXmlPath(String path) {
		xml_path = path;
	}

	public boolean isFirstRun_NeedUnzip() {
		boolean ret = false;
		if (mNeedUnzip == -1) {
			mNeedUnzip = checkNeedUnzip();
		}
		if (mNeedUnzip == 1)
			ret = true;
		return ret;
	}

	public int checkNeedUnzip() {

		boolean need2Unzip = true;

		File file = new File(xml_path);

		try {
			// The asset is opened only when the versions match; if openFd throws, the catch leaves
			// need2Unzip true and the file is not deleted.
			if (file.exists()) {
				Log.i(TAG, "file.exists");

				// set file exists, need to compare with apk files
				if (checkSameSoftVersion()
						&& isSameZipFile(file, context.getResources()
								.getAssets().openFd(assets_name))) {
					need2Unzip = false;
				} else {
					// A stale archive is deleted, and the method still reports 1.
					file.delete();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (need2Unzip)
			return 1;
		else
			return 0;

	}

	/**
	 * 设置解压路径
	 * 
	 * @param path
	 */
	public void setUnzipPath(String path) {
		this.unzip_path = path;
	}

	/**
	 * Any unzip failure is swallowed and logged only when it has a message, so callers of run()
	 * get no error signal.
	 */
	private void preparePanelconfig() {

		Log.i("xxxxxxxxxxxxxxxxxxx","preparePanelconfig");	
					try {
						
						unZip(xml_path,unzip_path);
						Log.e(TAG, " unZip complete ");
					} catch (Exception e) {
						// When first time execute this function, file doesn't
						// exist, it will go to here
						if (e != null && e.getMessage() != null) {
							Log.e(TAG, "unZip exception : " + e.getMessage());
							e.printStackTrace();
						}
					}
		
	}

	/**
	 * Copies in buffSize chunks until read returns 0 or -1, sleeping 25 ms after each write; an
	 * IOException is logged and ends the copy.
	 */
	private int copyFile(BufferedOutputStream out, InputStream in, int buffSize) {

		Log.i("xxxxxxxxxxxxxxxxxxx", "copyFile 1");

		// Get the bytes of the file
		byte[] toByteArray = new byte[buffSize];
		int totalBytes = 0;
		try {
			
			int numRead = in.read(toByteArray, 0, buffSize);
			// reading the file into that byte array
			while ((numRead) > 0) {
				Log.i("xxxxxxxxxxxxxxxxxxx", "read > 0");
				out.write(toByteArray, 0, numRead);
				numRead = in.read(toByteArray, 0, buffSize);
				try {
					Thread.sleep(25);
				} catch (InterruptedException ie) {
					Log.e("Copy Log", "Interrupted Exception:" + ie.getMessage());
				}
			}
			out.flush();
			
		} catch (IOException e) {
			Log.i("Copy Log", "Exception while getting the file :" + e.getMessage());
		}

		Log.i("xxxxxxxxxxxxxxxxxxx", "totalBytes:" + totalBytes);
		return totalBytes;
	}

	/**
	 * Canonical paths resolve .. and symbolic links before the prefix test, and the added
	 * separator stops /data/res from accepting /data/resx. An entry ../x under /data/res becomes
	 * /data/x and is rejected.
	 */
	private static boolean isInsideDir(String dir, String entryName)
			throws IOException {
		File base = new File(dir).getCanonicalFile();
		String basePath = base.getPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		String targetPath = new File(base, entryName).getCanonicalPath();
		return targetPath.startsWith(basePath)
				|| targetPath.equals(base.getPath());
	}

	private void unZip(String archive, String decompressDir)
			throws IOException, FileNotFoundException, ZipException {

		BufferedInputStream bi;

		ZipFile zf = new ZipFile(archive);
		try {
		Enumeration e = zf.entries();
		while (e.hasMoreElements()) {
			ZipEntry ze2 = (ZipEntry) e.nextElement();
			String entryName = ze2.getName();
			if (!isInsideDir(decompressDir, entryName)) {
				zf.close();
				throw new ZipException("Invalid zip entry: " + entryName);
			}
			// Plain concatenation assumes decompressDir ends in a separator: /data/res/ with entry
			// img/a.png gives /data/res/img/a.png.
			String path = decompressDir + entryName;

			if (ze2.isDirectory()) {
				System.out.println("Create unzip directory - " + entryName);
				/*
				 * 如果是文件夹，就创建一个文件夹
				 */
				File decompressDirFile = new File(path);
				if (!decompressDirFile.exists()) {
					decompressDirFile.mkdirs();
				}
			} else {
				/*
				 * 如果是文件，就先创建一个文件，然后用io流把内容copy过去
				 */
				System.out.println("Create unzip files - " + entryName);
				// 定位到该文件的目录，看看是否存在，若不存在，则创建之

				String fileDir = path.substring(0, path.lastIndexOf("/"));
				// The parent directory, /data/res/img in that example, is created when missing
				// because an archive may list files without their directory entries.
				File fileDirFile = new File(fileDir);
				System.out.println(fileDir);
				if (!fileDirFile.exists()) {
					fileDirFile.mkdirs();
				}

				System.out.println(decompressDir + entryName);
				// Output goes to decompressDir + "/" + entryName; the doubled slash that results
				// when decompressDir already ends in one is harmless.
				bi = new BufferedInputStream(zf.getInputStream(ze2));
				try {
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(decompressDir + "/" + entryName));
					try {
						// Copies in 1 KB chunks until read returns -1; the nested finally blocks
						// close the output before the input, even on failure.
						byte[] readContent = new byte[1024];
						int readCount = bi.read(readContent);

						while (readCount != -1) {
							bos.write(readContent, 0, readCount);
							readCount = bi.read(readContent);
						}
					} finally {
						bos.close();
					}
				} finally {
					bi.close();
				}
			}
		}
		} finally {
			// Closes the archive on every path, including after the invalid-entry exception above.
			zf.close();
		}
	}
}
