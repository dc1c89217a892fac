/*
 * Holds the app's shared constants and process-wide mutable state as static members of one class
 * that has no methods. Most members are fixed strings and ints: keys, plugin and interface names,
 * redirect actions, log codes, handler message codes and nation names. Other code compares these
 * against incoming values, so they only work when they match exactly. The non-final fields (device
 * metrics, platform and device ids, login and auth flags, user data, a shared map and a fair
 * single-permit semaphore) keep their Java defaults until something assigns them. Readers
 * therefore depend on those assignments having happened first. Nothing here enforces that order.
 */
package tv.pelbevex.util;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Every member is static, so no instance is needed to use any of them. The static final primitives
 * and String literals are compile-time constants, and Java copies them into each class that reads
 * them when that class is compiled. A changed value therefore reaches a caller only after the
 * caller is rebuilt. The non-final fields, by contrast, are read live on each access.
 */
public class Common {
/**
 * These key strings are matched as exact, case-sensitive text, so "channel_id" and "Channel_Id"
 * are different keys. The constant's value, not its name, is what any lookup compares.
 */
public static final String EPG_CHANNEL_ID= "channel_id";
public static final String EPG_CHANNEL_NAME= "channel_name";
public static final String EPG_PROGRAM_SERIES_ID= "program_series_id";
public static final String EPG_PROGRAM_SERIES_DATA= "program_series_data";
public static final String EPG_TEMPLATE_ID= "template_id";

/**
 * With no initializer, this starts as null. A path built by concatenation before it is assigned
 * quietly contains the text "null": OPERATION_DATA_CACHE_DIR + "/x" yields "null/x" and throws
 * nothing.
 */
public static String OPERATION_DATA_CACHE_DIR;
/**
 * This starts at 0 until assigned, so a check such as newVersion > OPERATION_DATA_VERSION is true
 * for any positive version read before the real one is stored.
 */
public static int OPERATION_DATA_VERSION;

    /**
     * Sizes are counts of bytes or elements. The 20K value is computed as 2048 * 10 = 20480,
     * exactly 20 * 1024. The 2K value is 2 * 1024 = 2048. All are folded to plain numbers at
     * compile time.
     */
    public static final  int BUFFER_SIZE_1K = 1024;
    public static final  int BUFFER_SIZE_2K = 2048;
    public static final  int BUFFER_SIZE_20K = 2048 * 10;
    public static final  int BUFFER_SIZE_64 = 64;
    public static final  int BUFFER_SIZE_256 = 256;
    public static final  int BUFFER_SIZE_32 = 32;
    public static final  int BUFFER_SIZE_128 = 128;

    /**
     * A check against this compares String.length(), which counts UTF-16 chars. So "138 0000 0000"
     * with spaces is 13 and fails an equality test against 11, and a leading plus sign likewise
     * pushes the length past 11.
     */
    public static final int PHONE_NUM_LENGTH = 11;//手机号位数
    /**
     * These ids are compared with PLATFORMID as exact strings. Because PLATFORMID is null until
     * assigned, PLATFORM_ID_TCL.equals(PLATFORMID) just returns false before then. The reverse
     * call, PLATFORMID.equals(PLATFORM_ID_TCL), throws a NullPointerException.
     */
    public static final String PLATFORM_ID_JIN_TONG = "NewTV38JinTong";
    public static final String PLATFORM_ID_CNTV = "pelbevex01ifap";
    public static final String PLATFORM_ID_YUNLIAN = "NewTV40YunLian";
    public static final String PLATFORM_ID_GDMOBILE = "NewTV101GDMobile";
    public static final String PLATFORM_ID_TCL = "NewTV01TCL";
    public static final String PLATFORM_ID_KONKA = "NewTV05Konka";
    public static final String PLATFORM_ID_SKYWORTH = "NewTV02Skyworth";
    public static final String PLATFORM_ID_HISENSE = "NewTV04Hisense";
    public static final String PLATFORM_ID_MIGU_ = "NewTV104MiGuShiXun";
    public static final String PLATFORM_ID_XIAOMI = "NewTV33XiaoMi";
    public static final String PLATFORM_ID_TENCENT = "NewTV100Tencent";
    public static final String PLATFORM_ID_FUJIAN_MOBILE = "NewTV105FuJianMobile";
    /**
     * These identity strings start as null. They are plain statics, not volatile, so the Java
     * memory model does not guarantee that a value written on one thread is seen by another thread
     * unless the two synchronize.
     */
    public static String TEMPLATEID;
    public static String PLATFORMID;
    public static String DEVICEID;
    public static String DEVICED_MAC;
    /**
     * The token, login flag and user number are three separate fields with no lock tying them
     * together. A reader on another thread can therefore see the flag set to true while the token
     * is still null, or the reverse. The flag starts false and the two strings start as null.
     */
    public static String ASIA_INFO_USER_TOKEN;
    public static boolean ASIA_INFO_USER_LOGIN_STATUS;
    public static String ASIA_INFO_USER_NO;

    /**
     * Density starts at 0.0f until assigned. Before then, 10 * DEVICE_PARAM_DENSITY gives 0, and
     * 10 / DEVICE_PARAM_DENSITY gives Infinity rather than throwing. Height, width and dpi start
     * at 0.
     */
    public static  float DEVICE_PARAM_DENSITY ;
    public static  int DEVICE_PARAM_HEIGHT;
    public static   int DEVICE_PARAM_WIDTH;
    public static   int DEVICE_PARAM_DPI;
    /**
     * Unlike the other metrics, this starts at 1.0f, so scaling by it before it is assigned leaves
     * a size unchanged: 20 * 1.0f is still 20.
     */
    public static   float DEVICE_PARAM_SCALE_DENSITY= 1.0f;

