package tv.pelbevex.ott.app;

/**
 * 定义一些与下载相关的抽象动作
 */
public interface DownloadView {
    /**
     * 启动下载
     */
    public void startDownload();

    /**
     * 显示下载进度条
     */
    public void showDownloadProgress();



}
