/*
 * Describes one plugin (name, version, type, on/off status, file name and checksum) together with
 * runtime details: its path, its PackageInfo and the outcome of loading it. The fields marked
 * @Expose are the only ones a Gson instance built with excludeFieldsWithoutExposeAnnotation reads
 * or writes. path, packageInfo and loadStatus are left out of such JSON and keep what is set at
 * runtime.
 */
package tv.pelbevex.ifahomea.util;

import android.content.pm.PackageInfo;

import com.google.gson.annotations.Expose;

public class Plugin {

	/**
	 * These are the candidate String values for the type field.
	 */
	public static final String PLUGIN_TYPE_CORE = "core";
	public static final String PLUGIN_TYPE_EXTENSION = "extension";

	/**
	 * These are the values for status, and they match the note on that field: 1 is on, 2 is off.
	 */
	public static final int PLUGIN_STATUS_LOAD = 1;
	public static final int PLUGIN_STATUS_UNLOAD = 2;

	/**
	 * These are the values for loadStatus. They are kept apart from status, so a plugin can be
	 * switched on and still be unloaded or failed.
	 */
	public static final int PLUGIN_LOAD_UNLOAD = 0;
	public static final int PLUGIN_LOAD_LOADED = 1;
	public static final int PLUGIN_LOAD_FAILED = 2;

	@Expose
	private String pluginName;

	@Expose
	private int pluginVersionCode;

	@Expose
	private String pluginVersionName;

	@Expose
	private String type;

	// 1 on; 2 off
	@Expose
	private int status;

	@Expose
	private String fileName;

	@Expose
	private String md5;

	private String path;
	
	private PackageInfo packageInfo;

	/**
	 * It starts at PLUGIN_LOAD_UNLOAD (0), so a new Plugin reads as not loaded until setLoadStatus
	 * is called.
	 */
	private int loadStatus = PLUGIN_LOAD_UNLOAD;

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public int getPluginVersionCode() {
		return pluginVersionCode;
	}

	public void setPluginVersionCode(int pluginVersionCode) {
		this.pluginVersionCode = pluginVersionCode;
	}

	public String getPluginVersionName() {
		return pluginVersionName;
	}

	public void setPluginVersionName(String pluginVersionName) {
		this.pluginVersionName = pluginVersionName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public PackageInfo getPackageInfo() {
		return this.packageInfo;
	}

	public void setPackageInfo(PackageInfo info) {
		this.packageInfo = info;
	}

	public int getLoadStatus() {
		return this.loadStatus;
	}

	public void setLoadStatus(int loadStatus) {
		this.loadStatus = loadStatus;
	}
}