    /**
     * There are two typeface keys here but only one Typeface field, which is named after the first
     * key. That field stays null until a font is loaded into it.
     */
    public static final String KEY_TYPEFACE_LTZCH = "ltzch";
    public static final String KEY_TYPEFACE_LTZH = "ltzh";
    public static Typeface TYPEFACE_LTZCH;

    /**
     * An installed package is found only by its exact package name, so this string has to equal
     * the plugin's declared package character for character.
     */
    public static final String PLAYER_PLUGIN_PACKGE_NAME_STRING = "edu.gemini.tinyplayer";
    /**
     * ORDER is 0, the same value an int field holds before assignment. An int play-type field that
     * was never set therefore reads as ORDER, not as "unknown". LIVE is 1.
     */
    public static final int PLAYER_PLAY_TYPE_ORDER = 0;
    public static final int PLAYER_PLAY_TYPE_LIVE = 1;

    //插件的类别
    public static final String PLUGIN_CLASS_PLAYER = "player";
    /**
     * Some category names share text with interface names: PLUGIN_CLASS_PLAYER and
     * PLUGIN_PLAYER_INTERFACE_NAME are both "player", and PLUGIN_CLASS_PAY and
     * PLUGIN_PAY_INTERFACE_NAME are both "pay". A string comparison cannot tell the members of
     * each pair apart. Editing one constant does not change the other.
     */
    public static final String PLUGIN_CLASS_HOME = "home";
    public static final String PLUGIN_CLASS_PAY = "pay";
    public static final String PLUGIN_CLASS_FUNCTION="function";

    //播放的插件
    public static final String PLUGIN_PLAYER_INTERFACE_NAME = "player";
    //支付的接口
    public static final String PLUGIN_PAY_INTERFACE_NAME = "pay";
    /**
     * This holds "theme", the interface name beside "player" and "pay". It too is compared as
     * exact text.
     */
    public static final String PLUGIN_THEME_INTERFACE_NAME = "theme";
/**
 * HOST_NAME and HOST_INTERFACE_NAME both hold "host", so they are interchangeable wherever the
 * value is compared. Changing one leaves the other as it was.
 */
public static final String HOST_NAME = "host";
//UI的接口
public static final String PLUGIN_UI_INTERFACE_NAME = "ui";

//IFA的host接口
public static final String HOST_INTERFACE_NAME = "host";
/**
 * These two key strings are plain text keys. Reading a key that was never stored gives whatever
 * default the container returns, not an exception from these constants.
 */
public static final String HOST_BREAK_POINT = "break_point";
    public static final String HOST_BREAK_EPISODE = "break_episode";

    /**
     * Positions 1–9 and the page codes 10–12 share one numbering, so all twelve values are
     * distinct. A switch over them compiles only while they stay distinct, so a new code should
     * take 13 or higher.
     */
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_ONE =1;
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_TWO =2;
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_THREE =3;
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_FOUR =4;
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_FIVE =5;
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_SIX =6;
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_SEVEN =7;
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_EIGHT =8;
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_NINE =9;
    public static final int HOST_INTERFACE_ENTER_CHANNEL_PAGE =10;
    public static final int HOST_INTERFACE_DISP_SETTING_PAGE =11;
    public static final int HOST_INTERFACE_ENTER_SERACH_PAGE =12;

    /**
     * The action flags are case-sensitive: "EPGList" does not equal "epglist". The pinyin flags
     * likewise match only in their exact lowercase form.
     */
    public static final String HOME_PAGE_FLAG_ACTION_EPGLIST = "EPGList";
    public static final String HOME_PAGE_FLAG_ACTION_DETAIL = "detail";
    public static final String HOME_PAGE_FLAG_APP_STORE = "yingyongshangcheng";// 应用商城
    public static final String HOME_PAGE_FLAG_USER_CENTER = "yonghuzhongxin";//用户中心
    public static final String HOME_PAGE_FLAG_WECHAT_TV = "weixindianshi";//微信电视
    /**
     * This literal is made of non-ASCII characters. The source has to be compiled with the
     * encoding it was saved in, or the constant will hold different characters and fail to equal
     * the text it is compared against.
     */
    public static final String HOME_PAGE_TEXT_NAV_SHOUYE = "首页";

    /**
     * There are eight user-center key strings, from "subscribe" to "about". Each is distinct, so
     * they can serve together as switch labels or map keys without collisions.
     */
    public static final String USERCENTER_SUBSCRIBE = "subscribe";
    public static final String USERCENTER_HISTORY = "history";
    public static final String USERCENTER_FAVORITE = "favorite";
    public static final String USERCENTER_LOGIN = "login";
    public static final String USERCENTER_RECORDER = "recorder";
    public static final String USERCENTER_ORDER = "order";
    public static final String USERCENTER_MESSAGE = "message";
    public static final String USERCENTER_ABOUT = "about";

    /**
     * HashMap has no synchronization of its own, so threads that share this map have to coordinate
     * access themselves. Calling put with an existing key replaces the old value. get returns null
     * both for a missing key and for a stored null, and only containsKey tells the two apart. The
     * field is not final, so it can be replaced entirely.
     */
    public static Map<String,String> USERCENTER_INFO = new HashMap<String,String>();

    /**
     * With one permit this acts as a mutual-exclusion lock, and fair mode hands the permit to
     * waiting threads in arrival order. A Semaphore has no owner, so any thread may release it. A
     * release with no matching acquire raises the count to 2 and lets two threads in at once. Each
     * acquire therefore needs exactly one release, normally in a finally block.
     */
    public static Semaphore mSemaphoreUnit = new Semaphore(1, true);

