/*
 * Holds the table and column names used by the CREATE TABLE statements in DataBaseHelper, and by
 * callers that build ContentValues, selections and queries. The message table uses the MSG_ names.
 * The history and favorites tables both use the PLAYER_ names, with favorites taking a subset.
 */
package tv.pelbevex.tvassistcommon.databases;

/**
 * Table and column names of the local database
 *
 */
public class DatabaseCommon {

    public static final String MSG_TABLE_NAME="newtv_message";

    public static final String MSG_ID="msg_id";//消息id

    public static final String MSG_TYPE="msg_type";//消息类型

    public static final String MSG_USER_ID="user_id";//消息用户id

    public static final String MSG_TITLE="title";//消息标题

    public static final String MSG_CUS_CONTENT="cus_content";//消息定制内容

    public static final String MSG_CONTENT="content";//消息通用内容

    public static final String MSG_STATUS="msg_status";//消息状态

    /**
     * Same column name as PLAYER_UPDATA_TIME; they live in different tables, so a query joining
     * the message table with a player table must qualify update_time.
     */
    public static final String MSG_UPDATE = "update_time";//消息更新时间

    public static final String HISTORY_TABLE_NAME="newtv_history";

    public static final String FAVORATE_TABLE_NAME="newtv_favorate";

    public static final String PLAYER_SET_ID = "program_set_id";//剧集id

    public static final String PLAYER_PROGRAM_ID = "program_id";//节目id

    public static final String PLAYER_PROGRAM_NAME = "program_name";//节目名称

    public static final String PLAYER_NAME = "name";//影片名称

    public static final String PLAYER_TYPE = "type";//类型

    public static final String PLAYER_POSTER_URL = "poster_url";//海报图链接

    public static final String PLAYER_CURRENT_NUM = "current_num";//最后播放剧集数

    public static final String PLAYER_TOTAL_NUM = "total_num";//剧集总数

    public static final String PLAYER_TOTAL_TIME = "total_time";//总时长

    public static final String PLAYER_CURRENT_TIME = "current_time";//最后播放时间

    public static final String PLAYER_UPDATA_TIME = "update_time";//更新时间
}
