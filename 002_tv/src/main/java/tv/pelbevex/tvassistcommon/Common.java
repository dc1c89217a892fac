/*
 * Holds app-wide shared state as static members of one class: fixed string and integer codes, plus
 * mutable fields that other code fills in at runtime, such as device metrics, identifiers, auth
 * and login flags, a typeface, a user-center map and a time offset. Nothing here assigns those
 * mutable fields, so until some code sets them, object fields read null, numbers 0 and booleans
 * false, except where an explicit initial value is given. The mutable fields are plain
 * non-volatile statics, so a value written on one thread is only guaranteed visible on another
 * after some synchronization, such as a release and later acquire of mSemaphoreUnit. Several
 * constants in different groups share the same string value, so an equality check against one also
 * matches the other.
 */
package tv.pelbevex.tvassistcommon;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * All members are static, so the class acts as a global namespace. With no explicit constructor,
 * Java's implicit public one still allows new Common(), but an instance adds nothing because every
 * field is static.
 */
public class Common {
	
	/**
	 * Starts at 0.0f, so any dimension multiplied by it before assignment collapses to zero, e.g.
	 * 48 * 0.0f = 0.0f. It must be assigned before any layout code reads it.
	 */
	public static float DEVICE_PARAM_DENSITY;
	/**
	 * Unlike the density above, this one starts at 1.0f, so a size scaled before assignment keeps
	 * its raw value, e.g. 16 * 1.0f = 16.0f.
	 */
	public static float DEVICE_PARAM_SCALE_DENSITY = 1.0f;
	public static int DEVICE_PARAM_DPI;
	/**
	 * WIDTH and HEIGHT start at 0, as does DPI above. Integer division by either before assignment
	 * throws ArithmeticException, and float division gives Infinity or NaN.
	 */
	public static int DEVICE_PARAM_WIDTH;
	public static int DEVICE_PARAM_HEIGHT;
	/**
	 * MAC and DEVICEID are null until assigned. String concatenation then yields the text "null",
	 * while calling a method on them throws NullPointerException.
	 */
	public static String MAC;
	public static String DEVICEID;
	/**
	 * A boxed Boolean initialized to false. If it is ever set to null, using it in a condition
	 * unboxes it and throws NullPointerException.
	 */
	public static Boolean isPlayerPlugShow = false;
	
	/**
	 * SNS_USER_ID, TEMPLATEID and PLATFORMID have no initializer and stay null until assigned.
	 */
	public static String SNS_USER_ID;
	public static String TEMPLATEID;
    public static String PLATFORMID;

	/**
	 * Identifier strings matched by exact, case-sensitive text. Writing
	 * PLATFORM_ID_TCL.equals(PLATFORMID) returns false while PLATFORMID is still null, whereas
	 * PLATFORMID.equals(...) would throw NullPointerException.
	 */
	public static final String PLATFORM_ID_CNTV = "pelbevex01ifap";
	public static final String PLATFORM_ID_SKYWORTH = "NewTV02Skyworth";
	public static final String PLATFORM_ID_KONKA = "NewTV05Konka";
	public static final String PLATFORM_ID_HISENSE = "NewTV04Hisense";
	public static final String PLATFORM_ID_TCL = "NewTV01TCL";
	public static final String PLATFORM_ID_XIAOMI = "NewTV33XiaoMi";
	public static final String PLATFORM_ID_TENCENT = "NewTV100Tencent";
	public static final String PLATFORM_ID_GDMOBILE = "NewTV101GDMobile";
    public static final String PLATFORM_ID_JIN_TONG = "NewTV38JinTong";
    public static final String PLATFORM_ID_MIGU_ = "NewTV104MiGuShiXun";
    public static final String PLATFORM_ID_YUNLIAN = "NewTV40YunLian";
    public static final String PLATFORM_ID_FUJIAN_MOBILE = "NewTV105FuJianMobile";

    /**
     * errCode is null and isAuthSuccess false until assigned.
     */
    public static String errCode;
    public static boolean isAuthSuccess;

    /**
     * OPERATION_DATA_VERSION starts at 0, and the cache directory path below it starts null.
     * Passing that null path to new File(String) throws NullPointerException, so the path must be
     * set first.
     */
    public static int OPERATION_DATA_VERSION;
	public static String OPERATION_DATA_CACHE_DIR;

    /**
     * Kept as a separate flag from isAuthSuccess, so the pair can hold four combinations. At start
     * both are false.
     */
    public static boolean isAuthComplete;
	//广告SDK的初始化完成的标志
	public static boolean isAdSdkInitComplete = false;


	/**
	 * Category names and specific plugin names. The values overlap with the interface names below:
	 * "player", "pay" and "ui" each appear twice. A string comparison therefore cannot tell, for
	 * example, PLUGIN_CLASS_PLAYER from PLUGIN_PLAYER_INTERFACE_NAME, and a map keyed by these
	 * strings would merge them.
	 */
	public static final String PLUGIN_CLASS_HOME = "home";
	public static final String PLUGIN_HOME_OLYMPIC = "olympic";
	public static final String PLUGIN_HOMEEURO = "homeeuro";
	public static final String PLUGIN_CLASS_PLAYER = "player";
	public static final String PLUGIN_PELBEVEX_PLAYER = "icntvplayer";
	public static final String PLUGIN_DRP_PLAYER = "drpplayer";
	
