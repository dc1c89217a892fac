/*
 * Holds two static lookup tables that turn a country or organisation label into a flag image
 * resource name. init fills one map from Chinese names to resource names, and another from short
 * letter codes to Chinese names. A code is therefore resolved in two hops: code to Chinese name,
 * then Chinese name to resource name. Both maps are static and shared by every caller, so
 * getInstance must run first and init must run before any lookup can succeed. The two exact
 * lookups return the string "0" instead of null when a key is missing, empty or unmatched, while
 * getLikeByMap returns every resource name whose Chinese key contains the given text.
 */
package tv.pelbevex.ifahomea.topic.template.templateranking;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * @description: 国家国旗的工具类.
 */
public class MedalNationalFlagUtil {
    /**
     * 国家中文名和画像资源名称对应的map.
     */
    private static Map<String, String> mFlagMap;

    /**
     * 国家代码和中文国家名对应的map.
     */
    private static Map<String, String> mNationalNameMap;


    /**
     * Lazily created single instance handed out by getInstance. The maps are static rather than
     * instance fields, so building this object matters mainly because its constructor allocates
     * mFlagMap.
     */
    private static MedalNationalFlagUtil mInstance;

    /**
     * Private so that getInstance is the only way to obtain an instance, which keeps the
     * constructor's reset of mFlagMap to a single run.
     */
    private MedalNationalFlagUtil() {
        // Every construction replaces mFlagMap with a new empty map and discards anything already
        // in it. This is why a second instance must never be built after init has filled the
        // table.
        mFlagMap = new HashMap<String, String>(256);
    }

    /**
     * Double-checked creation: the first null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each constructing
     * an instance. Without it, the second construction would empty mFlagMap again, possibly after
     * init had filled it.
     */
    public static MedalNationalFlagUtil getInstance() {
        if (mInstance == null) {
            synchronized (MedalNationalFlagUtil.class) {
                if (mInstance == null) {
                    mInstance = new MedalNationalFlagUtil();
                }
            }
        }

        // After the first call every caller gets this same object, but the maps are still empty
        // until someone calls init on it.
        return mInstance;
    }