    /**
     * This interface name is compared as exact text, like the other plugin interface names.
     */
    public static final String MESSAGE_NOTIFICATION_INTERFACE="message_notify";

    /**
     * Both package names must equal the installed package names exactly to be found.
     */
    public static final String PAY_PLUGIN_PACKAGE_NAME = "tv.pelbevex.payment";
    public static final String WECHAT_PLUGIN_PACKGE_NAME_STRING = "tv.pelbevex.wechatplugin";

    /**
     * PLUGIN_PELBEVEX_UI holds "ui", the same text as PLUGIN_UI_INTERFACE_NAME, so the two match
     * each other in any string comparison.
     */
    public static final String PLUGIN_PELBEVEX_UI = "ui";
    public static final String PLUGIN_PELBEVEX_PAY = "icntvpay";
    public static final String PLUGIN_PELBEVEX_PLAYER = "icntvplayer";
//自定义插件名字
public static final String PLUGIN_DRP_PLAYER = "drpplayer";
    /**
     * The home plugin names are single lowercase words and match only in that exact form.
     */
    public static final String PLUGIN_HOMEEURO = "homeeuro";
    //奥运会
    public static final String PLUGIN_HOME_OLYMPIC = "olympic";
    //日志SDK参数
    public static final String LOG_SDK_DATA_SOURCE = "4";
    /**
     * These codes are Strings, not ints, so they must be compared with equals: "4" is not the int
     * 4. LOG_SDK_DATA_SOURCE and LOG_APP_CODE_NEWTV_20 share the value "4" and cannot be told
     * apart by value.
     */
    public static final  String LOG_SDK_FSOURCE= "6";
    public static final  String LOG_APP_CODE_EURO_CUP_UI = "1";
    public static final  String LOG_APP_CODE_OLYMPIC_UI = "2";
    public static final  String LOG_APP_CODE_IFA_P_UI = "3";
    public static final  String LOG_APP_CODE_NEWTV_20 = "4";


    /**
     * Node codes are not contiguous: they run 0–14, 40–46, 66–67, 87–88 and 99. They work as
     * identifiers but not as indexes into a dense array. Indexing an array of 15 entries with
     * LOG_NODE_RUNNING (99) would throw ArrayIndexOutOfBoundsException.
     */
    public static final int LOG_NODE_HOME_PAGE=0;
    public static final int LOG_NODE_CHANNEL=1;
    public static final int LOG_NODE_SEARCH=2;
    public static final int LOG_NODE_DETAIL=3;
    public static final int LOG_NODE_PLAY=4;
    public static final int LOG_NODE_COLLECTION=5;
    public static final int LOG_NODE_ADVERT=6;
    public static final int LOG_NODE_PAYMENT=7;
    public static final int LOG_NODE_USER_CENTER=8;
    public static final int LOG_NODE_WECHAR=9;
    public static final int LOG_NODE_AUTHEN=10;
    public static final int LOG_NODE_TOPIC=11;
    public static final int LOG_NODE_PURSUE=12;
    public static final int LOG_NODE_ACTOR=13;
    public static final int LOG_NODE_RETRIEVE=14;
    public static final int LOG_NODE_PREFECTURE=40;
    public static final int LOG_NODE_CAROUSEL=41;
    public static final int LOG_NODE_SUBSCRIBE=42;
    public static final int LOG_NODE_PLAY_SETTING=43;
    public static final int LOG_NODE_MSG_CENTER=44;
    public static final int LOG_NODE_APPOINTMENT=45;
    public static final int LOG_NODE_FLOAT_LAYER=46;
    public static final int LOG_NODE_VERSION_INFO=87;
    public static final int LOG_NODE_OPEN_CLOSE=88;
    public static final int LOG_NODE_RUNNING=99;
    /**
     * These two codes appear after 99 in the source but sit numerically between 46 and 87. Source
     * order says nothing about numeric order here.
     */
    public static final int LOG_NODE_EURO_CUP=66;
    public static final int LOG_NODE_EURO_CUP_DIRECTION=67;

    //广播
    public static final String BROADCAST_ACTION_START_BOOT_PLAYER = "tv.pelbevex.ifa.start_boot_player";
    /**
     * The key and action strings are compared as exact, case-sensitive text. There are two action
     * keys, one spelled with a trailing s, so a sender using either spelling is found only if both
     * keys are checked.
     */
    public static final String EXTERNAL_REDIRECT_ACTION_KEY = "action";
    public static final String EXTERNAL_REDIRECT_ACTION_KEY_HISENSE = "actions";
    public static final String EXTERNAL_REDIRECT_PARAMS_KEY ="params";
    public static final String EXTERNAL_REDIRECT_ACTION_COLUMN ="column";

    /**
     * The stored spelling, not the constant's name, is what a lookup has to match. NAVBAR, for
     * example, holds "narBar".
     */
    public static final String EXTERNAL_REDIRECT_ACTION_PLAY ="play";
    public static final String EXTERNAL_REDIRECT_ACTION_NAVBAR ="narBar";

    public static final String EXTERNAL_REDIRECT_ACTION_TOPIC ="topic";
    public static final String EXTERNAL_REDIRECT_ACTION_PROGRAMSET ="programset";
    public static final String EXTERNAL_REDIRECT_ACTION_LIVE ="live";

    /**
     * Parameter keys mix camel case, such as "topicId" and "programSetId", and match only in that
     * exact case.
     */
    public static final String EXTERNAL_REDIRECT_PARAMS_TOPIC_ID="topicId";
    public static final String EXTERNAL_REDIRECT_PARAMS_PROGRAMSETID="programSetId";
    public static final String EXTERNAL_REDIRECT_PARAMS_NAVBAR_ID="narBarId";