	public static final String PLUGIN_CLASS_PAY = "pay";
	public static final String PLUGIN_PELBEVEX_PAY = "icntvpay";
	
	public static final String PLUGIN_CLASS_FUNCTION = "function";
	public static final String PLUGIN_PELBEVEX_UI = "ui";
	
	/**
	 * Same text as the matching category or plugin constants above, e.g. "pay" equals
	 * PLUGIN_CLASS_PAY. Only "theme" here has no twin.
	 */
	public static final String PLUGIN_PLAYER_INTERFACE_NAME = "player";
	public static final String PLUGIN_PAY_INTERFACE_NAME = "pay";
	public static final String PLUGIN_UI_INTERFACE_NAME = "ui";
	public static final String PLUGIN_THEME_INTERFACE_NAME = "theme";

    /**
     * HOST_INTERFACE_NAME has the same value "host" as HOST_NAME further down, so either one
     * matches a check written against the other.
     */
    public static final String HOST_INTERFACE_NAME = "host";
	public static final String MESSAGE_NOTIFICATION_INTERFACE = "message_notify";

    /**
     * Android package names are compared as exact, case-sensitive strings, so these values must
     * match the target packages character for character.
     */
    public static final String PAY_PLUGIN_PACKAGE_NAME = "tv.pelbevex.payment";
    public static final String WECHAT_PLUGIN_PACKGE_NAME_STRING = "tv.pelbevex.wechatplugin";
    public static final String PLAYER_PLUGIN_PACKGE_NAME_STRING = "edu.gemini.tinyplayer";

    /**
     * Message codes 500 through 516 are distinct and contiguous across this block and the ad and
     * recommend groups below. A new code should take an unused value, such as 517, so any switch
     * over them can still tell each apart.
     */
    public static final int MSG_GET_PROGRAM_SERIES_DATA_OK = 500;
	public static final int MSG_GET_PROGRAM_SERIES_DATA_FAILED = 501;
	public static final int MSG_GET_PROGRAM_LIST_DATA_OK = 502;
	public static final int MSG_GET_PROGRAM_LIST_DATA_FAILED = 503;
	public static final int MSG_UPDATE_PROGRAM_LIST_DATA_OK = 504;
	public static final int MSG_UPDATE_PROGRAM_LIST_DATA_FAILED = 505;
	public static final int MSG_LOAD_NEXT_PAGE_INFO_OK  = 506;
	public static final int MSG_LOAD_NEXT_PAGE_INFO_FAILED = 507;
	public static final int MSG_ADD_FAVORITE_SUCCESS = 508;
	public static final int MSG_ADD_FAVORITE_FAILED = 509;
	public static final int MSG_IS_FAVORITED_TRUE = 510;
	public static final int MSG_IS_FAVORITED_FALSE = 511;
	public static final int MSG_DETAIL_PAGE_GROW_GRADE = 512;

	/**
	 * These continue the 500-series sequence, using 513 and 514, so they cannot collide with the
	 * earlier message codes.
	 */
	public static final int MSG_PROG_LIST_PAGE_SHOW_TEXT_AD = 513;
	public static final int MSG_DETAIL_PAGE_SHOW_IMAGE_AD = 514;

	public static final int MSG_DETAIL_PAGE_SHOW_RECOMMEND_INFO = 515;
    public static final int MSG_DETAIL_PAGE_SHOW_RECOMMEND_FAIL = 516;

	public static final String SNS_SERVER_HOST = "http://sns.service.example";
    public static final String SNS_ADD_FAVORITE = "addFavorite";
	public static final String SNS_DEL_FAVORITE = "delFavorite";
	public static final String SNS_IS_FAVORITE = "isFavorite";
	public static final String SNS_QUERY_FAVORITE = "queryFavorite";

	/**
	 * Five distinct key strings. A lookup must use exactly these spellings, since any key-based
	 * get returns nothing for a key that differs even in case.
	 */
	public static final String EPG_PROGRAM_SERIES_DATA = "program_series_data";
	public static final String EPG_PROGRAM_SERIES_ID = "program_series_id";
	public static final String EPG_CHANNEL_ID = "channel_id";
	public static final String EPG_CHANNEL_NAME = "channel_name";
	public static final String EPG_TEMPLATE_ID = "template_id";

	/**
	 * A plain int field that has not yet been assigned defaults to 0, which equals
	 * PLAYER_PLAY_TYPE_ORDER. An unset play type therefore reads as the first type, not as an
	 * error.
	 */
	public static final int PLAYER_PLAY_TYPE_ORDER = 0;//点播
	public static final int PLAYER_PLAY_TYPE_LIVE = 1;//直播

	/**
	 * An exact-length rule. A check such as length() == 11 rejects a 10-character string and a
	 * 12-character one alike.
	 */
	public static final int PHONE_NUM_LENGTH = 11;

    /**
     * Log codes are strings, not ints. LOG_SDK_DATA_SOURCE shares the value "4" with
     * LOG_APP_CODE_NEWTV_20, so the two cannot be told apart by value.
     */
    public static final String LOG_SDK_DATA_SOURCE = "4";
	public static final String LOG_SDK_FSOURCE = "6";

