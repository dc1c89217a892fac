package tv.pelbevex.tvassistcommon.bean;

import android.graphics.Bitmap;

/**
 * 当头像拉取完成时触发的接口事件
 */
public interface OnAvatarUpdateListener{
	/**
	 * 当头像拉取完成时触发的接口事件
	 * avatar：拉取的用户头像位图
	 */
	public void OnAvatarUpdate(Bitmap avatar);
}
