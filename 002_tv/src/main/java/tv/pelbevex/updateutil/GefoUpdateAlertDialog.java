/*
 * Downloads the update file named by the UpdateUtil URL into the activity's files directory while
 * showing progress, then checks its MD5 and either hands an .apk to the system package installer
 * or passes a .zip to the activity's resource update. The download runs on a worker thread that
 * posts messages to a Handler bound to the thread constructing the dialog: what 1 carries the
 * downloaded size, and -1 reports a failure. Back pauses the FileDownloader and asks whether to
 * leave; Cancel resumes it, while OK or the error button dismisses the dialog and finishes the
 * activity.
 */
package tv.pelbevex.updateutil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.net.URL;

import tv.pelbevex.download.DownloadProgressListener;
import tv.pelbevex.download.FileDownloader;
import tv.pelbevex.extern.Platform;
import tv.pelbevex.ott.R;
import tv.pelbevex.ott.pelbevex;

/**
 * 自定义的showAlertDialog布局
 * */

public class GefoUpdateAlertDialog extends AlertDialog {
	private TextView titleTip;
	private TextView contentTip;
	private ProgressBar updateProgress;
	private Button okButton;
	private Button errorButton;
	private Button cancelButton;
	private int maxProgress;
	private final String TAG = "GefoUpdateAlertDialog";

	private pelbevex mGefo = null;
	private String Localdir;// 存储路径
	private UpdateUtil util = null;
	private URL downloadURL;// 资源URL
	/**
	 * Static, so every instance shares it; each constructor overwrites it with the files directory
	 * plus the URL's last path segment.
	 */
	public static String filePath;// 存储路径
	private String progressText;
	private String updateTypeString = "";
	/**
	 * Stays 0 when the name ends in neither .apk nor .zip, so neither completion branch in the
	 * handler matches.
	 */
	private int updateType = 0;
	private final int k_UpdateType_Base = 0;
	private final int k_UpdateType_None = k_UpdateType_Base + 1;
	private final int k_UpdateType_Apk = k_UpdateType_Base + 2;
	private final int k_UpdateType_Res = k_UpdateType_Base + 3;
	/**
	 * Created lazily on the download thread and reused; the back key pauses it and Cancel resumes
	 * it.
	 */
	private FileDownloader loader = null;

