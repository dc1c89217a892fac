/*
 * Serializable holder for one user's ID, nickname, avatar URL, local avatar cache path and auth
 * code. Every accessor is synchronized on the instance, so values written by one thread are
 * visible to readers on another. The fixed serialVersionUID keeps stored copies readable while the
 * fields stay unchanged.
 */
package tv.pelbevex.tvassistcommon.bean;

import java.io.Serializable;

public class SubscriberInfo implements Serializable{
	// 序列号
	private static final long serialVersionUID = 4455521519860711989L;
	// 用户ID
	private String mSubscriberId;
	// 昵称
	private String mNickName;
	// 头像下载地址
	private String mHeadImgUrl;
	// 头像缓存路径
	private String mHeadImgCacheAddr;
	//ac认证码
	private String mAuthCode;
	
	/**
	 * Each call locks on its own, so reading or updating several fields in a row is not atomic
	 * unless the caller also synchronizes on this object.
	 */
	public synchronized String getAuthCode() {
		return mAuthCode;
	}
	public synchronized String getHeadImgCacheAddr() {
		return mHeadImgCacheAddr;
	}
	public synchronized String getHeadImgUrl() {
		return mHeadImgUrl;
	}
	public synchronized String getNickName() {
		return mNickName;
	}
	public synchronized String getSubscriberId() {
		return mSubscriberId;
	}
	public synchronized void setAuthCode(String mAuthCode) {
		this.mAuthCode = mAuthCode;
	}
	public synchronized void setHeadImgCacheAddr(String mHeadImgCacheAddr) {
		this.mHeadImgCacheAddr = mHeadImgCacheAddr;
	}
	public synchronized void setHeadImgUrl(String mHeadImgUrl) {
		this.mHeadImgUrl = mHeadImgUrl;
	}
	public synchronized void setNickName(String mNickName) {
		this.mNickName = mNickName;
	}
	public synchronized void setSubscriberId(String mSubscriberId) {
		this.mSubscriberId = mSubscriberId;
	}
}
