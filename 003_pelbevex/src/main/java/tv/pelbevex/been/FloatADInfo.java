package tv.pelbevex.been;

/**
 * A float (fixed-position) ad as PelbevexAdManager reads it from the m_ext of a "float" group,
 * e.g. "act:80|dt:30|d:5|x:96|y:96|w:192|h:192": first shown start s after the film starts, shown
 * for duration s, hidden for interval s, then again. x, y, w, h are already scaled to the screen.
 * pathurl is the image; it starts as "" (never null), so an ad without an image material keeps "".
 */
public class FloatADInfo {
	//AdID
	private int aid;
	//MaterialID
	private int mid;
	//素材ID
	private int mtid;
	//第一次出现时间，单位秒
	private int start;
	//间隔时间，单位秒
	private int interval;
	//持续时间，单位秒
	private int duration;
	private int x;
	private int y;
	private int w;
	private int h;
	//图片地址
	private String pathurl = "";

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

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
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

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public String getPathurl() {
		return pathurl;
	}

	public void setPathurl(String pathurl) {
		this.pathurl = pathurl;
	}
}