    //社交相关
    public static final String SNS_SERVER_HOST = "http://sns.example";
    /**
     * These action names are distinct, so a switch over them compiles.
     */
    public static final String SNS_ADD_FAVORITE = "addFavorite";
    public static final String SNS_IS_FAVORITE = "isFavorite";
    public static final String SNS_DEL_FAVORITE = "delFavorite";
    public static final String SNS_QUERY_FAVORITE = "queryFavorite";
    /**
     * SNS_USER_ID and errCode start as null. Concatenating one into a request before it is
     * assigned inserts the text "null".
     */
    public static String SNS_USER_ID;
    public static String errCode   ;

    //鉴权状态
    public static boolean isAuthComplete=false;
    /**
     * Both flags start false. isAuthSuccess alone cannot separate "not finished yet" from
     * "finished and failed", because it reads false in both cases; isAuthComplete is what
     * distinguishes them. Without synchronization, another thread may see the two updates in
     * either order.
     */
    public static boolean isAuthSuccess=false;


    //通过handler发送的消息

    public static final int MSG_GET_PROGRAM_SERIES_DATA_OK = 500;
    /**
     * Results come in pairs where failure is success + 1: 500/501, 502/503, 504/505, 506/507,
     * 508/509 and 510/511. All codes are distinct, which a switch in a message handler requires.
     */
    public static final int MSG_GET_PROGRAM_SERIES_DATA_FAILED = 501;
    public static final int MSG_GET_PROGRAM_LIST_DATA_OK = 502;
    public static final int MSG_GET_PROGRAM_LIST_DATA_FAILED = 503;
    public static final int MSG_UPDATE_PROGRAM_LIST_DATA_OK = 504;
    public static final int MSG_UPDATE_PROGRAM_LIST_DATA_FAILED = 505;
    public static final int MSG_LOAD_NEXT_PAGE_INFO_OK = 506;
    public static final int MSG_LOAD_NEXT_PAGE_INFO_FAILED = 507;
    public static final int MSG_ADD_FAVORITE_SUCCESS = 508;
    public static final int MSG_ADD_FAVORITE_FAILED = 509;
    public static final int MSG_IS_FAVORITED_TRUE = 510;
    public static final int MSG_IS_FAVORITED_FALSE = 511;
    public static final int MSG_DETAIL_PAGE_GROW_GRADE = 512;

    /**
     * The numbering carries on from 512 without gaps through 516, so a new message code should
     * start at 517 to avoid a duplicate case label.
     */
    public static final int MSG_PROG_LIST_PAGE_SHOW_TEXT_AD = 513;
    public static final int MSG_DETAIL_PAGE_SHOW_IMAGE_AD = 514;
    public static final int MSG_DETAIL_PAGE_SHOW_RECOMMEND_INFO = 515;
    public static final int MSG_DETAIL_PAGE_SHOW_RECOMMEND_FAIL = 516;

//NTV推荐位serialId
public static final int PROGRAM_SERIES_ID_OF_RECOMMEND_ONE = 762535;
/**
 * There are eleven ids, ONE through ELEVEN, and all of their values differ. Each fits easily in an
 * int.
 */
public static final int PROGRAM_SERIES_ID_OF_RECOMMEND_TWO = 1087763;
public static final int PROGRAM_SERIES_ID_OF_RECOMMEND_THREE = 1089151;
public static final int PROGRAM_SERIES_ID_OF_RECOMMEND_FOUR = 1084690;
public static final int PROGRAM_SERIES_ID_OF_RECOMMEND_FIVE = 780753;
public static final int PROGRAM_SERIES_ID_OF_RECOMMEND_SIX = 1089649;
public static final int PROGRAM_SERIES_ID_OF_RECOMMEND_SEVEN = 1069501;
public static final int PROGRAM_SERIES_ID_OF_RECOMMEND_EIGHT = 8888888;
public static final int PROGRAM_SERIES_ID_OF_RECOMMEND_NINE = 1077323;
public static final int PROGRAM_SERIES_ID_OF_RECOMMEND_TEN = 1085793;
public static final int PROGRAM_SERIES_ID_OF_RECOMMEND_ELEVEN = 1086672;



    // player plugin show
    public static Boolean isPlayerPlugShow = false;

    //ad sdk init
    public static boolean isAdSdkInitComplete = false;

    /**
     * This starts at 0, so no correction applies until it is assigned. As a long it can hold any
     * realistic millisecond offset, positive or negative.
     */
    public static long TIME_DIFF_IN_MILLSECONDS = 0;//时间校正

