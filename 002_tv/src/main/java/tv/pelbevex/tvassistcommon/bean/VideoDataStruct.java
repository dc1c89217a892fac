package tv.pelbevex.tvassistcommon.bean;

import java.io.Serializable;

/**
 * One playable episode as the plugins hand it to a player (inside VideoDataStructInfos, as an
 * intent extra) and as play history keeps it. dataSource: 0 own CMS, 1 Tencent, 2 Sohu.
 */
public class VideoDataStruct implements Serializable {
    private static final long serialVersionUID = 1L;

    private String playUrl;
    private String title;
    private String platformId;
    private String deviceID;
    private String posterUrl;
    private String type;
    private String programClass;
    private String actor;
    private String zone;
    private String desc;
    private String director;
    private String epgid;
    private String retain1;
    private String retain2;
    private String definitionStr;
    private String tencentCid;
    private String seriesId;
    private String vid;
    private String setNumber;
    private String position;
    private int dataSource;
    private int duration;
    private int programCount;
    private int playType;
    private int catecode;
    private int cid;
    private int definition;
    private int sid;
    private float score;
    private float price;
    private boolean collect;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProgramClass() {
        return programClass;
    }

    public void setProgramClass(String programClass) {
        this.programClass = programClass;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getEpgid() {
        return epgid;
    }

    public void setEpgid(String epgid) {
        this.epgid = epgid;
    }

    public String getRetain1() {
        return retain1;
    }

    public void setRetain1(String retain1) {
        this.retain1 = retain1;
    }

    public String getRetain2() {
        return retain2;
    }

    public void setRetain2(String retain2) {
        this.retain2 = retain2;
    }

    public String getDefinitionStr() {
        return definitionStr;
    }

    public void setDefinitionStr(String definitionStr) {
        this.definitionStr = definitionStr;
    }

    public String getTencentCid() {
        return tencentCid;
    }

    public void setTencentCid(String tencentCid) {
        this.tencentCid = tencentCid;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getSetNumber() {
        return setNumber;
    }

    public void setSetNumber(String setNumber) {
        this.setNumber = setNumber;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getProgramCount() {
        return programCount;
    }

    public void setProgramCount(int programCount) {
        this.programCount = programCount;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setCatecode(int catecode) {
        this.catecode = catecode;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
