package tv.pelbevex.download;

/**
 * Callback that receives a download size as an int on each progress report.
 */
public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