    /** 日志开关*/
    public static  Boolean  isOpenADSDKRunningLog = true;
    /**
     * This flag and the player-plugin flag above are boxed Boolean, not boolean. If any of them is
     * set to null, an if test on it unboxes the null and throws a NullPointerException. Both log
     * switches start true.
     */
    public static  Boolean isOpenRunningLog=true;

/**
 * There are 24 names here, in alphabetical order, each capitalized, with spaces kept inside
 * multi-word names such as "Northern Ireland". They differ from the lowercase underscore Olympic
 * values below, so equals between the two sets is false: "Albania" does not equal "albania".
 */
public final static String NATION_NAME_ALBANIA ="Albania" ;
    public final static String NATION_NAME_AUSTRIA ="Austria" ;
 public final static String NATION_NAME_BELGIUM ="Belgium" ;
    public final static String NATION_NAME_CROATIA ="Croatia" ;
    public final static String NATION_NAME_CZECH ="Czech" ;
    public final static String NATION_NAME_ENGLAND ="England" ;
    public final static String NATION_NAME_FRANCE ="France" ;
    public final static   String NATION_NAME_GERMANY ="Germany" ;
    public final static   String NATION_NAME_HUNGARY ="Hungary" ;
    public final static    String NATION_NAME_ICELAND ="Iceland" ;
    public final static   String NATION_NAME_IRELAND ="Ireland" ;
    public final static   String NATION_NAME_ITALY ="Italy" ;
    public final static    String NATION_NAME_NORTHERN_IRELAND ="Northern Ireland" ;
    public final static    String NATION_NAME_POLAND ="Poland" ;
    public final static    String NATION_NAME_PORTUGAL ="Portugal" ;
    public final static   String NATION_NAME_ROMANIA ="Romania" ;
    public final static   String NATION_NAME_RUSSIA ="Russia" ;
    public final static  String NATION_NAME_SLOVAKIA ="Slovakia" ;
    public final static    String NATION_NAME_SPAIN ="Spain" ;
    public final static    String NATION_NAME_SWEDEN ="Sweden" ;
    public final static    String NATION_NAME_SWITZERLAND ="Switzerland" ;
    public final static    String NATION_NAME_TURKEY ="Turkey" ;
    public final static    String NATION_NAME_UKRAINE ="Ukraine" ;
    public final static    String NATION_NAME_WELSH ="Welsh" ;




   //奥运会国家
    public final static  String OLYMPIC_NATION_NAME_AFGHANISTAN ="afghanistan" ;
    /**
     * Values are the lowercase form of the part of the name after OLYMPIC_NATION_NAME_, with words
     * joined by underscores: OLYMPIC_NATION_NAME_COSTA_RICA holds "costa_rica". A lookup must
     * build this exact form.
     */
    public final static  String OLYMPIC_NATION_NAME_ALBANIA ="albania" ;
    public final static  String OLYMPIC_NATION_NAME_ALGERIA ="algeria" ;
    public final static   String OLYMPIC_NATION_NAME_AMERICAN_SAMOA ="american_samoa" ;
    public final static   String OLYMPIC_NATION_NAME_ANDORRA ="andorra" ;
    public final static   String OLYMPIC_NATION_NAME_ANGOLA ="angola" ;
    public final static   String OLYMPIC_NATION_NAME_ANTIGUA_AND_BARBUDA ="antigua_and_barbuda" ;
    public final static   String OLYMPIC_NATION_NAME_ARGENTINA="argentina" ;
    public final static  String OLYMPIC_NATION_NAME_ARMENIA ="armenia" ;
    public final static   String OLYMPIC_NATION_NAME_ARUBA ="aruba" ;
    public final static String OLYMPIC_NATION_NAME_AUSTRALIA ="australia" ;
    public final static String OLYMPIC_NATION_NAME_AUSTRIA ="austria" ;
    public final static String OLYMPIC_NATION_NAME_AZERBAIJAN ="azerbaijan" ;
    public final static    String OLYMPIC_NATION_NAME_BAHAMAS ="bahamas" ;
    public final static    String OLYMPIC_NATION_NAME_BAHRAIN ="bahrain" ;
    public final static   String OLYMPIC_NATION_NAME_BANGLADESH ="bangladesh" ;
    public final static    String OLYMPIC_NATION_NAME_BARBADOS ="barbados" ;
    public final static   String OLYMPIC_NATION_NAME_BELARUS ="belarus" ;
    public final static   String OLYMPIC_NATION_NAME_BELGIUM ="belgium" ;
    public final static   String OLYMPIC_NATION_NAME_BELIZE ="belize" ;
    public final static  String OLYMPIC_NATION_NAME_BENIN ="benin" ;
    public final static   String OLYMPIC_NATION_NAME_BERMUDA ="bermuda" ;
    public final static   String OLYMPIC_NATION_NAME_BHUTAN ="bhutan" ;
    public final static   String OLYMPIC_NATION_NAME_BOLIVIA ="bolivia" ;
    public final static    String OLYMPIC_NATION_NAME_BOSNIA_AND_HERZEGOVINA ="bosnia_and_herzegovina" ;
    public final static   String OLYMPIC_NATION_NAME_BOTSWANA ="botswana" ;
    public final static   String OLYMPIC_NATION_NAME_BRAZIL ="brazil" ;
    public final static   String OLYMPIC_NATION_NAME_BRITISH_VIRGIN_ISLANDS ="british_virgin_islands" ;
    public final static   String OLYMPIC_NATION_NAME_BRUNEI_DARUSSALAM ="brunei_darussalam" ;
    public final static  String OLYMPIC_NATION_NAME_BULGARIA ="bulgaria" ;
    public final static  String OLYMPIC_NATION_NAME_BURKINA_FASO ="burkina_faso" ;
    public final static    String OLYMPIC_NATION_NAME_BURUNDI ="burundi" ;