	/**
	 * Distinct codes "1" to "4". Compare them with equals: a string built at runtime, e.g.
	 * String.valueOf(3), equals "3" but is not the same object, so == returns false.
	 */
	public static final String LOG_APP_CODE_IFA_P_UI = "3";
	public static final String LOG_APP_CODE_EURO_CUP_UI = "1";
	public static final String LOG_APP_CODE_OLYMPIC_UI = "2";
    public static final String LOG_APP_CODE_NEWTV_20 = "4";

    /**
     * Node codes are distinct across this whole block, but declaration order is not numeric. The
     * values run 0 to 14 without gaps, then jump to the 40s; 45 is declared before 40.
     */
    public static final int LOG_NODE_HOME_PAGE = 0;
	public static final int LOG_NODE_CHANNEL = 1;
	public static final int LOG_NODE_SEARCH = 2;
	public static final int LOG_NODE_DETAIL = 3;
	public static final int LOG_NODE_PLAY = 4;
	public static final int LOG_NODE_COLLECTION = 5;
	public static final int LOG_NODE_ADVERT = 6;
	public static final int LOG_NODE_PAYMENT = 7;
	public static final int LOG_NODE_USER_CENTER = 8;
	public static final int LOG_NODE_WECHAR = 9;
	public static final int LOG_NODE_AUTHEN = 10;
	public static final int LOG_NODE_TOPIC = 11;
	public static final int LOG_NODE_PURSUE = 12;
	public static final int LOG_NODE_ACTOR = 13;
	public static final int LOG_NODE_RETRIEVE = 14;
	public static final int LOG_NODE_APPOINTMENT = 45;
    public static final int LOG_NODE_PREFECTURE = 40;
	public static final int LOG_NODE_CAROUSEL = 41;
    public static final int LOG_NODE_SUBSCRIBE = 42;
    public static final int LOG_NODE_PLAY_SETTING = 43;
    public static final int LOG_NODE_MSG_CENTER = 44;
	public static final int LOG_NODE_FLOAT_LAYER = 46;

	/**
	 * Far outside the other node ranges. The three values are 99, 88 and 87, declared in
	 * descending order.
	 */
	public static final int LOG_NODE_RUNNING = 99;
	public static final int LOG_NODE_OPEN_CLOSE = 88;
	public static final int LOG_NODE_VERSION_INFO = 87;

	/**
	 * Boxed Booleans that start true, so both logs are on unless something sets them false.
	 * Setting either to null makes any condition on it throw NullPointerException.
	 */
	public static Boolean isOpenADSDKRunningLog = true;//是否启用广告sdk的运行日志
	public static Boolean isOpenRunningLog = true;//是否启用运行日志

    /**
     * 66 and 67 sit between the 40s group and the 87 to 99 group, and repeat no other node code.
     */
    public static final int LOG_NODE_EURO_CUP = 66;
	public static final int LOG_NODE_EURO_CUP_DIRECTION = 67;


	/**
	 * If used as an Intent action, a filter matches it only by exact string equality, so senders
	 * and receivers must use this same constant.
	 */
	public static final String BROADCAST_ACTION_START_BOOT_PLAYER = "tv.pelbevex.ifa.start_boot_player";


	/**
	 * The token and user number are null until assigned. The login status starts false, so the
	 * user reads as logged out before any assignment.
	 */
	public static String ASIA_INFO_USER_TOKEN;//用户的token
	public static String ASIA_INFO_USER_NO;//用户ID
	public static boolean ASIA_INFO_USER_LOGIN_STATUS = false;//当前用户是否登录

	/**
	 * Two distinct key strings that differ after the shared "break_" prefix.
	 */
	public static final String HOST_BREAK_POINT = "break_point";
	public static final String HOST_BREAK_EPISODE = "break_episode";

	/**
	 * Capitalized values, one of which contains a space. They differ from the lowercase,
	 * underscored OLYMPIC_NATION_NAME_ values below, so "Italy".equals("italy") is false; matching
	 * across the two sets needs equalsIgnoreCase, and the multi-word ones need more than that.
	 */
	public static final String NATION_NAME_SPAIN = "Spain";
	public static final String NATION_NAME_FRANCE = "France";
	public static final String NATION_NAME_ENGLAND = "England";
	public static final String NATION_NAME_ITALY = "Italy";
	public static final String NATION_NAME_GERMANY = "Germany";
	public static final String NATION_NAME_PORTUGAL = "Portugal";
	public static final String NATION_NAME_SWITZERLAND = "Switzerland";
	public static final String NATION_NAME_SWEDEN = "Sweden";
	public static final String NATION_NAME_POLAND = "Poland";
	public static final String NATION_NAME_RUSSIA = "Russia";
	public static final String NATION_NAME_TURKEY = "Turkey";
	public static final String NATION_NAME_CROATIA = "Croatia";
	public static final String NATION_NAME_BELGIUM = "Belgium";
	public static final String NATION_NAME_CZECH = "Czech";
	public static final String NATION_NAME_AUSTRIA = "Austria";
    public static final String NATION_NAME_ALBANIA= "Albania";
    public static final String NATION_NAME_SLOVAKIA = "Slovakia";
    public static final String NATION_NAME_ROMANIA = "Romania";
    public static final String NATION_NAME_HUNGARY = "Hungary";
    public static final String NATION_NAME_ICELAND = "Iceland";
    public static final String NATION_NAME_UKRAINE = "Ukraine";
    public static final String NATION_NAME_IRELAND = "Ireland";
    public static final String NATION_NAME_WELSH = "Welsh";
    /**
     * The only value in this group with a space. Code that splits or joins names on spaces will
     * treat it as two words.
     */
    public static final String NATION_NAME_NORTHERN_IRELAND = "Northern Ireland";


