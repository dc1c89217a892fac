package tv.pelbevex.icntvplayersdk;

import java.util.concurrent.Semaphore;

/**
 * Constants
 */

public class Constants {
    /** to save current video proportion */
    public static float mVideoProportionX = 1, mVideoProportionY = 1;
    /** live/vod */
    public static final String PLAY_MODEL_LIVE = "1", PLAY_MODEL_VOD = "0";
    /** used to control playUnit function */
    public static Semaphore mSemaphoreUnit = new Semaphore(1, true);
    /** used to control stop vodInfo. */
    public static Semaphore mSemaphoreEnd = new Semaphore(1, true);
}