    public final static String OLYMPIC_NATION_NAME_CAMBODIA ="cambodia" ;
    public final static String OLYMPIC_NATION_NAME_CAMEROON ="cameroon" ;
    public final static   String OLYMPIC_NATION_NAME_CANADA ="canada" ;
    public final static String OLYMPIC_NATION_NAME_CAPE_VERDE ="cape_verde" ;
    public final static String OLYMPIC_NATION_NAME_CAYMAN_ISLANDS ="cayman_islands" ;
    public final static String OLYMPIC_NATION_NAME_CENTRAL_AFRICAN_REPUBLIC ="central_african_republic" ;
    public final static String OLYMPIC_NATION_NAME_CHAD ="chad" ;
    public final static String OLYMPIC_NATION_NAME_CHILE ="chile" ;
    public final static String OLYMPIC_NATION_NAME_CHINA ="china" ;
    public final static String OLYMPIC_NATION_NAME_CHINESE_TAIPEI ="chinese_taipei" ;
    public final static String OLYMPIC_NATION_NAME_COLOMBIA ="colombia" ;
    public final static  String OLYMPIC_NATION_NAME_COMOROS ="comoros" ;
    public final static String OLYMPIC_NATION_NAME_CONGO ="congo" ;
    public final static   String OLYMPIC_NATION_NAME_CONGO_THE_DEM_REPUBLIC_OF ="congo_the_dem_republic_of" ;
    public final static String OLYMPIC_NATION_NAME_COOK_ISLANDS ="cook_islands" ;
    public final static String OLYMPIC_NATION_NAME_COSTA_RICA ="costa_rica" ;
    public final static String OLYMPIC_NATION_NAME_CROATIA ="croatia" ;
    public final static String OLYMPIC_NATION_NAME_CUBA ="cuba" ;
    public final static String OLYMPIC_NATION_NAME_CYPRUS ="cyprus" ;
    public final static String OLYMPIC_NATION_NAME_CZECH_REPUBLIC ="czech_republic" ;
    public final static String OLYMPIC_NATION_NAME_DENMARK ="denmark" ;
    public final static String OLYMPIC_NATION_NAME_DJIBOUTI ="djibouti" ;
    public final static String OLYMPIC_NATION_NAME_DOMINICA ="dominica" ;
    public final static String OLYMPIC_NATION_NAME_DOMINICAN_REPUBLIC ="dominican_republic" ;


    public final static   String OLYMPIC_NATION_NAME_ECUADOR ="ecuador" ;
    public final static String OLYMPIC_NATION_NAME_EGYPT ="egypt" ;
    public final static String OLYMPIC_NATION_NAME_EL_SALVADOR ="el_salvador" ;
    public final static String OLYMPIC_NATION_NAME_EQUATORIAL_GUINEA ="equatorial_guinea" ;
    public final static   String OLYMPIC_NATION_NAME_ERITREA ="eritrea" ;
    public final static String OLYMPIC_NATION_NAME_ESTONIA ="estonia" ;
    public final static String OLYMPIC_NATION_NAME_ETHIOPIA ="ethiopia" ;
    public final static String OLYMPIC_NATION_NAME_FEDERATED_STATES_OF_MICRONESIA ="federated_states_of_micronesia" ;
    public final static String OLYMPIC_NATION_NAME_FIJI ="fiji" ;
    public final static String OLYMPIC_NATION_NAME_FINLAND ="finland" ;
    public final static String OLYMPIC_NATION_NAME_FORMER_YUGOSLAV_REPUBLIC_OF_MACEDONIA ="former_yugoslav_republic_of_macedonia" ;
    public final static String OLYMPIC_NATION_NAME_FRANCE ="france" ;


    public final static String OLYMPIC_NATION_NAME_GABON ="gabon" ;
    public final static String OLYMPIC_NATION_NAME_GAMBIA ="gambia" ;
    public final static String OLYMPIC_NATION_NAME_GEORGIA ="georgia" ;
    public final static   String OLYMPIC_NATION_NAME_GERMANY ="germany" ;
    public final static   String OLYMPIC_NATION_NAME_GHANA ="ghana" ;
    public final static   String OLYMPIC_NATION_NAME_GREAT_BRITAIN ="great_britain" ;
    public final static   String OLYMPIC_NATION_NAME_GREECE ="greece" ;
    public final static   String OLYMPIC_NATION_NAME_GRENADA ="grenada" ;
    public final static   String OLYMPIC_NATION_NAME_GUAM ="guam" ;
    public final static   String OLYMPIC_NATION_NAME_GUATEMALA ="guatemala" ;
    public final static   String OLYMPIC_NATION_NAME_GUINEA ="guinea" ;
    public final static   String OLYMPIC_NATION_NAME_GUINEA_BISSAU ="guinea_bissau" ;
    public final static   String OLYMPIC_NATION_NAME_GUYANA ="guyana" ;


    public final static   String OLYMPIC_NATION_NAME_HAITI ="haiti" ;
    public final static   String OLYMPIC_NATION_NAME_HONDURAS ="honduras" ;
    public final static  String OLYMPIC_NATION_NAME_HONG_KONG_CHINA ="hong_kong_china" ;
    public final static   String OLYMPIC_NATION_NAME_HUNGARY ="hungary" ;


    public final static   String OLYMPIC_NATION_NAME_ICELAND ="iceland" ;
    public final static   String OLYMPIC_NATION_NAME_INDIA ="india" ;
    public final static   String OLYMPIC_NATION_NAME_INDONESIA ="indonesia" ;
    public final static   String OLYMPIC_NATION_NAME_IRAN_ISLAMIC_REPUBLIC_OF ="iran_islamic_republic_of" ;
    public final static    String OLYMPIC_NATION_NAME_IRAQ ="iraq" ;
    public final static    String OLYMPIC_NATION_NAME_IRELAND ="ireland" ;
    public final static  String OLYMPIC_NATION_NAME_ISRAEL ="israel" ;
    public final static  String OLYMPIC_NATION_NAME_ITALY ="italy" ;
    public final static  String OLYMPIC_NATION_NAME_IVORY_COAST ="ivory_coast" ;

    public final static   String OLYMPIC_NATION_NAME_JAMAICA ="jamaica" ;
    public final static   String OLYMPIC_NATION_NAME_JAPAN ="japan" ;
    public final static   String OLYMPIC_NATION_NAME_JORDAN ="jordan" ;