    /**
     * A non-ASCII literal. It compares equal only if javac reads this source in the encoding it
     * was saved in, since a mismatched -encoding setting would change the string's characters.
     */
    public static final String HOME_PAGE_TEXT_NAV_SHOUYE = "首页";
	/**
	 * All flags here are lowercase except "EPGList". Because equals is case-sensitive, "epglist"
	 * would not match HOME_PAGE_FLAG_ACTION_EPGLIST.
	 */
	public static final String HOME_PAGE_FLAG_USER_CENTER = "yonghuzhongxin";//用户中心
	public static final String HOME_PAGE_FLAG_APP_STORE = "yingyongshangcheng";//应用商城
	public static final String HOME_PAGE_FLAG_ACTION_DETAIL = "detail";//跳转点播详情
	public static final String HOME_PAGE_FLAG_ACTION_EPGLIST = "EPGList";//跳转直播列表
	public static final String HOME_PAGE_FLAG_WECHAT_TV = "weixindianshi";//微信电视

    /**
     * Values are lowercase with underscores for spaces and follow the constant's own suffix, e.g.
     * OLYMPIC_NATION_NAME_COSTA_RICA is "costa_rica". This lets a value be used directly as a
     * lowercase key.
     */
    public static final String OLYMPIC_NATION_NAME_AFGHANISTAN = "afghanistan";
    public static final String OLYMPIC_NATION_NAME_ALBANIA = "albania";
    public static final String OLYMPIC_NATION_NAME_ALGERIA = "algeria";
    public static final String OLYMPIC_NATION_NAME_AMERICAN_SAMOA = "american_samoa";
    public static final String OLYMPIC_NATION_NAME_ANDORRA = "andorra";
    public static final String OLYMPIC_NATION_NAME_ANGOLA = "angola";
    public static final String OLYMPIC_NATION_NAME_ANTIGUA_AND_BARBUDA = "antigua_and_barbuda";
    public static final String OLYMPIC_NATION_NAME_ARGENTINA = "argentina";
    public static final String OLYMPIC_NATION_NAME_ARMENIA = "armenia";
    public static final String OLYMPIC_NATION_NAME_ARUBA = "aruba";
    public static final String OLYMPIC_NATION_NAME_AUSTRALIA = "australia";
    public static final String OLYMPIC_NATION_NAME_AUSTRIA = "austria";
    public static final String OLYMPIC_NATION_NAME_AZERBAIJAN = "azerbaijan";
    public static final String OLYMPIC_NATION_NAME_BAHAMAS = "bahamas";
    public static final String OLYMPIC_NATION_NAME_BAHRAIN = "bahrain";
    public static final String OLYMPIC_NATION_NAME_BANGLADESH = "bangladesh";
    public static final String OLYMPIC_NATION_NAME_BARBADOS = "barbados";
    public static final String OLYMPIC_NATION_NAME_BELARUS = "belarus";
    public static final String OLYMPIC_NATION_NAME_BELGIUM = "belgium";
    public static final String OLYMPIC_NATION_NAME_BELIZE = "belize";
    public static final String OLYMPIC_NATION_NAME_BENIN = "benin";
    public static final String OLYMPIC_NATION_NAME_BERMUDA = "bermuda";
    public static final String OLYMPIC_NATION_NAME_BHUTAN = "bhutan";
    public static final String OLYMPIC_NATION_NAME_BOLIVIA = "bolivia";
    public static final String OLYMPIC_NATION_NAME_BOSNIA_AND_HERZEGOVINA = "bosnia_and_herzegovina";
    public static final String OLYMPIC_NATION_NAME_BOTSWANA = "botswana";
    public static final String OLYMPIC_NATION_NAME_BRAZIL = "brazil";
    public static final String OLYMPIC_NATION_NAME_BRITISH_VIRGIN_ISLANDS = "british_virgin_islands";
    public static final String OLYMPIC_NATION_NAME_BRUNEI_DARUSSALAM = "brunei_darussalam";
    public static final String OLYMPIC_NATION_NAME_BULGARIA = "bulgaria";
    public static final String OLYMPIC_NATION_NAME_BURKINA_FASO = "burkina_faso";
    public static final String OLYMPIC_NATION_NAME_BURUNDI = "burundi";
    public static final String OLYMPIC_NATION_NAME_CAMBODIA = "cambodia";
    public static final String OLYMPIC_NATION_NAME_CAMEROON = "cameroon";
    public static final String OLYMPIC_NATION_NAME_CANADA = "canada";
    public static final String OLYMPIC_NATION_NAME_CAPE_VERDE = "cape_verde";
    public static final String OLYMPIC_NATION_NAME_CAYMAN_ISLANDS = "cayman_islands";
    public static final String OLYMPIC_NATION_NAME_CENTRAL_AFRICAN_REPUBLIC = "central_african_republic";
    public static final String OLYMPIC_NATION_NAME_CHAD = "chad";
    public static final String OLYMPIC_NATION_NAME_CHILE = "chile";
    public static final String OLYMPIC_NATION_NAME_CHINA = "china";
    public static final String OLYMPIC_NATION_NAME_CHINESE_TAIPEI = "chinese_taipei";
    public static final String OLYMPIC_NATION_NAME_COLOMBIA = "colombia";
    public static final String OLYMPIC_NATION_NAME_COMOROS = "comoros";
    public static final String OLYMPIC_NATION_NAME_CONGO = "congo";
    public static final String OLYMPIC_NATION_NAME_CONGO_THE_DEM_REPUBLIC_OF = "congo_the_dem_republic_of";
    public static final String OLYMPIC_NATION_NAME_COOK_ISLANDS = "cook_islands";
    public static final String OLYMPIC_NATION_NAME_COSTA_RICA = "costa_rica";
    public static final String OLYMPIC_NATION_NAME_CROATIA = "croatia";
    public static final String OLYMPIC_NATION_NAME_CUBA = "cuba";
    public static final String OLYMPIC_NATION_NAME_CYPRUS = "cyprus";
    public static final String OLYMPIC_NATION_NAME_CZECH_REPUBLIC = "czech_republic";
    public static final String OLYMPIC_NATION_NAME_DENMARK = "denmark";
    public static final String OLYMPIC_NATION_NAME_DJIBOUTI = "djibouti";
    public static final String OLYMPIC_NATION_NAME_DOMINICA = "dominica";
    public static final String OLYMPIC_NATION_NAME_DOMINICAN_REPUBLIC = "dominican_republic";
    public static final String OLYMPIC_NATION_NAME_ECUADOR = "ecuador";
    public static final String OLYMPIC_NATION_NAME_EGYPT = "egypt";
    public static final String OLYMPIC_NATION_NAME_EL_SALVADOR = "el_salvador";
    public static final String OLYMPIC_NATION_NAME_EQUATORIAL_GUINEA = "equatorial_guinea";
    public static final String OLYMPIC_NATION_NAME_ERITREA = "eritrea";
    public static final String OLYMPIC_NATION_NAME_ESTONIA = "estonia";
    public static final String OLYMPIC_NATION_NAME_ETHIOPIA = "ethiopia";
    public static final String OLYMPIC_NATION_NAME_FEDERATED_STATES_OF_MICRONESIA = "federated_states_of_micronesia";
    public static final String OLYMPIC_NATION_NAME_FIJI = "fiji";
    public static final String OLYMPIC_NATION_NAME_FINLAND = "finland";
    public static final String OLYMPIC_NATION_NAME_FORMER_YUGOSLAV_REPUBLIC_OF_MACEDONIA = "former_yugoslav_republic_of_macedonia";
    public static final String OLYMPIC_NATION_NAME_FRANCE = "france";
    public static final String OLYMPIC_NATION_NAME_GABON = "gabon";
    public static final String OLYMPIC_NATION_NAME_GAMBIA = "gambia";
    public static final String OLYMPIC_NATION_NAME_GEORGIA = "georgia";
    public static final String OLYMPIC_NATION_NAME_GERMANY = "germany";
    public static final String OLYMPIC_NATION_NAME_GHANA = "ghana";
    public static final String OLYMPIC_NATION_NAME_GREAT_BRITAIN = "great_britain";
    public static final String OLYMPIC_NATION_NAME_GREECE = "greece";
    public static final String OLYMPIC_NATION_NAME_GRENADA = "grenada";
    public static final String OLYMPIC_NATION_NAME_GUAM = "guam";
    public static final String OLYMPIC_NATION_NAME_GUATEMALA = "guatemala";
    public static final String OLYMPIC_NATION_NAME_GUINEA = "guinea";
    public static final String OLYMPIC_NATION_NAME_GUINEA_BISSAU = "guinea_bissau";
    public static final String OLYMPIC_NATION_NAME_GUYANA = "guyana";
    public static final String OLYMPIC_NATION_NAME_HAITI = "haiti";
    public static final String OLYMPIC_NATION_NAME_HONDURAS = "honduras";
    public static final String OLYMPIC_NATION_NAME_HONG_KONG_CHINA = "hong_kong_china";
    public static final String OLYMPIC_NATION_NAME_HUNGARY = "hungary";
    public static final String OLYMPIC_NATION_NAME_ICELAND = "iceland";
    public static final String OLYMPIC_NATION_NAME_INDIA = "india";
    public static final String OLYMPIC_NATION_NAME_INDONESIA = "indonesia";
    public static final String OLYMPIC_NATION_NAME_IRAN_ISLAMIC_REPUBLIC_OF = "iran_islamic_republic_of";
    public static final String OLYMPIC_NATION_NAME_IRAQ = "iraq";
    public static final String OLYMPIC_NATION_NAME_IRELAND = "ireland";
    public static final String OLYMPIC_NATION_NAME_ISRAEL = "israel";
    public static final String OLYMPIC_NATION_NAME_ITALY = "italy";
    public static final String OLYMPIC_NATION_NAME_IVORY_COAST = "ivory_coast";
    public static final String OLYMPIC_NATION_NAME_JAMAICA = "jamaica";
    public static final String OLYMPIC_NATION_NAME_JAPAN = "japan";
    public static final String OLYMPIC_NATION_NAME_JORDAN = "jordan";
    public static final String OLYMPIC_NATION_NAME_KAZAKHSTAN = "kazakhstan";
    public static final String OLYMPIC_NATION_NAME_KENYA = "kenya";
    public static final String OLYMPIC_NATION_NAME_KIRIBATI = "kiribati";
    public static final String OLYMPIC_NATION_NAME_KOREA_DEMO_PEOPLES_REP_OF = "korea_demo_peoples_rep_of";
    public static final String OLYMPIC_NATION_NAME_KOREA_REPUBLIC_OF = "korea_republic_of";
    public static final String OLYMPIC_NATION_NAME_KOSOVO_PROVISIONALLY_RECOGNISED = "kosovo_provisionally_recognised";
    public static final String OLYMPIC_NATION_NAME_KUWAIT = "kuwait";
    public static final String OLYMPIC_NATION_NAME_KYRGYZSTAN = "kyrgyzstan";
    public static final String OLYMPIC_NATION_NAME_LAO_PEOPLES_DEMOCRATIC_REPUBLIC = "lao_peoples_democratic_republic";
    public static final String OLYMPIC_NATION_NAME_LATVIA = "latvia";
    public static final String OLYMPIC_NATION_NAME_LEBANON = "lebanon";
    public static final String OLYMPIC_NATION_NAME_LESOTHO = "lesotho";
    public static final String OLYMPIC_NATION_NAME_LIBERIA = "liberia";
    public static final String OLYMPIC_NATION_NAME_LIBYA = "libya";
    public static final String OLYMPIC_NATION_NAME_LIECHTENSTEIN = "liechtenstein";
    public static final String OLYMPIC_NATION_NAME_LITHUANIA = "lithuania";
    public static final String OLYMPIC_NATION_NAME_LUXEMBOURG = "luxembourg";
    public static final String OLYMPIC_NATION_NAME_MADAGASCAR = "madagascar";
    public static final String OLYMPIC_NATION_NAME_MALAWI = "malawi";
    public static final String OLYMPIC_NATION_NAME_MALAYSIA = "malaysia";
    public static final String OLYMPIC_NATION_NAME_MALDIVES = "maldives";
    public static final String OLYMPIC_NATION_NAME_MALI = "mali";
    public static final String OLYMPIC_NATION_NAME_MALTA = "malta";
    public static final String OLYMPIC_NATION_NAME_MARSHALL_ISLANDS = "marshall_islands";
    public static final String OLYMPIC_NATION_NAME_MAURITANIA = "mauritania";
    public static final String OLYMPIC_NATION_NAME_MAURITIUS = "mauritius";
    public static final String OLYMPIC_NATION_NAME_MEXICO = "mexico";
    public static final String OLYMPIC_NATION_NAME_MOLDOVA_REPUBLIC_OF = "moldova_republic_of";
    public static final String OLYMPIC_NATION_NAME_MONACO = "monaco";
    public static final String OLYMPIC_NATION_NAME_MONGOLIA = "mongolia";
    public static final String OLYMPIC_NATION_NAME_MONTENEGRO_REPUBLIC_OF = "montenegro_republic_of";
    public static final String OLYMPIC_NATION_NAME_MOROCCO = "morocco";
    public static final String OLYMPIC_NATION_NAME_MOZAMBIQUE = "mozambique";
    public static final String OLYMPIC_NATION_NAME_MYANMAR = "myanmar";
    public static final String OLYMPIC_NATION_NAME_NAMIBIA = "namibia";
    public static final String OLYMPIC_NATION_NAME_NAURU = "nauru";
    public static final String OLYMPIC_NATION_NAME_NEPAL = "nepal";
    public static final String OLYMPIC_NATION_NAME_NETHERLANDS = "netherlands";
    public static final String OLYMPIC_NATION_NAME_NEW_ZEALAND = "new_zealand";
    public static final String OLYMPIC_NATION_NAME_NICARAGUA = "nicaragua";
    public static final String OLYMPIC_NATION_NAME_NIGER = "niger";
    public static final String OLYMPIC_NATION_NAME_NIGERIA = "nigeria";
    public static final String OLYMPIC_NATION_NAME_NORWAY = "norway";
    public static final String OLYMPIC_NATION_NAME_OMAN = "oman";
    public static final String OLYMPIC_NATION_NAME_PAKISTAN = "pakistan";
    public static final String OLYMPIC_NATION_NAME_PALAU = "palau";
    public static final String OLYMPIC_NATION_NAME_PALESTINE = "palestine";
    public static final String OLYMPIC_NATION_NAME_PANAMA = "panama";
    public static final String OLYMPIC_NATION_NAME_PAPUA_NEW_GUINEA = "papua_new_guinea";
    public static final String OLYMPIC_NATION_NAME_PARAGUAY = "paraguay";
    public static final String OLYMPIC_NATION_NAME_PERU = "peru";
    public static final String OLYMPIC_NATION_NAME_PHILIPPINES = "philippines";
    public static final String OLYMPIC_NATION_NAME_POLAND = "poland";
    public static final String OLYMPIC_NATION_NAME_PORTUGAL = "portugal";
    public static final String OLYMPIC_NATION_NAME_PUERTO_RICO = "puerto_rico";
    public static final String OLYMPIC_NATION_NAME_QATAR = "qatar";
    public static final String OLYMPIC_NATION_NAME_ROMANIA = "romania";
    public static final String OLYMPIC_NATION_NAME_RUSSIAN_FEDERATION = "russian_federation";
    public static final String OLYMPIC_NATION_NAME_RWANDA = "rwanda";
    public static final String OLYMPIC_NATION_NAME_SAINT_KITTS_AND_NEVIS = "saint_kitts_and_nevis";
    public static final String OLYMPIC_NATION_NAME_SAINT_LUCIA = "saint_lucia";
    public static final String OLYMPIC_NATION_NAME_SAMOA = "samoa";
    public static final String OLYMPIC_NATION_NAME_SAN_MARINO = "san_marino";
    public static final String OLYMPIC_NATION_NAME_SAO_TOME_AND_PRINCIPE = "sao_tome_and_principe";
    public static final String OLYMPIC_NATION_NAME_SAUDI_ARABIA = "saudi_arabia";
    public static final String OLYMPIC_NATION_NAME_SENEGAL = "senegal";
    public static final String OLYMPIC_NATION_NAME_SERBIA_REPUBLIC_OF = "serbia_republic_of";
    public static final String OLYMPIC_NATION_NAME_SEYCHELLES = "seychelles";
    public static final String OLYMPIC_NATION_NAME_SIERRA_LEONE = "sierra_leone";
    public static final String OLYMPIC_NATION_NAME_SINGAPORE = "singapore";
    public static final String OLYMPIC_NATION_NAME_SLOVAKIA = "slovakia";
    public static final String OLYMPIC_NATION_NAME_SLOVENIA = "slovenia";
    public static final String OLYMPIC_NATION_NAME_SOLOMON_ISLANDS = "solomon_islands";
    public static final String OLYMPIC_NATION_NAME_SOMALIA = "somalia";
    public static final String OLYMPIC_NATION_NAME_SOUTH_AFRICA = "south_africa";
    public static final String OLYMPIC_NATION_NAME_SOUTH_SUDAN = "south_sudan";
    public static final String OLYMPIC_NATION_NAME_SPAIN = "spain";
    public static final String OLYMPIC_NATION_NAME_SRI_LANKA = "sri_lanka";
    public static final String OLYMPIC_NATION_NAME_ST_VINCENT_AND_THE_GRENADINES = "st_vincent_and_the_grenadines";
    public static final String OLYMPIC_NATION_NAME_SUDAN = "sudan";
    public static final String OLYMPIC_NATION_NAME_SURINAME = "suriname";
    public static final String OLYMPIC_NATION_NAME_SWAZILAND = "swaziland";
    public static final String OLYMPIC_NATION_NAME_SWEDEN = "sweden";
    public static final String OLYMPIC_NATION_NAME_SWITZERLAND = "switzerland";
    public static final String OLYMPIC_NATION_NAME_SYRIAN_ARAB_REPUBLIC = "syrian_arab_republic";
    public static final String OLYMPIC_NATION_NAME_TAJIKISTAN = "tajikistan";
    public static final String OLYMPIC_NATION_NAME_TANZANIA_UNITED_REPUBLIC_OF = "tanzania_united_republic_of";
    public static final String OLYMPIC_NATION_NAME_THAILAND = "thailand";
    public static final String OLYMPIC_NATION_NAME_TIMOR_LESTE_DEMOCRATIC_REP_OF = "timor_leste_democratic_rep_of";
    public static final String OLYMPIC_NATION_NAME_TOGO = "togo";
    public static final String OLYMPIC_NATION_NAME_TONGA = "tonga";
    public static final String OLYMPIC_NATION_NAME_TRINIDAD_AND_TOBAGO = "trinidad_and_tobago";
    public static final String OLYMPIC_NATION_NAME_TUNISIA = "tunisia";
    public static final String OLYMPIC_NATION_NAME_TURKEY = "turkey";
    public static final String OLYMPIC_NATION_NAME_TURKMENISTAN = "turkmenistan";
    public static final String OLYMPIC_NATION_NAME_TUVALU = "tuvalu";
    public static final String OLYMPIC_NATION_NAME_UGANDA = "uganda";
    public static final String OLYMPIC_NATION_NAME_UKRAINE = "ukraine";
    public static final String OLYMPIC_NATION_NAME_UNITED_ARAB_EMIRATES = "united_arab_emirates";
    public static final String OLYMPIC_NATION_NAME_UNITED_STATES_OF_AMERICA = "united_states_of_america";
    public static final String OLYMPIC_NATION_NAME_URUGUAY = "uruguay";
    public static final String OLYMPIC_NATION_NAME_UZBEKSTAN = "uzbekstan";
    public static final String OLYMPIC_NATION_NAME_VANUATU = "vanuatu";
    public static final String OLYMPIC_NATION_NAME_VENEZUELA = "venezuela";
    public static final String OLYMPIC_NATION_NAME_VIETNAM = "vietnam";
    public static final String OLYMPIC_NATION_NAME_VIRGIN_ISLANDS_US = "virgin_islands_us";
    public static final String OLYMPIC_NATION_NAME_YEMEN = "yemen";
    public static final String OLYMPIC_NATION_NAME_ZAMBIA = "zambia";
    public static final String OLYMPIC_NATION_NAME_ZIMBABWE = "zimbabwe";


