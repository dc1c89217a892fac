package tv.pelbevex.been;

import java.util.List;

/**
 * A flip (clock) ad as PelbevexAdManager reads it from an m_ext starting with "type:clock":
 * position and size (already scaled to the screen), how long it stays (duration s), how many
 * seconds before each full hour it appears (before), how often it flips (interval s), the flip axis
 * ("x" or "y") and the picture URLs of its image materials (front and back). mtid is the id of the
 * last image material.
 */
public class FlipADInfo {
	//AdID
	private int aid;
	//MaterialID
	private int mid;
	//素材ID
	private int mtid;
	private int x;
	private int y;
	private int w;
	private int h;
	//持续时间，单位秒
	private int duration;
	//整点前多少秒出现
	private int before;
	//翻转间隔，单位秒
	private int interval;
	//翻转方向 x|y
	private String axis;
	//图片地址
	private List<String> mPicUrl;

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public int getMtid() {
		return mtid;
	}

	public void setMtid(int mtid) {
		this.mtid = mtid;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setW(int w) {
		this.w = w;
	}

	public void setH(int h) {
		this.h = h;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getBefore() {
		return before;
	}

	public void setBefore(int before) {
		this.before = before;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public String getAxis() {
		return axis;
	}

	public void setAxis(String axis) {
		this.axis = axis;
	}

	public List<String> getmPicUrl() {
		return mPicUrl;
	}

	public void setmPicUrl(List<String> mPicUrl) {
		this.mPicUrl = mPicUrl;
	}

	@Override
	public String toString() {
		return "FlipADInfo [aid=" + aid + ", mid=" + mid + ", mtid=" + mtid
				+ ", x=" + x + ", y=" + y + ", w=" + w + ", h=" + h
				+ ", duration=" + duration + ", before=" + before
				+ ", interval=" + interval + ", axis=" + axis + ", mPicUrl="
				+ mPicUrl + "]";
	}
}
