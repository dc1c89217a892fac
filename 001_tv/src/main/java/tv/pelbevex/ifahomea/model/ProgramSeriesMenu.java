/*
 * Plain holder for one program series, with a get/set pair per field and no checks. Every field is
 * kept as a String, the counts and the update date included, so callers must parse numbers
 * themselves. Any field never set reads as null.
 */
package tv.pelbevex.ifahomea.model;

public class ProgramSeriesMenu {

    /**
     * 节目集ID
     */

    private String id;

    /**
     * 标题中文名称
     */

    private String name;

    /**
     * 标题英文名称
     */

    private String enName;

    /**
     * 副标题
     */
    private String subCaption;

    /**
     * 标题主图片
     */
    private String imgUrl;

    /**
     * 标题次要图片
     */

    private String imgUrl_m;

    /**
     * 标题图片
     */

    private String imgUrl_s;

    /**
     * 比特率
     */

    private String bitrate;


    /**
     * 最近更新时间
     */

    private String updateDate;

    /**
     * 节目集数
     */

    private String totalCount;

    /**
     * 当前最新集数
     */

    private String nowCount;


    /**
     * 当前栏目下的内容总个数
     */

    private String programsCnt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getSubCaption() {
        return subCaption;
    }

    public void setSubCaption(String subCaption) {
        this.subCaption = subCaption;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * The _m and _s image urls are independent of imgUrl; setting one leaves the others unchanged.
     */
    public String getImgUrl_m() {
        return imgUrl_m;
    }

    public void setImgUrl_m(String imgUrl_m) {
        this.imgUrl_m = imgUrl_m;
    }

    public String getImgUrl_s() {
        return imgUrl_s;
    }

    public void setImgUrl_s(String imgUrl_s) {
        this.imgUrl_s = imgUrl_s;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * The date stays as text in whatever form it was set; nothing here parses or compares it.
     */
    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * The total and current counts are text, so compare them numerically only after parsing, and
     * expect null if they were never set.
     */
    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getNowCount() {
        return nowCount;
    }

    public void setNowCount(String nowCount) {
        this.nowCount = nowCount;
    }

    /**
     * Read back exactly as set, with no conversion to a number.
     */
    public String getProgramsCnt() {
        return programsCnt;
    }

    public void setProgramsCnt(String programsCnt) {
        this.programsCnt = programsCnt;
    }
}
