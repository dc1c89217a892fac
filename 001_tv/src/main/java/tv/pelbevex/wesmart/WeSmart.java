package tv.pelbevex.wesmart;

import android.util.Log;

public class WeSmart {

	private static WeSmart mInstance = null;
	private String LOG_TAG = "wesmart";
	/**
	 * jar version
	 */
	private String JAR_VERSION = "V1.0.0";

	static {
		// Must run before any native method is called; if loading fails, the class cannot
		// initialize.
		System.loadLibrary("wesmart");
	}

	private WeSmart() {
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized WeSmart getInstance() {
		if (mInstance == null) {
			mInstance = new WeSmart();
		}
		return mInstance;
	}

	/**
	 * the function is init for c sdk
	 * 
	 * @param dataPath
	 * @return
	 */
	public synchronized int init(String dataPath) {
		Log.i(LOG_TAG, "WeSmart JAR_VERSION: " + JAR_VERSION);
		return initSdk(dataPath);
	}

	/**
	 * the function is for java method,then call c method
	 * 
	 * @param type
	 * @param ClassType
	 * @param actor
	 * @param director
	 * @return
	 */
	public int getHotTag(StringBuffer type, StringBuffer ClassType,
			StringBuffer actor, StringBuffer director) {
		// A null argument is replaced by a local buffer, so that field's result never reaches the
		// caller.
		if (type == null) {
			type = new StringBuffer();
		}
		// Each buffer is cleared first, so it holds only this call's result, not earlier content.
		type.delete(0, type.length());
		if (ClassType == null) {
			ClassType = new StringBuffer();
		}
		ClassType.delete(0, ClassType.length());
		if (actor == null) {
			actor = new StringBuffer();
		}
		actor.delete(0, actor.length());
		if (director == null) {
			director = new StringBuffer();
		}
		director.delete(0, director.length());
		TransferData mTransferType = new TransferData();
		TransferData mTransferClassType = new TransferData();
		TransferData mTransferActor = new TransferData();
		TransferData mTransferDirector = new TransferData();
		// Unlike the other entry points, this call is not synchronized on the instance.
		int ret = getHotTag(mTransferType, mTransferClassType,
				mTransferActor, mTransferDirector);
		// A field with no result from the native call leaves its buffer empty.
		if (mTransferType != null && mTransferType.getResult() != null) {
			type.append(mTransferType.getResult());
		} else {
			type.append("");
		}
		if (mTransferClassType != null
				&& mTransferClassType.getResult() != null) {
			ClassType.append(mTransferClassType.getResult());
		} else {
			ClassType.append("");
		}
		if (mTransferActor != null && mTransferActor.getResult() != null) {
			actor.append(mTransferActor.getResult());
		} else {
			actor.append("");
		}
		if (mTransferDirector != null
				&& mTransferDirector.getResult() != null) {
			director.append(mTransferDirector.getResult());
		} else {
			director.append("");
		}
		// The native return code is passed back whether or not any field was filled.
		return ret;
	}

	/**
	 * the function is for set the movietag to c realize
	 * 
	 * @param type
	 * @param ClassType
	 * @param actor
	 * @param director
	 * @return
	 */
	public synchronized native int setMovieTag(String type, String ClassType,
											   String actor, String director);

	private native int getHotTag(TransferData type, TransferData ClassType,
								 TransferData actor, TransferData director);

	/**
	 * the function is for the c realize the init method
	 * 
	 * @param dataPath
	 * @return
	 */
	private synchronized native int initSdk(String dataPath);

}