    /**
     * Powers of two from 32 to 2048, except BUFFER_SIZE_20K, which is 20 × 1024 = 20480 and not a
     * power of two.
     */
    public static final int BUFFER_SIZE_32 = 32;
    public static final int BUFFER_SIZE_64 = 64;
    public static final int BUFFER_SIZE_128 = 128;
    public static final int BUFFER_SIZE_256 = 256;
    public static final int BUFFER_SIZE_1K = 1024;
    public static final int BUFFER_SIZE_2K = 2048;
    public static final int BUFFER_SIZE_20K = 20480;
    /**
     * The value "actions" differs from EXTERNAL_REDIRECT_ACTION_KEY's "action" by one trailing
     * letter, so a lookup using one key never finds an entry stored under the other.
     */
    public static final String EXTERNAL_REDIRECT_ACTION_KEY_HISENSE = "actions";
    //action
    public static final String EXTERNAL_REDIRECT_ACTION_KEY = "action";
    /**
     * Action values are matched as exact, case-sensitive text. "narBar" here and "narBarId" below
     * must keep their spelling for a comparison to succeed.
     */
    public static final String EXTERNAL_REDIRECT_ACTION_PROGRAMSET = "programset";
    public static final String EXTERNAL_REDIRECT_ACTION_NAVBAR = "narBar";
    public static final String EXTERNAL_REDIRECT_ACTION_PLAY = "play";
    public static final String EXTERNAL_REDIRECT_ACTION_TOPIC = "topic";
    public static final String EXTERNAL_REDIRECT_ACTION_LIVE = "live";
    public static final String EXTERNAL_REDIRECT_ACTION_COLUMN = "column";