    public final static  String OLYMPIC_NATION_NAME_KAZAKHSTAN ="kazakhstan" ;
    public final static String OLYMPIC_NATION_NAME_KENYA ="kenya" ;
    public final static  String OLYMPIC_NATION_NAME_KIRIBATI ="kiribati" ;
    public final static String OLYMPIC_NATION_NAME_KOREA_DEMO_PEOPLES_REP_OF ="korea_demo_peoples_rep_of" ;
    public final static  String OLYMPIC_NATION_NAME_KOREA_REPUBLIC_OF ="korea_republic_of" ;
    public final static   String OLYMPIC_NATION_NAME_KOSOVO_PROVISIONALLY_RECOGNISED ="kosovo_provisionally_recognised" ;
    public final static   String OLYMPIC_NATION_NAME_KUWAIT ="kuwait" ;
    public final static   String OLYMPIC_NATION_NAME_KYRGYZSTAN ="kyrgyzstan" ;

    public final static String OLYMPIC_NATION_NAME_LAO_PEOPLES_DEMOCRATIC_REPUBLIC ="lao_peoples_democratic_republic" ;
    public final static String OLYMPIC_NATION_NAME_LATVIA ="latvia" ;
    public final static String OLYMPIC_NATION_NAME_LEBANON ="lebanon" ;
    public final static String OLYMPIC_NATION_NAME_LESOTHO ="lesotho" ;
    public final static String OLYMPIC_NATION_NAME_LIBERIA ="liberia" ;
    public final static String OLYMPIC_NATION_NAME_LIBYA ="libya" ;
    public final static String OLYMPIC_NATION_NAME_LIECHTENSTEIN ="liechtenstein" ;
    public final static String OLYMPIC_NATION_NAME_LITHUANIA ="lithuania" ;
    public final static String OLYMPIC_NATION_NAME_LUXEMBOURG ="luxembourg" ;

    public final static String OLYMPIC_NATION_NAME_MADAGASCAR ="madagascar" ;
    public final static String OLYMPIC_NATION_NAME_MALAWI ="malawi" ;
    public final static String OLYMPIC_NATION_NAME_MALAYSIA ="malaysia" ;
    public final static   String OLYMPIC_NATION_NAME_MALDIVES ="maldives" ;
    public final static   String OLYMPIC_NATION_NAME_MALI ="mali" ;
    public final static    String OLYMPIC_NATION_NAME_MALTA ="malta" ;
    public final static    String OLYMPIC_NATION_NAME_MARSHALL_ISLANDS ="marshall_islands" ;
    public final static   String OLYMPIC_NATION_NAME_MAURITANIA ="mauritania" ;
    public final static   String OLYMPIC_NATION_NAME_MAURITIUS ="mauritius" ;
    public final static   String OLYMPIC_NATION_NAME_MEXICO ="mexico" ;
    public final static   String OLYMPIC_NATION_NAME_MOLDOVA_REPUBLIC_OF ="moldova_republic_of" ;
    public final static  String OLYMPIC_NATION_NAME_MONACO ="monaco" ;
    public final static  String OLYMPIC_NATION_NAME_MONGOLIA ="mongolia" ;
    public final static  String OLYMPIC_NATION_NAME_MONTENEGRO_REPUBLIC_OF ="montenegro_republic_of" ;
    public final static    String OLYMPIC_NATION_NAME_MOROCCO ="morocco" ;
    public final static    String OLYMPIC_NATION_NAME_MOZAMBIQUE ="mozambique" ;
    public final static    String OLYMPIC_NATION_NAME_MYANMAR ="myanmar" ;
    public final static    String OLYMPIC_NATION_NAME_NAMIBIA ="namibia" ;
    public final static   String OLYMPIC_NATION_NAME_NAURU ="nauru" ;
    public final static   String OLYMPIC_NATION_NAME_NEPAL ="nepal" ;
    public final static    String OLYMPIC_NATION_NAME_NETHERLANDS ="netherlands" ;
    public final static   String OLYMPIC_NATION_NAME_NEW_ZEALAND ="new_zealand" ;
    public final static   String OLYMPIC_NATION_NAME_NICARAGUA ="nicaragua" ;
    public final static   String OLYMPIC_NATION_NAME_NIGER ="niger" ;
    public final static   String OLYMPIC_NATION_NAME_NIGERIA ="nigeria" ;
    public final static   String OLYMPIC_NATION_NAME_NORWAY ="norway" ;


    public final static String OLYMPIC_NATION_NAME_OMAN ="oman" ;
    public final static   String OLYMPIC_NATION_NAME_PAKISTAN ="pakistan" ;
    public final static   String OLYMPIC_NATION_NAME_PALAU ="palau" ;
    public final static   String OLYMPIC_NATION_NAME_PALESTINE ="palestine" ;
    public final static   String OLYMPIC_NATION_NAME_PANAMA ="panama" ;
    public final static    String OLYMPIC_NATION_NAME_PAPUA_NEW_GUINEA ="papua_new_guinea" ;
    public final static    String OLYMPIC_NATION_NAME_PARAGUAY ="paraguay" ;
    public final static   String OLYMPIC_NATION_NAME_PERU ="peru" ;
    public final static  String OLYMPIC_NATION_NAME_PHILIPPINES ="philippines" ;
    public final static   String OLYMPIC_NATION_NAME_POLAND ="poland" ;
    public final static   String OLYMPIC_NATION_NAME_PORTUGAL ="portugal" ;
    public final static   String OLYMPIC_NATION_NAME_PUERTO_RICO ="puerto_rico" ;

    public final static   String OLYMPIC_NATION_NAME_QATAR ="qatar" ;
    public final static   String OLYMPIC_NATION_NAME_ROMANIA ="romania" ;
    public final static   String OLYMPIC_NATION_NAME_RUSSIAN_FEDERATION ="russian_federation" ;
    public final static  String OLYMPIC_NATION_NAME_RWANDA ="rwanda" ;