	public GefoUpdateAlertDialog(pelbevex context, UpdateUtil util) {
		super(context);
		mGefo = context;
		this.util = util;
		Localdir = mGefo.getFilesDir().getAbsolutePath();
		downloadURL = util.getUpdateFileURL();
		// The segment keeps its leading slash, so a URL ending in /pkg/new.apk with files dir
		// /data/data/app/files gives /data/data/app/files/new.apk.
		filePath = Localdir
				+ downloadURL.toString().substring(
						downloadURL.toString().lastIndexOf('/'));
		progressText = mGefo.getResources().getString(R.string.update_progress);
		// The lower-cased extension picks both the dialog title and the action taken once the file
		// is verified.
		if (filePath.toLowerCase().endsWith(".apk")) {
			updateTypeString = mGefo.getResources().getString(
					R.string.update_apk);
			updateType = k_UpdateType_Apk;
		} else if (filePath.toLowerCase().endsWith(".zip")) {
			updateTypeString = mGefo.getResources()
					.getString(R.string.update_res);
			updateType = k_UpdateType_Res;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		setContentView(R.layout.show_update_dialog);

		titleTip = (TextView) findViewById(R.id.titleTip);
		contentTip = (TextView) findViewById(R.id.contentTip);
		updateProgress = (ProgressBar) findViewById(R.id.updateProgress);

		okButton = (Button) findViewById(R.id.btnOk);
		errorButton = (Button) findViewById(R.id.btnerror);
		cancelButton = (Button) findViewById(R.id.btnCancel);

		titleTip.setText(updateTypeString);
		contentTip.setText(progressText + "0%");
		updateProgress.setProgress(0);

		// OK confirms leaving after back was pressed: it ends the dialog and the whole activity.
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelButton.setEnabled(false);
				dismiss();
				mGefo.finish();
			}
		});

		errorButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelButton.setEnabled(false);
				dismiss();
				mGefo.finish();
			}
		});

		// Cancel means keep downloading: it restores the progress views, hides all three buttons
		// and resumes the paused loader.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				titleTip.setText(updateTypeString);
				contentTip.setVisibility(View.VISIBLE);
				updateProgress.setVisibility(View.VISIBLE);
				okButton.setVisibility(View.GONE);
				errorButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				if (loader != null) {
					loader.resumeDown();
				}
			}
		});

		// The download starts as soon as the dialog is created.
		if (Localdir != null) {
			// 开始下载
			download(downloadURL.toString(), Localdir);
		}
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * Before downloading, the worker clears the temporary resource directory and removes a
	 * fixed-name file in the app data directory. Progress callbacks are posted as what 1 with the
	 * byte count under "size"; any exception, including one from getFileSize, is posted as -1.
	 */
	private void download(final String path, final String savedir) {

		new Thread(new Runnable() {
			public void run() {
				UpdateUtil.delAllFile(Constants.UPDATE_TMP_RESOURCE);

				String fileName = mGefo.getApplicationInfo().dataDir + "/"
						+ "V5.4.10.22";
				UpdateUtil.delSingalFile(fileName);
				
				try {
					if (loader == null)
						// download into the app's files directory
						loader = new FileDownloader(mGefo, path, new File(
								savedir), 3);
					maxProgress = loader.getFileSize();
					updateProgress.setMax(maxProgress);

					loader.download(new DownloadProgressListener() {
						public void onDownloadSize(int size) {
							// Sizes go through the handler so the text and progress bar are
							// updated on its thread.
							Message msg = new Message();
							msg.what = 1;
							msg.getData().putInt("size", size);
							handler.sendMessage(msg);
						}
					});
				} catch (Exception e) {
					handler.obtainMessage(-1).sendToTarget();
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			long pencent;
			switch (msg.what) {
			case 1:
				int size = msg.getData().getInt("size");
				updateProgress.setProgress(size);
				// Long arithmetic keeps size * 100 from overflowing int: 30,000,000 of 60,000,000
				// bytes gives 3,000,000,000 / 60,000,000 = 50%.
				pencent = ((long) size * 100) / maxProgress;
				contentTip.setText(progressText + pencent + "%");
				// Completion is detected only when a reported size equals the bar's max, which is
				// the file size taken from the loader.
				if (size == updateProgress.getMax()) {
					contentTip.setText(progressText + "100%");
					// A failed MD5 check leaves only the error button visible, and its click
					// finishes the activity.
					if (util.checkMD5(filePath)) {
						if (k_UpdateType_Apk == updateType) {
							dismiss();
							File file = new File(filePath);
							Platform.setFileAccess(file);
							new InstallAndRebootThread(mGefo, filePath).start();
						} else if (k_UpdateType_Res == updateType) {
							dismiss();
							File file = new File(filePath);
							Platform.setFileAccess(file);
							mGefo.updateResourece(filePath);
						}

					} else {
						titleTip.setText(mGefo.getResources().getString(
								R.string.check_error));
						contentTip.setVisibility(View.GONE);
						updateProgress.setVisibility(View.GONE);
						okButton.setVisibility(View.GONE);
						cancelButton.setVisibility(View.GONE);
						errorButton.setVisibility(View.VISIBLE);
						errorButton.requestFocus();
					}
				}
				break;
			case -1:
				titleTip.setText(mGefo.getResources().getString(
						R.string.download_error));
				contentTip.setVisibility(View.GONE);
				updateProgress.setVisibility(View.GONE);
				okButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				errorButton.setVisibility(View.VISIBLE);
				errorButton.requestFocus();
				break;
			// -2 shows the SD-card error with the same single error button.
			case -2:
				titleTip.setText(mGefo.getResources().getString(
						R.string.sdcard_error));
				contentTip.setVisibility(View.GONE);
				updateProgress.setVisibility(View.GONE);
				okButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				errorButton.setVisibility(View.VISIBLE);
				errorButton.requestFocus();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. During a download it pauses the loader and shows the leave
		// prompt with OK and Cancel; when either the OK or error button is already visible, it
		// does nothing else.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!errorButton.isShown() && !okButton.isShown()) {
				if (loader != null) {
					loader.pauseDown();
				}
				titleTip.setText(mGefo.getResources().getString(
						R.string.update_leave_ask));
				contentTip.setVisibility(View.GONE);
				updateProgress.setVisibility(View.GONE);
				errorButton.setVisibility(View.GONE);
				okButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				cancelButton.requestFocus();
			}
			return true;
		}
		return false;
	}

	/**
	 * For names ending in "apk" (case-sensitive, no dot needed), starts the package installer
	 * activity by explicit class name with a file URI, then sets the resource-removal flag on
	 * pelbevex.staticGefo and finishes that activity.
	 */
	public class InstallAndRebootThread extends Thread {
		private final String mFile;
		private final Context mContext;

		InstallAndRebootThread(Context context, String file) {
			mContext = context;
			mFile = file;
		}

		public void run() {
			Log.d(TAG, "InstallAndRebootThread starts");
			if (mFile.endsWith("apk")) {
				Log.v(TAG, mFile);
				Uri packageUri = Uri.fromFile(new File(mFile));
				Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
				intent.setData(packageUri);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setClassName("com.android.packageinstaller",
						"com.android.packageinstaller.PackageInstallerActivity");
				mContext.startActivity(intent);
				pelbevex.staticGefo.setRmReasourceFlag(true);
				pelbevex.staticGefo.finish();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
	}

}