    /**
     * @return void
     * @description 初始化国旗画像和国家名对应画像的资源
     */
    public void init() {

        // Lets init fill the flag map even if it is null at this point. Normally the constructor
        // has already allocated it.
        if (mFlagMap == null) {
            mFlagMap = new HashMap<String, String>();
        }

        // The code map is allocated only here, so until init runs it stays null, and
        // getNationalEnglishFlagByKey answers "0" for every code.
        if (mNationalNameMap == null) {
            mNationalNameMap = new HashMap<String, String>();
        }

        // 中文名字和图片资源对应的hashMap
        mFlagMap.put("阿富汗", "afghanistan");
        // Keys must match, character for character, the Chinese names stored as values in the code
        // map below, because getNationalEnglishFlagByKey chains the two maps. A name spelled
        // differently in the two tables breaks the chain and makes the code lookup return "0".
        // Calling init again re-puts the same pairs, and put overwrites, so repeated calls leave
        // the contents unchanged.
        mFlagMap.put("阿尔巴尼亚", "albania");
        mFlagMap.put("阿尔及利亚", "algeria");
        mFlagMap.put("美属萨摩亚", "american_samoa");
        mFlagMap.put("安道尔", "andorra");
        mFlagMap.put("安哥拉", "angola");
        mFlagMap.put("安提瓜和巴布达", "antigua_and_barbuda");
        mFlagMap.put("阿根廷", "argentina");
        mFlagMap.put("亚美尼亚", "armenia");
        mFlagMap.put("阿鲁巴", "aruba");
        mFlagMap.put("澳大利亚", "australia");
        mFlagMap.put("奥地利", "austria");
        mFlagMap.put("阿塞拜疆", "azerbaijan");
        mFlagMap.put("孟加拉", "bangladesh");
        mFlagMap.put("巴巴多斯", "barbados");
        mFlagMap.put("白俄罗斯", "belarus");
        mFlagMap.put("比利时", "belgium");
        mFlagMap.put("伯利兹", "belize");
        mFlagMap.put("贝宁", "benin");
        mFlagMap.put("百慕大", "bermuda");
        mFlagMap.put("不丹", "bhutan");
        mFlagMap.put("玻利维亚", "bolivia");
        mFlagMap.put("波斯尼亚和黑塞哥维那", "bosnia_and_herzegovina");
        mFlagMap.put("博茨瓦纳", "botswana");
        mFlagMap.put("巴西", "brazil");
        mFlagMap.put("英属维尔京群岛", "british_virgin_islands");
        mFlagMap.put("文莱", "brunei_darussalam");
        mFlagMap.put("保加利亚", "bulgaria");
        mFlagMap.put("布基纳法索", "burkina_faso");
        mFlagMap.put("布隆迪", "burundi");
        mFlagMap.put("柬埔寨", "cambodia");
        mFlagMap.put("喀麦隆", "cameroon");
        mFlagMap.put("加拿大", "canada");
        mFlagMap.put("佛得角", "cape_verde");
        mFlagMap.put("开曼群岛", "cayman_islands");
        mFlagMap.put("中非共和国", "central_african_republic");
        mFlagMap.put("乍得", "chad");
        mFlagMap.put("智利", "chile");
        // The code map sends "TPE" to this key, so getNationalEnglishFlagByKey("TPE") returns
        // "chinese_taipei".
        mFlagMap.put("中华台北", "chinese_taipei");
        mFlagMap.put("中国", "china");
        mFlagMap.put("哥伦比亚", "colombia");
        mFlagMap.put("科摩罗", "comoros");
        // The exact lookups keep this key and the shorter "刚果" apart. getLikeByMap("刚果") matches
        // both, because each key contains that text, and returns "congo_the_dem_republic_of" and
        // "congo" in map order.
        mFlagMap.put("刚果民主共和国", "congo_the_dem_republic_of");
        mFlagMap.put("刚果", "congo");
        mFlagMap.put("库克群岛", "cook_islands");
        mFlagMap.put("哥斯达黎加", "costa_rica");
        mFlagMap.put("克罗地亚", "croatia");
        mFlagMap.put("古巴", "cuba");
        // Two codes, "CZE" and "TCH", both translate to this name, so both resolve to
        // "czech_republic".
        mFlagMap.put("捷克斯洛伐克", "czech_republic");
        mFlagMap.put("塞浦路斯", "cyprus");
        mFlagMap.put("丹麦", "denmark");
        mFlagMap.put("吉布提", "djibouti");
        mFlagMap.put("多米尼加", "dominica");
        mFlagMap.put("多米尼加共和国", "dominican_republic");
        mFlagMap.put("厄瓜多尔", "ecuador");
        mFlagMap.put("埃及", "egypt");
        mFlagMap.put("萨尔瓦多", "el_salvador");
        mFlagMap.put("赤道几内亚", "equatorial_guinea");
        mFlagMap.put("厄立特里亚", "eritrea");
        mFlagMap.put("爱沙尼亚", "estonia");
        mFlagMap.put("埃塞俄比亚", "ethiopia");
        // The code map only produces the shorter "密克罗尼西亚" (for "FSM"). This longer key can
        // therefore be reached only by an exact Chinese-name lookup or by a substring search such
        // as getLikeByMap("密克罗尼西亚"), which returns both micronesia resource names.
        mFlagMap.put("密克罗尼西亚联邦", "federated_states_of_micronesia");
        mFlagMap.put("斐济", "fiji");
        mFlagMap.put("芬兰", "finland");
        mFlagMap.put("马其顿", "former_yugoslav_republic_of_macedonia");
        mFlagMap.put("法国", "france");
        mFlagMap.put("加蓬", "gabon");
        mFlagMap.put("冈比亚", "gambia");
        mFlagMap.put("格鲁吉亚", "georgia");
        mFlagMap.put("德国", "germany");
        mFlagMap.put("加纳", "ghana");
        mFlagMap.put("英国", "great_britain");
        mFlagMap.put("希腊", "greece");
        mFlagMap.put("格林纳达", "grenada");
        mFlagMap.put("关岛", "guam");
        mFlagMap.put("危地马拉", "guatemala");
        mFlagMap.put("几内亚比绍", "guinea_bissau");
        // Several keys contain this text. getLikeByMap("几内亚") therefore returns four names:
        // guinea_bissau, guinea, equatorial_guinea and papua_new_guinea.
        mFlagMap.put("几内亚", "guinea");
        mFlagMap.put("圭亚那", "guyana");
        // Because this key contains "中国", getLikeByMap("中国") returns both "china" and
        // "hong_kong_china", whereas the exact lookup of "中国" returns only "china".
        mFlagMap.put("中国香港", "hong_kong_china");
        mFlagMap.put("海地", "haiti");
        mFlagMap.put("洪都拉斯", "honduras");
        mFlagMap.put("匈牙利", "hungary");
        mFlagMap.put("冰岛", "iceland");
        mFlagMap.put("印度", "india");
        mFlagMap.put("印度尼西亚", "indonesia");
        mFlagMap.put("伊朗", "iran_islamic_republic_of");
        mFlagMap.put("伊拉克", "iraq");
        mFlagMap.put("爱尔兰", "ireland");
        mFlagMap.put("以色列", "israel");
        mFlagMap.put("科特迪瓦", "ivory_coast");
        mFlagMap.put("意大利", "italy");
        mFlagMap.put("牙买加", "jamaica");
        mFlagMap.put("日本", "japan");
        mFlagMap.put("约旦", "jordan");
        mFlagMap.put("哈萨克斯坦", "kazakhstan");
        mFlagMap.put("肯尼亚", "kenya");
        mFlagMap.put("基里巴斯", "kiribati");
        mFlagMap.put("韩国", "korea_republic_of");
        mFlagMap.put("朝鲜", "korea_demo_peoples_rep_of");
        mFlagMap.put("科索沃", "kosovo_provisionally_recognised");
        mFlagMap.put("科威特", "kuwait");
        mFlagMap.put("吉尔吉斯斯坦", "kyrgyzstan");
        mFlagMap.put("老挝", "lao_peoples_democratic_republic");
        mFlagMap.put("拉脱维亚", "latvia");
        mFlagMap.put("黎巴嫩", "lebanon");
        mFlagMap.put("莱索托", "lesotho");
        mFlagMap.put("利比里亚", "liberia");
        mFlagMap.put("利比亚", "libya");
        mFlagMap.put("列支敦士登", "liechtenstein");
        mFlagMap.put("立陶宛", "lithuania");
        mFlagMap.put("卢森堡", "luxembourg");
        mFlagMap.put("马拉维", "malawi");
        mFlagMap.put("马来西亚", "malaysia");
        mFlagMap.put("马达加斯加", "madagascar");
        mFlagMap.put("马尔代夫", "maldives");
        mFlagMap.put("马里", "mali");
        mFlagMap.put("马耳他", "malta");
        mFlagMap.put("马绍尔群岛", "marshall_islands");
        mFlagMap.put("马提尼克岛", "martinique");
        mFlagMap.put("毛里塔尼亚", "mauritania");
        mFlagMap.put("毛里求斯", "mauritius");
        mFlagMap.put("墨西哥", "mexico");
        mFlagMap.put("密克罗尼西亚", "micronesia");
        mFlagMap.put("摩尔多瓦", "moldova_republic_of");
        mFlagMap.put("摩纳哥", "monaco");
        mFlagMap.put("蒙古", "mongolia");
        mFlagMap.put("黑山", "montenegro_republic_of");
        mFlagMap.put("摩洛哥", "morocco");
        mFlagMap.put("莫桑比克", "mozambique");
        mFlagMap.put("缅甸", "myanmar");
        mFlagMap.put("纳米比亚", "namibia");
        mFlagMap.put("瑙鲁", "nauru");
        mFlagMap.put("尼泊尔", "nepal");
        mFlagMap.put("荷兰", "netherlands");
        mFlagMap.put("新西兰", "new_zealand");
        mFlagMap.put("尼加拉瓜", "nicaragua");
        mFlagMap.put("尼日尔", "niger");
        mFlagMap.put("尼日利亚", "nigeria");
        mFlagMap.put("挪威", "norway");
        mFlagMap.put("阿曼", "oman");
        mFlagMap.put("巴基斯坦", "pakistan");
        mFlagMap.put("帕劳", "palau");
        mFlagMap.put("巴勒斯坦", "palestine");
        mFlagMap.put("巴拿马", "panama");
        mFlagMap.put("巴布亚新几内亚", "papua_new_guinea");
        mFlagMap.put("巴拉圭", "paraguay");
        mFlagMap.put("秘鲁", "peru");
        mFlagMap.put("菲律宾", "philippines");
        mFlagMap.put("波兰", "poland");
        mFlagMap.put("葡萄牙", "portugal");
        mFlagMap.put("波多黎各", "puerto_rico");
        mFlagMap.put("卡塔尔", "qatar");
        mFlagMap.put("留尼汪岛", "reunion");
        mFlagMap.put("罗马尼亚", "romania");
        mFlagMap.put("卢旺达", "rwanda");
        mFlagMap.put("俄罗斯联邦", "russian_federation");
        mFlagMap.put("圣赫勒拿", "saint_helena");
        mFlagMap.put("圣基茨和尼维斯", "saint_kitts_and_nevis");
        mFlagMap.put("圣卢西亚", "saint_lucia");
        mFlagMap.put("萨摩亚", "samoa");
        mFlagMap.put("圣马力诺", "san_marino");
        mFlagMap.put("圣多美及普林西比", "sao_tome_and_principe");
        mFlagMap.put("沙特阿拉伯", "saudi_arabia");
        mFlagMap.put("塞内加尔", "senegal");
        mFlagMap.put("塞舌尔", "seychelles");
        mFlagMap.put("塞拉利昂", "sierra_leone");
        mFlagMap.put("新加坡", "singapore");
        mFlagMap.put("塞尔维亚", "serbia_republic_of");
        mFlagMap.put("斯洛伐克", "slovakia");
        mFlagMap.put("斯洛文尼亚", "slovenia");
        mFlagMap.put("所罗门群岛", "solomon_islands");
        mFlagMap.put("索马里", "somalia");
        mFlagMap.put("南非", "south_africa");
        mFlagMap.put("南苏丹", "south_sudan");
        mFlagMap.put("西班牙", "spain");
        mFlagMap.put("斯里兰卡", "sri_lanka");
        mFlagMap.put("圣文森特和格林纳丁斯", "st_vincent_and_the_grenadines");
        mFlagMap.put("苏丹", "sudan");
        mFlagMap.put("苏里南", "suriname");
        mFlagMap.put("斯威士兰", "swaziland");
        mFlagMap.put("瑞典", "sweden");
        mFlagMap.put("瑞士", "switzerland");
        mFlagMap.put("叙利亚", "syrian_arab_republic");
        mFlagMap.put("塔吉克斯坦", "tajikistan");
        mFlagMap.put("坦桑尼亚", "tanzania_united_republic_of");
        mFlagMap.put("泰国", "thailand");
        mFlagMap.put("特立尼达和多巴哥", "trinidad_and_tobago");
        mFlagMap.put("东帝汶", "timor_leste_democratic_rep_of");
        mFlagMap.put("多哥", "togo");
        mFlagMap.put("托克劳", "tokelau");
        mFlagMap.put("汤加", "tonga");
        mFlagMap.put("突尼斯", "tunisia");
        mFlagMap.put("土耳其", "turkey");
        mFlagMap.put("土库曼斯坦", "turkmenistan");
        mFlagMap.put("图瓦卢", "tuvalu");
        mFlagMap.put("乌干达", "uganda");
        mFlagMap.put("乌克兰", "ukraine");
        mFlagMap.put("阿联酋", "united_arab_emirates");
        mFlagMap.put("美国", "united_states_of_america");
        mFlagMap.put("乌拉圭", "uruguay");
        mFlagMap.put("乌兹别克斯坦", "uzbekistan");
        mFlagMap.put("瓦努阿图", "vanuatu");
        mFlagMap.put("委内瑞拉", "venezuela");
        mFlagMap.put("越南", "vietnam");
        mFlagMap.put("美属维尔京群岛", "virgin_islands_us");
        mFlagMap.put("也门", "yemen");
        mFlagMap.put("赞比亚", "zambia");
        mFlagMap.put("津巴布韦", "zimbabwe");


        // 国家/组织代码和中文名称对应的hashMap
        mNationalNameMap.put("AFG", "阿富汗");
        // Each value here is used as a key into mFlagMap. This name has no such key, so
        // getNationalEnglishFlagByKey("AHO") returns "0".
        mNationalNameMap.put("AHO", "荷属安的列斯");
        // Organisation codes share this map with country codes. Their Chinese names are not flag
        // keys, so a code like "AIBA" resolves to "0".
        mNationalNameMap.put("AIBA", "国际业余拳击协会");
        mNationalNameMap.put("ALB", "阿尔巴尼亚");
        mNationalNameMap.put("ALG", "阿尔及利亚");
        mNationalNameMap.put("AND", "安道尔");
        mNationalNameMap.put("ANG", "安哥拉");
        mNationalNameMap.put("ANT", "安提瓜和巴布达");
        // The combined name "澳大利亚/新西兰" is not a flag key, so "ANZ" gives "0" rather than either
        // country's flag.
        mNationalNameMap.put("ANZ", "澳大利亚/新西兰");
        mNationalNameMap.put("ARG", "阿根廷");
        mNationalNameMap.put("ARM", "亚美尼亚");
        mNationalNameMap.put("ARU", "阿鲁巴");
        mNationalNameMap.put("ASA", "美属萨摩亚");
        mNationalNameMap.put("AUS", "澳大利亚");
        mNationalNameMap.put("AUT", "奥地利");
        mNationalNameMap.put("AZE", "阿塞拜疆");
        // There is no "巴哈马" key in the flag map, so "BAH" resolves to "0". The same holds for
        // "BRN" and "巴林".
        mNationalNameMap.put("BAH", "巴哈马");
        mNationalNameMap.put("BAN", "孟加拉");
        mNationalNameMap.put("BAR", "巴巴多斯");
        mNationalNameMap.put("BDI", "布隆迪");
        mNationalNameMap.put("BEL", "比利时");
        mNationalNameMap.put("BEN", "贝宁");
        mNationalNameMap.put("BER", "百慕大");
        mNationalNameMap.put("BHU", "不丹");
        mNationalNameMap.put("BIH", "波斯尼亚和黑塞哥维那");
        mNationalNameMap.put("BIZ", "伯利兹");
        mNationalNameMap.put("BLR", "白俄罗斯");
        mNationalNameMap.put("BOL", "玻利维亚");
        mNationalNameMap.put("BOT", "博茨瓦纳");
        mNationalNameMap.put("BRA", "巴西");
        mNationalNameMap.put("BRN", "巴林");
        mNationalNameMap.put("BRU", "文莱");
        mNationalNameMap.put("BUL", "保加利亚");
        mNationalNameMap.put("BUR", "布基纳法索");
        mNationalNameMap.put("BWF", "世界羽毛球联合会");
        mNationalNameMap.put("CAF", "中非共和国");
        mNationalNameMap.put("CAM", "柬埔寨");
        mNationalNameMap.put("CAN", "加拿大");
        mNationalNameMap.put("CAY", "开曼群岛");
        mNationalNameMap.put("CGO", "刚果");
        mNationalNameMap.put("CHA", "乍得");
        mNationalNameMap.put("CHI", "智利");
        mNationalNameMap.put("CHN", "中国");
        // Names of groups that are not countries, such as this one, "EUN", "IOA", "IOP" and "ROT",
        // have no flag key and resolve to "0".
        mNationalNameMap.put("CIS", "独联体");
        mNationalNameMap.put("CIV", "科特迪瓦");
        mNationalNameMap.put("CMR", "喀麦隆");
        mNationalNameMap.put("COD", "刚果民主共和国");
        mNationalNameMap.put("COK", "库克群岛");
        mNationalNameMap.put("COL", "哥伦比亚");
        mNationalNameMap.put("COM", "科摩罗");
        mNationalNameMap.put("CPV", "佛得角");
        mNationalNameMap.put("CRC", "哥斯达黎加");
        mNationalNameMap.put("CRO", "克罗地亚");
        mNationalNameMap.put("CUB", "古巴");
        mNationalNameMap.put("CYP", "塞浦路斯");
        mNationalNameMap.put("CZE", "捷克斯洛伐克");
        mNationalNameMap.put("DEN", "丹麦");
        mNationalNameMap.put("DJI", "吉布提");
        mNationalNameMap.put("DMA", "多米尼加");
        mNationalNameMap.put("DOM", "多米尼加共和国");
        mNationalNameMap.put("ECU", "厄瓜多尔");
        mNationalNameMap.put("EGY", "埃及");
        mNationalNameMap.put("ERI", "厄立特里亚");
        mNationalNameMap.put("ESA", "萨尔瓦多");
        mNationalNameMap.put("ESP", "西班牙");
        mNationalNameMap.put("EST", "爱沙尼亚");
        mNationalNameMap.put("ETH", "埃塞俄比亚");
        mNationalNameMap.put("EUN", "联合代表队");
        mNationalNameMap.put("FEI", "国际马术联合会");
        mNationalNameMap.put("FIBA", "国际篮球联合会");
        mNationalNameMap.put("FIE", "国际击剑联合会");
        mNationalNameMap.put("FIFA", "国际足球联合会");
        mNationalNameMap.put("FIG", "国际体操联合会");
        mNationalNameMap.put("FIH", "国际曲棍球联合会");
        mNationalNameMap.put("FIJ", "斐济");
        // A few values are English text rather than Chinese names. None of them is a flag key, so
        // codes like "FIL", "FIS", "IBSF" and "ISU" resolve to "0".
        mNationalNameMap.put("FIL", "InternationalLugeFederation");
        mNationalNameMap.put("FIN", "芬兰");
        mNationalNameMap.put("FINA", "国际游泳联合会");
        mNationalNameMap.put("FIS", "InternationalSkiFederation");
        mNationalNameMap.put("FISA", "国际赛艇联合会");
        mNationalNameMap.put("FIVB", "国际排球联合会");
        mNationalNameMap.put("FRA", "法国");
        // Both "FRG" and "GER" map to "德国", so either code returns "germany".
        mNationalNameMap.put("FRG", "德国");
        mNationalNameMap.put("FSM", "密克罗尼西亚");
        mNationalNameMap.put("GAB", "加蓬");
        mNationalNameMap.put("GAM", "冈比亚");
        mNationalNameMap.put("GBR", "英国");
        mNationalNameMap.put("GBS", "几内亚比绍");
        // Codes whose names have no flag key, like this one, "URS" and "YUG", return "0" from the
        // code lookup.
        mNationalNameMap.put("GDR", "民主德国");
        mNationalNameMap.put("GEO", "格鲁吉亚");
        mNationalNameMap.put("GEQ", "赤道几内亚");
        mNationalNameMap.put("GER", "德国");
        mNationalNameMap.put("GHA", "加纳");
        mNationalNameMap.put("GRE", "希腊");
        mNationalNameMap.put("GRN", "格林纳达");
        mNationalNameMap.put("GUA", "危地马拉");
        mNationalNameMap.put("GUI", "几内亚");
        mNationalNameMap.put("GUM", "关岛");
        mNationalNameMap.put("GUY", "圭亚那");
        mNationalNameMap.put("HAI", "海地");
        mNationalNameMap.put("HKG", "中国香港");
        mNationalNameMap.put("HON", "洪都拉斯");
        mNationalNameMap.put("HUN", "匈牙利");
        mNationalNameMap.put("IAAF", "国际田径联合会");
        mNationalNameMap.put("IBSF", "InternationalBobsleighandSkeletonFederation");
        mNationalNameMap.put("IBU", "InternationalBiathlonUnion");
        mNationalNameMap.put("ICF", "国际皮划艇联合会");
        mNationalNameMap.put("IGF", "国际高尔夫联合会");
        mNationalNameMap.put("IHF", "国际手球联合会");
        mNationalNameMap.put("IIHF", "InternationalIceHockeyFederation");
        mNationalNameMap.put("IJF", "国际柔道联合会");
        mNationalNameMap.put("INA", "印度尼西亚");
        mNationalNameMap.put("IND", "印度");
        mNationalNameMap.put("IOA", "个人名义参赛运动员");
        mNationalNameMap.put("IOP", "独立参会者");
        mNationalNameMap.put("IRI", "伊朗");
        mNationalNameMap.put("IRL", "爱尔兰");
        mNationalNameMap.put("IRQ", "伊拉克");
        mNationalNameMap.put("ISL", "冰岛");
        mNationalNameMap.put("ISR", "以色列");
        mNationalNameMap.put("ISSF", "国际射击运动联合会");
        mNationalNameMap.put("ISU", "InternationalSkatingUnion");
        mNationalNameMap.put("ISV", "美属维尔京群岛");
        mNationalNameMap.put("ITA", "意大利");
        mNationalNameMap.put("ITF", "国际网球联合会");
        mNationalNameMap.put("ITTF", "国际乒乓球联合会");
        mNationalNameMap.put("ITU", "国际铁人三项联盟");
        mNationalNameMap.put("IVB", "英属维尔京群岛");
        mNationalNameMap.put("IWF", "国际举重联合会");
        mNationalNameMap.put("JAM", "牙买加");
        mNationalNameMap.put("JOR", "约旦");
        mNationalNameMap.put("JPN", "日本");
        mNationalNameMap.put("KAZ", "哈萨克斯坦");
        mNationalNameMap.put("KEN", "肯尼亚");
        mNationalNameMap.put("KGZ", "吉尔吉斯斯坦");
        mNationalNameMap.put("KIR", "基里巴斯");
        mNationalNameMap.put("KOR", "韩国");
        mNationalNameMap.put("KOS", "科索沃");
        mNationalNameMap.put("KSA", "沙特阿拉伯");
        mNationalNameMap.put("KUW", "科威特");
        mNationalNameMap.put("LAO", "老挝");
        mNationalNameMap.put("LAT", "拉脱维亚");
        mNationalNameMap.put("LBA", "利比亚");
        mNationalNameMap.put("LBR", "利比里亚");
        mNationalNameMap.put("LCA", "圣卢西亚");
        mNationalNameMap.put("LES", "莱索托");
        mNationalNameMap.put("LIB", "黎巴嫩");
        mNationalNameMap.put("LIE", "列支敦士登");
        mNationalNameMap.put("LTU", "立陶宛");
        mNationalNameMap.put("LUX", "卢森堡");
        mNationalNameMap.put("MAD", "马达加斯加");
        mNationalNameMap.put("MAR", "摩洛哥");
        mNationalNameMap.put("MAS", "马来西亚");
        mNationalNameMap.put("MAW", "马拉维");
        mNationalNameMap.put("MDA", "摩尔多瓦");
        mNationalNameMap.put("MDV", "马尔代夫");
        mNationalNameMap.put("MEX", "墨西哥");
        mNationalNameMap.put("MGL", "蒙古");
        mNationalNameMap.put("MHL", "马绍尔群岛");
        mNationalNameMap.put("MKD", "马其顿");
        mNationalNameMap.put("MLI", "马里");
        mNationalNameMap.put("MLT", "马耳他");
        mNationalNameMap.put("MNE", "黑山");
        mNationalNameMap.put("MON", "摩纳哥");
        mNationalNameMap.put("MOZ", "莫桑比克");
        mNationalNameMap.put("MRI", "毛里求斯");
        mNationalNameMap.put("MTN", "毛里塔尼亚");
        mNationalNameMap.put("MYA", "缅甸");
        mNationalNameMap.put("NAM", "纳米比亚");
        mNationalNameMap.put("NCA", "尼加拉瓜");
        mNationalNameMap.put("NED", "荷兰");
        mNationalNameMap.put("NEP", "尼泊尔");
        mNationalNameMap.put("NGR", "尼日利亚");
        mNationalNameMap.put("NIG", "尼日尔");
        mNationalNameMap.put("NOR", "挪威");
        mNationalNameMap.put("NRU", "瑙鲁");
        mNationalNameMap.put("NZL", "新西兰");
        mNationalNameMap.put("OMA", "阿曼");
        mNationalNameMap.put("PAK", "巴基斯坦");
        mNationalNameMap.put("PAN", "巴拿马");
        mNationalNameMap.put("PAR", "巴拉圭");
        mNationalNameMap.put("PER", "秘鲁");
        mNationalNameMap.put("PHI", "菲律宾");
        mNationalNameMap.put("PLE", "巴勒斯坦");
        mNationalNameMap.put("PLW", "帕劳");
        mNationalNameMap.put("PNG", "巴布亚新几内亚");
        mNationalNameMap.put("POL", "波兰");
        mNationalNameMap.put("POR", "葡萄牙");
        mNationalNameMap.put("PRK", "朝鲜");
        mNationalNameMap.put("PUR", "波多黎各");
        mNationalNameMap.put("QAT", "卡塔尔");
        mNationalNameMap.put("ROT", "难民奥林匹克运动队");
        mNationalNameMap.put("ROU", "罗马尼亚");
        mNationalNameMap.put("RSA", "南非");
        mNationalNameMap.put("RUS", "俄罗斯联邦");
        mNationalNameMap.put("RWA", "卢旺达");
        mNationalNameMap.put("SAM", "萨摩亚");
        // "SCG" and "SRB" share the name "塞尔维亚", so both codes resolve to "serbia_republic_of".
        mNationalNameMap.put("SCG", "塞尔维亚");
        mNationalNameMap.put("SEN", "塞内加尔");
        mNationalNameMap.put("SEY", "塞舌尔");
        mNationalNameMap.put("SIN", "新加坡");
        mNationalNameMap.put("SKN", "圣基茨和尼维斯");
        mNationalNameMap.put("SLE", "塞拉利昂");
        mNationalNameMap.put("SLO", "斯洛文尼亚");
        mNationalNameMap.put("SMR", "圣马力诺");
        mNationalNameMap.put("SOL", "所罗门群岛");
        mNationalNameMap.put("SOM", "索马里");
        mNationalNameMap.put("SRB", "塞尔维亚");
        mNationalNameMap.put("SRI", "斯里兰卡");
        mNationalNameMap.put("SSD", "南苏丹");
        mNationalNameMap.put("STP", "圣多美及普林西比");
        mNationalNameMap.put("SUD", "苏丹");
        mNationalNameMap.put("SUI", "瑞士");
        mNationalNameMap.put("SUR", "苏里南");
        mNationalNameMap.put("SVK", "斯洛伐克");
        mNationalNameMap.put("SWE", "瑞典");
        mNationalNameMap.put("SWZ", "斯威士兰");
        mNationalNameMap.put("SYR", "叙利亚");
        // "塔希提" has no flag key, so "TAH" returns "0".
        mNationalNameMap.put("TAH", "塔希提");
        mNationalNameMap.put("TAN", "坦桑尼亚");
        mNationalNameMap.put("TCH", "捷克斯洛伐克");
        mNationalNameMap.put("TGA", "汤加");
        mNationalNameMap.put("THA", "泰国");
        mNationalNameMap.put("TJK", "塔吉克斯坦");
        mNationalNameMap.put("TKM", "土库曼斯坦");
        mNationalNameMap.put("TLS", "东帝汶");
        mNationalNameMap.put("TOG", "多哥");
        mNationalNameMap.put("TPE", "中华台北");
        mNationalNameMap.put("TTO", "特立尼达和多巴哥");
        mNationalNameMap.put("TUN", "突尼斯");
        mNationalNameMap.put("TUR", "土耳其");
        mNationalNameMap.put("TUV", "图瓦卢");
        mNationalNameMap.put("UAE", "阿联酋");
        mNationalNameMap.put("UCI", "国际自行车联盟");
        mNationalNameMap.put("UGA", "乌干达");
        mNationalNameMap.put("UIPM", "国际现代五项联盟");
        mNationalNameMap.put("UKR", "乌克兰");
        mNationalNameMap.put("URS", "苏联");
        mNationalNameMap.put("URU", "乌拉圭");
        mNationalNameMap.put("USA", "美国");
        mNationalNameMap.put("UWW", "世界摔跤联合会");
        mNationalNameMap.put("UZB", "乌兹别克斯坦");
        mNationalNameMap.put("VAN", "瓦努阿图");
        mNationalNameMap.put("VEN", "委内瑞拉");
        mNationalNameMap.put("VIE", "越南");
        mNationalNameMap.put("VIN", "圣文森特和格林纳丁斯");
        // Codes vary in length, and two-letter keys like this are matched exactly like the rest.
        // Lookups are case-sensitive, so "wa" or "W" returns "0".
        mNationalNameMap.put("WA", "世界射箭运动");
        mNationalNameMap.put("WR", "世界橄榄球运动");
        mNationalNameMap.put("WS", "世界帆船运动");
        mNationalNameMap.put("WTF", "世界跆拳道联合会");
        mNationalNameMap.put("YEM", "也门");
        mNationalNameMap.put("YUG", "南斯拉夫");
        mNationalNameMap.put("ZAM", "赞比亚");
        mNationalNameMap.put("ZIM", "津巴布韦");
    }

