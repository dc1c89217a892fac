package tv.pelbevex.tvassistcommon.bean;

import android.graphics.Bitmap;

/**
 * 当二维码生成完成时触发的接口事件
 */
public interface OnQRCodeUpdateListener {
	/**
	 * 当二维码拉取完成时触发的接口事件
	 * qrCode：生成的二维码位图
	 */
	public void OnQRCodeUpdate(Bitmap qrCode);
}
