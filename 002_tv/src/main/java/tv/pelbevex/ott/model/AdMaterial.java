package tv.pelbevex.ott.model;

/**
 * One advertising material: the image to download, its id (reported back) and its play time in
 * seconds.
 */
public class AdMaterial {
    public int materialId;
    public String materialUrl;
    public int playTime;
}