    /**
     * "params" is the container key, and the three keys after it name ids inside it. The spelling
     * and case of each must match exactly.
     */
    public static final String EXTERNAL_REDIRECT_PARAMS_KEY = "params";
    public static final String EXTERNAL_REDIRECT_PARAMS_NAVBAR_ID = "narBarId";
    public static final String EXTERNAL_REDIRECT_PARAMS_TOPIC_ID = "topicId";
    public static final String EXTERNAL_REDIRECT_PARAMS_PROGRAMSETID = "programSetId";
    public static final String HOST_NAME = "host";

    /**
     * Two keys that differ only by the letter c, so "ltzh" and "ltzch" never compare equal.
     */
    public static final String KEY_TYPEFACE_LTZH = "ltzh";
    public static final String KEY_TYPEFACE_LTZCH = "ltzch";

    /**
     * Null until assigned. Only the ltzch key has a matching Typeface field; none is declared for
     * KEY_TYPEFACE_LTZH.
     */
    public static Typeface TYPEFACE_LTZCH;

    //use for user center
    public static Map<String, String> USERCENTER_INFO = new HashMap<>();

    //默认推荐的自有的剧ID
    public static final int PROGRAM_SERIES_ID_OF_RECOMMEND_ONE = 762535;
    /**
     * Series IDs stored as int literals, together with the first one above. Code that needs them
     * as text must convert, e.g. String.valueOf(1087763) gives "1087763".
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
    //home 页面打开的方式
    public static final int HOST_INTERFACE_ENTER_CHANNEL_PAGE = 10;//进入直播
    /**
     * Positions run 1 to 9. Eleven recommended-series IDs are declared above, and nothing here
     * pairs a position with an ID.
     */
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_ONE = 1;//显示第一个推荐项
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_TWO = 2;//显示第二个推荐项
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_THREE = 3;//显示第三个推荐项
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_FOUR = 4;//显示第四个推荐项
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_FIVE = 5;//显示第五个推荐项
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_SIX = 6;//显示第六个推荐项
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_SEVEN = 7;//显示第七个推荐项
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_EIGHT = 8;//显示第八个推荐项
    public static final int HOST_INTERFACE_DISP_RECOMMENT_POS_NINE = 9;//显示第九个推荐项

    /**
     * 11 follows the channel-page code 10 and precedes the search code 12, keeping the 1 to 12
     * range free of repeats.
     */
    public static final int HOST_INTERFACE_DISP_SETTING_PAGE = 11;// 显示设置


    public static final int HOST_INTERFACE_ENTER_SERACH_PAGE = 12;//启动搜索


    /**
     * Starts at 0, so adding or subtracting it leaves a millisecond timestamp unchanged until it
     * is assigned. As a long it holds offsets far beyond the int range.
     */
    public static long TIME_DIFF_IN_MILLSECONDS = 0;

    /**
     * A fair semaphore with one permit, so it works as a mutual-exclusion lock and waiting threads
     * acquire in arrival order. Every acquire must be paired with a release, ideally in a finally
     * block, or all later acquirers block forever. It does not track an owner: any thread may
     * release it, and a release without a prior acquire raises the permits to 2, letting two
     * threads in at once.
     */
    public static Semaphore mSemaphoreUnit = new Semaphore(1, true);

}