    /**
     * @param mWhich
     * @return - String
     * @description - 根据传递进来的名字取得对应的图片名字
     */
    public String getNationalChineseFlagByKey(String mWhich) {

        // A null or empty name short-circuits to the sentinel "0" rather than null, so callers
        // always receive a string. The same "0" also marks names that are not found.
        if (mWhich == null || mWhich.equals("")) {
            return "0";
        }

        // The match must be exact: "中国" returns "china", but " 中国" with a leading space returns
        // "0". Before init runs, the map exists but is empty, so every name falls through to "0".
        if (mFlagMap != null && mFlagMap.get(mWhich) != null) {
            return mFlagMap.get(mWhich);
        }

        // Reached for any name that is not a key, including names that only partly match.
        // getLikeByMap handles partial matches.
        return "0";
    }

    /**
     * @param mWhichNationalKey 国家/组织代码
     * @return 对应的图片名字, 找不到时返回 "0"
     */
    public String getNationalEnglishFlagByKey(String mWhichNationalKey) {

        // 参数判断
        if (mWhichNationalKey == null || mWhichNationalKey.equals("")) {
            // Uses the same sentinel as the Chinese-name lookup, so callers can check both
            // methods' results in the same way.
            return "0";
        }

        // hashMap判断
        if (mNationalNameMap == null || mNationalNameMap.get(mWhichNationalKey) == null) {
            // A null map means init has not run yet. An unknown or wrongly cased code such as
            // "chn" also ends here.
            return "0";
        }

        // 国家代码转成中文名字, 作为图片名字的查找key
        String mImageSourseNameKey = mNationalNameMap.get(mWhichNationalKey);

        // 翻译之后非空
        if (mImageSourseNameKey == null || mImageSourseNameKey.equals("")) {
            // Guards the translated name before the second hop. Every value init stores is
            // non-empty.
            return "0";
        }

        // Second hop: the Chinese name must also be a flag key. Trace: "CHN" gives "中国", which
        // gives "china". "FIFA" gives "国际足球联合会", which is not a flag key, so the result is "0".
        if (mFlagMap == null || mFlagMap.get(mImageSourseNameKey) == null) {
            return "0";
        }

        // The resource name comes from the same table the Chinese-name lookup uses, so a code and
        // its Chinese name always yield the same result.
        return mFlagMap.get(mImageSourseNameKey);
    }

    /**
     * @description 对于某些本地hashMap中不能精确搜索的字段, 按名字包含关系模糊查找.
     */
    public static List<String> getLikeByMap(String keyLike) {
        // A new synchronized Vector is built on every call, so the caller owns it and can change
        // it without touching mFlagMap.
        List<String> list = new Vector<String>();
        // Being static, this method reads the shared map directly. getInstance must already have
        // run so that mFlagMap exists, and init must have run for any match to be found; before
        // init the result is an empty list.
        for (Map.Entry<String, String> entity : mFlagMap.entrySet()) {
            // A substring test on the Chinese key, where indexOf gives -1 only when keyLike does
            // not occur. An empty keyLike occurs at index 0 in every key, so every resource name
            // is returned. A null keyLike makes indexOf throw NullPointerException.
            if (entity.getKey().indexOf(keyLike) > -1) {
                // Matches are added in HashMap iteration order, which is neither insertion nor
                // alphabetical order. Callers should not rely on the position of a result in the
                // list.
                list.add(entity.getValue());
            }
        }
        // When nothing matches the list is empty rather than null. For example, getLikeByMap("火星")
        // returns an empty list.
        return list;
    }

}
