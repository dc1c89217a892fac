package tv.pelbevex.ifahomea.util;

import android.view.animation.ScaleAnimation;

/**
 * Builds the focus zoom animations of the posters: a ScaleAnimation that keeps its end size
 * (fill after), so a zoomed poster stays zoomed until the shrink animation runs.
 */
public class AnimationBuilder {

	private static AnimationBuilder mInstance;

	private AnimationBuilder() {
	}

	public static synchronized AnimationBuilder getInstance() {
		if (mInstance == null) {
			mInstance = new AnimationBuilder();
		}
		return mInstance;
	}

	/**
	 * @param fromX start scale on x
	 * @param toX end scale on x
	 * @param fromY start scale on y
	 * @param toY end scale on y
	 * @param pivotXType Animation.ABSOLUTE / RELATIVE_TO_SELF / RELATIVE_TO_PARENT
	 * @param pivotXValue pivot x in that type's unit
	 * @param pivotYType as pivotXType, for y
	 * @param pivotYValue pivot y
	 * @param duration duration in ms (0: at once)
	 */
	public ScaleAnimation getScaleAnimation(float fromX, float toX, float fromY, float toY,
			int pivotXType, float pivotXValue, int pivotYType, float pivotYValue, int duration) {
		ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType,
				pivotXValue, pivotYType, pivotYValue);
		animation.setDuration(duration < 0 ? 0 : duration);
		animation.setFillAfter(true);
		return animation;
	}
}
