/*
 * Callbacks for an upgrade flow: showing and closing a download progress indicator and an upgrade
 * guidance prompt.
 */
package tv.pelbevex.ifahomea.view;

public interface IUpgradeManagerInterface {

    /**
     * 显示下载进度条(可能为ProgressBar或者Dialog)
     */
    public void showProgressBar();

    /**
     * 关闭下载进度条
     */
    public void closeProgressBar();

    /**
     * 显示下载向导提示框
     */
    public void showUpgradeDialog();

    /**
     * 关闭提示框
     */
    public void closeUpgradeDialog();
}