    /**
     * Connecting words such as "and" and "of" stay in the value ("saint_kitts_and_nevis",
     * "serbia_republic_of"), so a lookup that drops them will not match.
     */
    public final static String OLYMPIC_NATION_NAME_SAINT_KITTS_AND_NEVIS ="saint_kitts_and_nevis" ;
    public final static   String OLYMPIC_NATION_NAME_SAINT_LUCIA ="saint_lucia" ;
    public final static    String OLYMPIC_NATION_NAME_SAMOA ="samoa" ;
    public final static   String OLYMPIC_NATION_NAME_SAN_MARINO ="san_marino" ;
    public final static    String OLYMPIC_NATION_NAME_SAO_TOME_AND_PRINCIPE ="sao_tome_and_principe" ;
    public final static   String OLYMPIC_NATION_NAME_SAUDI_ARABIA ="saudi_arabia" ;
    public final static   String OLYMPIC_NATION_NAME_SENEGAL ="senegal" ;
    public final static   String OLYMPIC_NATION_NAME_SERBIA_REPUBLIC_OF ="serbia_republic_of" ;
    public final static    String OLYMPIC_NATION_NAME_SEYCHELLES ="seychelles" ;
    public final static   String OLYMPIC_NATION_NAME_SIERRA_LEONE ="sierra_leone" ;
    public final static    String OLYMPIC_NATION_NAME_SINGAPORE ="singapore" ;
    public final static    String OLYMPIC_NATION_NAME_SLOVAKIA ="slovakia" ;
    public final static   String OLYMPIC_NATION_NAME_SLOVENIA ="slovenia" ;
    public final static    String OLYMPIC_NATION_NAME_SOLOMON_ISLANDS ="solomon_islands" ;
    public final static   String OLYMPIC_NATION_NAME_SOMALIA ="somalia" ;
    public final static   String OLYMPIC_NATION_NAME_SOUTH_AFRICA ="south_africa" ;
    public final static    String OLYMPIC_NATION_NAME_SOUTH_SUDAN ="south_sudan" ;
    public final static   String OLYMPIC_NATION_NAME_SPAIN ="spain" ;
    public final static    String OLYMPIC_NATION_NAME_SRI_LANKA ="sri_lanka" ;

    public final static   String OLYMPIC_NATION_NAME_ST_VINCENT_AND_THE_GRENADINES ="st_vincent_and_the_grenadines" ;
    public final static   String OLYMPIC_NATION_NAME_SUDAN ="sudan" ;
    public final static   String OLYMPIC_NATION_NAME_SURINAME ="suriname" ;
    public final static    String OLYMPIC_NATION_NAME_SWAZILAND ="swaziland" ;
    public final static    String OLYMPIC_NATION_NAME_SWEDEN ="sweden" ;
    public final static   String OLYMPIC_NATION_NAME_SWITZERLAND ="switzerland" ;
    public final static    String OLYMPIC_NATION_NAME_SYRIAN_ARAB_REPUBLIC ="syrian_arab_republic" ;


    public final static   String OLYMPIC_NATION_NAME_TAJIKISTAN ="tajikistan" ;
    public final static   String OLYMPIC_NATION_NAME_TANZANIA_UNITED_REPUBLIC_OF ="tanzania_united_republic_of" ;
    public final static   String OLYMPIC_NATION_NAME_THAILAND ="thailand" ;
    public final static   String OLYMPIC_NATION_NAME_TIMOR_LESTE_DEMOCRATIC_REP_OF ="timor_leste_democratic_rep_of" ;
    public final static   String OLYMPIC_NATION_NAME_TOGO ="togo" ;
    public final static   String OLYMPIC_NATION_NAME_TONGA ="tonga" ;
    public final static    String OLYMPIC_NATION_NAME_TRINIDAD_AND_TOBAGO ="trinidad_and_tobago" ;
    public final static    String OLYMPIC_NATION_NAME_TUNISIA ="tunisia" ;
    public final static   String OLYMPIC_NATION_NAME_TURKEY ="turkey" ;
    public final static   String OLYMPIC_NATION_NAME_TURKMENISTAN ="turkmenistan" ;
    public final static   String OLYMPIC_NATION_NAME_TUVALU ="tuvalu" ;

    public final static   String OLYMPIC_NATION_NAME_UGANDA ="uganda" ;
    public final static   String OLYMPIC_NATION_NAME_UKRAINE ="ukraine" ;
    public final static   String OLYMPIC_NATION_NAME_UNITED_ARAB_EMIRATES ="united_arab_emirates" ;
    public final static   String OLYMPIC_NATION_NAME_UNITED_STATES_OF_AMERICA ="united_states_of_america" ;
    public final static  String OLYMPIC_NATION_NAME_URUGUAY ="uruguay" ;
    public final static   String OLYMPIC_NATION_NAME_UZBEKSTAN ="uzbekstan" ;

    public final static String OLYMPIC_NATION_NAME_VANUATU ="vanuatu" ;
    public final static   String OLYMPIC_NATION_NAME_VENEZUELA ="venezuela" ;
    public final static   String OLYMPIC_NATION_NAME_VIETNAM ="vietnam" ;
    public final static   String OLYMPIC_NATION_NAME_VIRGIN_ISLANDS_US ="virgin_islands_us" ;

 /**
  * The entries are grouped by first letter in alphabetical order of value, so a new entry belongs
  * in its letter group to keep the list easy to search.
  */
 public final static String OLYMPIC_NATION_NAME_YEMEN ="yemen" ;
    public final static String OLYMPIC_NATION_NAME_ZAMBIA ="zambia" ;
    public final static String OLYMPIC_NATION_NAME_ZIMBABWE ="zimbabwe" ;


}
