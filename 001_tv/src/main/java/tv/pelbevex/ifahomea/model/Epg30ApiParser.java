/*
 * Turns EPG JSON response text into MenuItem, ProgramSeriesMenu and ProgramSeriesInfo objects
 * through one lazily created shared instance. Callers obtain it with getInstance, which also
 * replaces the static Handler that getProgramSeriesMenus notifies with message 501 when parsing
 * throws. The two list parsers first run headParser, which overwrites the instance fields count,
 * pageNumber and pageSize, and they return null when the header fails or count is not positive.
 * getColumIdMap and getNodeItems work on the category tree: the first maps each item id to its
 * parent id, and the second filters an already parsed MenuItem list down to the children of one
 * parent.
 */
package tv.pelbevex.ifahomea.model;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import tv.pelbevex.tvassistcommon.bean.MenuItem;

public class Epg30ApiParser {

	/**
	 * The single shared instance, set once by getInstance and never reset.
	 */
	private static Epg30ApiParser mEpg30ApiParser;
	private String TAG = "Epg30ApiParser ";
	/**
	 * Static, so it is shared by all callers: whichever handler, possibly null, came with the most
	 * recent getInstance call is the one that receives message 501.
	 */
	private static Handler mHandler;

	/**
	 * 头部标签名
	 * */
	private String countTagString = "count";
	private String pageNumberTagString = "pageNumber";
	private String pageSizeTagString = "pageSize";

	/**
	 * Private so that instances come only from getInstance.
	 */
	private Epg30ApiParser() {

	}

	/**
	 * The outer null check skips locking once the instance exists, and the inner check under the
	 * class lock stops two racing first calls from each creating an instance. The handler is
	 * assigned on every call after that, so passing null turns off the 501 notification for every
	 * holder of the instance.
	 */
	public static Epg30ApiParser getInstance(Handler handler) {
		if (mEpg30ApiParser == null) {
			synchronized (Epg30ApiParser.class) {
				if (mEpg30ApiParser == null) {
					mEpg30ApiParser = new Epg30ApiParser();
				}
			}
		}
		mHandler = handler;
		return mEpg30ApiParser;
	}

	/**
	 * These hold the header values from the latest headParser call, with -1 marking a value that
	 * was not parsed. Every parse on this instance shares them, so they describe only the most
	 * recent response.
	 */
	private int count = -1;
	private int pageSize = -1;
	private int pageNumber = -1;

	/**
	 * 解析头标签
	 * */
	private boolean headParser(JSONObject jsonParser) {
		// Reads count, pageNumber and pageSize, in that order, as text converted with
		// Integer.parseInt, and returns true only if all three parse. All three are reset to -1
		// first, so a null or failed header leaves no values from an earlier response. A missing
		// key or a value like "12.5" throws and yields false, but fields parsed before the failing
		// one keep their new values, for example a valid count when pageNumber is missing.
		boolean isSucceed = false;
		// 初始化个数
		count = -1;
		pageSize = -1;
		pageNumber = -1;
		if (jsonParser == null) {
			Log.e(TAG, "headParser------>jsonParser is null!");
		} else {
			try {
				// 获取头部信息 个数 pageSize 当前页
				count = Integer.parseInt(jsonParser.getString(countTagString));
				pageNumber = Integer.parseInt(jsonParser
						.getString(pageNumberTagString));
				pageSize = Integer.parseInt(jsonParser
						.getString(pageSizeTagString));
				isSucceed = true;
			} catch (Exception e) {
				// 解析失败时返回false
			}
		}
		return isSucceed;
	}

	/**
	 * 根据节点id构建Map, key为CatgItem ID, value为ParentID
	 * */
	public Map<String, String> getColumIdMap(String jsonData) {
		// Builds an id-to-parentId map for every entry in "catgItems"; for example,
		// [{"id":"7","parentId":"1"}] gives {"7"="1"}. The map is created only when the first
		// entry is seen, so an absent or empty array returns null rather than an empty map, and
		// malformed JSON also returns null through the catch. A duplicate id keeps the parentId of
		// its last entry, and optString turns a missing id or parentId into an empty string.
		Map<String, String> map = null;
		String CatgId;
		String parentID;
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			JSONArray jsonArray = jsonObject.optJSONArray("catgItems");
			int length = jsonArray == null ? 0 : jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject object = jsonArray.optJSONObject(i); // 当前菜单对象
				CatgId = object.optString("id");
				if (map == null) {
					// Created lazily inside the loop; 200 is only the initial capacity, not a
					// limit.
					map = new HashMap<String, String>(200);
				}
				parentID = object.optString("parentId");
				map.put(CatgId, parentID);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 解析栏目树菜单数据
	 * */
	public List<MenuItem> getCatgItemInfo(String menuJsonData) {
		// Returns null unless the text is a JSON object whose header parses, whose count is above
		// zero and whose "catgItems" array is non-empty. Every key read with getString below is
		// required, so one missing key in any item throws. Because list is assigned only after the
		// loop, the whole result is then null rather than a partial list.
		List<MenuItem> list = null;
		List<MenuItem> menuItems = null;
		JSONTokener jsonParser = new JSONTokener(menuJsonData);
		JSONObject person;
		try {
			// The cast throws ClassCastException when the top-level value is not an object, for
			// example an array, and the catch turns that into a null result.
			person = (JSONObject) jsonParser.nextValue();
			if (headParser(person)) {
				// This count comes from the header, not from the array length, so a header count
				// of 0 ends here even if items follow.
				if (count <= 0) {
					Log.e(TAG, "getCatgItemInfo------>无数据！");
					return list;
				}
				// getJSONArray throws when "catgItems" is missing or not an array, which also ends
				// in the catch with a null result.
				JSONArray jsonArray = person.getJSONArray("catgItems");
				if (jsonArray == null || jsonArray.length() <= 0) {
					Log.e(TAG, "getCatgItemInfo------>jsonArray 无数据！");
					return list;
				}
				menuItems = new ArrayList<MenuItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject mJsonObject = jsonArray.getJSONObject(i);
					if (mJsonObject != null) {
						MenuItem menuItem = new MenuItem();
						menuItem.setId(mJsonObject.getString("id"));
						menuItem.setName(mJsonObject.getString("name"));
						menuItem.setTitle(mJsonObject
								.getString("title"));
						menuItem.setParentId(mJsonObject
								.getString("parentId"));

						menuItem.setCode(mJsonObject.getString("code"));
						menuItem.setImageUrl(mJsonObject
								.getString("imageUrl"));
						menuItem.setInnerimg(mJsonObject
								.getString("innerImgUrl"));
						menuItem.setOuterimg(mJsonObject
								.getString("outImgUrl"));
						menuItem.setIcon(mJsonObject.getString("icon"));
						menuItem.setActionURL(mJsonObject
								.getString("actionUrl"));
						menuItem.setVip(mJsonObject.getString("vip"));
						menuItem.setIsNew(mJsonObject
								.getString("isNew"));
						menuItems.add(menuItem);
					}
				}
				Log.i(TAG, "getCatgItemInfo------>共获取" + menuItems.size()
						+ "个菜单!");

			} else {
				Log.e(TAG,
						"getCatgItemInfo------>headParser(jsonParser)  return  false!");
			}
			list = menuItems;
		} catch (Exception e) {
			Log.e(TAG, "getCatgItemInfo------>解析错误");
		}
		return list;
	}

	/**
	 * 根据栏目树节点获取该栏目下的电视剧列表
	 * */
	public List<ProgramSeriesMenu> getProgramSeriesMenus(
			String programSeriesMenusJsonData) {
		// Parses the "programSeries" array under the same header rules as getCatgItemInfo, but
		// failures are handled differently. A header failure, a zero count or an empty array
		// returns null without notifying, while any exception posts message 501 to the shared
		// handler. The list is created before the loop, so an exception on a later item returns
		// the items already added together with that message.
		List<ProgramSeriesMenu> mProgramSeriesMenus = null;
		JSONTokener jsonParser = new JSONTokener(programSeriesMenusJsonData);
		JSONObject person;
		try {
			person = (JSONObject) jsonParser.nextValue();
			if (headParser(person)) {
				if (count <= 0) {
					Log.e(TAG, "getProgramSeriesMenus------>无数据！");
					return null;
				}
				// 获取总条数
				String totalCnt = person.getString("count");
				JSONArray jsonArray = person
						.getJSONArray("programSeries");
				if (jsonArray == null || jsonArray.length() <= 0) {
					Log.e(TAG,
							"getProgramSeriesMenus------>jsonArray 无数据！");
					return null;
				}
				mProgramSeriesMenus = new ArrayList<ProgramSeriesMenu>();
				int i = 0;
				for (i = 0; i < jsonArray.length(); i++) {
					JSONObject mJsonObject = jsonArray.getJSONObject(i);
					if (mJsonObject != null) {
						ProgramSeriesMenu menuItem = new ProgramSeriesMenu();
						menuItem.setProgramsCnt(totalCnt);
						menuItem.setId(mJsonObject.getString("id"));
						menuItem.setName(mJsonObject.getString("name"));
						menuItem.setEnName(mJsonObject
								.getString("enName"));
						menuItem.setSubCaption(mJsonObject
								.getString("subCaption"));

						menuItem.setImgUrl(mJsonObject
								.getString("imgUrl"));
						menuItem.setImgUrl_m(mJsonObject
								.getString("imgUrl_m"));
						menuItem.setImgUrl_s(mJsonObject
								.getString("imgUrl_s"));
						menuItem.setBitrate(mJsonObject
								.getString("bitrate"));
						menuItem.setUpdateDate(mJsonObject
								.getString("updateDate"));
						menuItem.setTotalCount(mJsonObject
								.getString("totalCount"));
						menuItem.setNowCount(mJsonObject
								.getString("nowCount"));
						mProgramSeriesMenus.add(menuItem);
					}
				}
				// After the loop i equals the array length, so this logs the number of array
				// elements.
				Log.i(TAG, "getProgramSeriesMenus------>共获取" + i + "个菜单!");
			} else {
				Log.e(TAG,
						"getProgramSeriesMenus------>headParser(jsonParser)  return  false!");
			}
		} catch (Exception e) {
			Log.e(TAG, "getProgramSeriesMenus------>解析错误, 进行重试！");
			if (mHandler != null) {
				mHandler.sendEmptyMessage(501);
			}

		}
		return mProgramSeriesMenus;
	}

	/**
	 * 根据影片ID获取影片详细信息
	 * */
	public ProgramSeriesInfo getProgramSeriesInfo(String programSeriesInfoString) {
		// Parses one detail object that has no header, with three possible outcomes. An error item
		// is returned when code is "4", a fully filled item when all keys are present, and null
		// when the text is not a JSON object or any required key is missing.
		ProgramSeriesInfo menuItem = null;
		JSONTokener mJSONTokener = new JSONTokener(programSeriesInfoString);
		JSONObject mJsonObject;
		try {
			mJsonObject = (JSONObject) mJSONTokener.nextValue();
			if (mJsonObject == null) {
				Log.e(TAG, "getProgramSeriesInfo------>mJsonObject is null!");
			} else {
				menuItem = new ProgramSeriesInfo();
				String code = mJsonObject.optString("code");
				// optString yields text, so code is compared as a string. An error item carries
				// only errorCode and errMsg, and no other field is set here.
				if (code != null && "4".equals(code)) {
					// 4:错误信息返回
					menuItem.setErrorCode(code);
					String errMsg = mJsonObject.optString("message");
					if (errMsg != null) {
						menuItem.setErrMsg(errMsg);
						Log.e(TAG, "详情信息返回提示信息 errMsg = " + errMsg);
					}
				} else {
					// Every getString below is required, so one missing key sends control to the
					// catch, which discards the partly filled item.
					menuItem.setId(mJsonObject.getString("id"));
					menuItem.setName(mJsonObject.getString("name"));
					menuItem.setAlias(mJsonObject.getString("alias"));
					menuItem.setSubCaption(mJsonObject
							.getString("subCaption"));
					menuItem.setLength(mJsonObject.getString("length"));
					menuItem.setType(mJsonObject.getString("type"));
					menuItem.setTypeCode(mJsonObject
							.getString("typeCode"));
					menuItem.setProgramClass(mJsonObject
							.getString("programClass"));
					menuItem.setZone(mJsonObject.getString("zone"));
					menuItem.setDirector(mJsonObject
							.getString("director"));

					menuItem.setActor(mJsonObject.getString("actor"));
					menuItem.setLanguage(mJsonObject
							.getString("language"));
					menuItem.setMaskDescription(mJsonObject
							.getString("maskDescription"));
					menuItem.setReleaseDate(mJsonObject
							.getString("releaseDate"));

					menuItem.setPpvId(mJsonObject.getString("ppvId"));
					menuItem.setPicurl(mJsonObject.getString("picurl"));
					menuItem.setCatgId(mJsonObject.getString("catgId"));
					menuItem.setIsNew(mJsonObject.getString("isNew"));

					menuItem.setInformation(mJsonObject
							.getString("information"));
					menuItem.setRelationlist(mJsonObject
							.getString("relationlist"));
					menuItem.setDefinition(mJsonObject
							.getString("definition"));
					menuItem.setCpcode(mJsonObject.getString("cpcode"));

					menuItem.setSpecialLssueId(mJsonObject
							.getString("specialLssueId"));
					menuItem.setProgramCount(mJsonObject
							.getString("programCount"));
					menuItem.setGrade(mJsonObject.getString("grade"));
					menuItem.setRcmLevel(mJsonObject
							.getString("rcmLevel"));

					menuItem.setPlayCounts(mJsonObject
							.getString("playCounts"));
					menuItem.setTag(mJsonObject.getString("tag"));
					menuItem.setProgramNo(mJsonObject
							.getString("programNo"));
					menuItem.setProducer(mJsonObject
							.getString("producer"));

					menuItem.setCharacter(mJsonObject
							.getString("character"));
					menuItem.setAudiences(mJsonObject
							.getString("audiences"));
					menuItem.setSubject(mJsonObject
							.getString("subject"));
					menuItem.setHours(mJsonObject.getString("hours"));

					menuItem.setPublisher(mJsonObject
							.getString("publisher"));
					menuItem.setCompetition(mJsonObject
							.getString("competition"));
					menuItem.setStyle(mJsonObject.getString("style"));
					menuItem.setContent(mJsonObject.getString("content"));

					menuItem.setExtInfo(mJsonObject.getString("extInfo"));
					menuItem.setSpecialInfo(mJsonObject
							.getString("specialInfo"));
					menuItem.setPlaySort(mJsonObject.getString("playSort"));
					// A missing "sources" key throws like any other required key; only an array
					// that is present but empty leads to setSdsources(null).
					JSONArray jsonArray = mJsonObject
							.getJSONArray("sources");
					if (jsonArray == null || jsonArray.length() <= 0) {
						Log.e(TAG,
								"getProgramSeriesInfo------>jsonArray 无数据！");
						menuItem.setSdsources(null);
					} else {
						// Each source element becomes one ProgramInfo in array order, and a
						// missing key in any element aborts the whole detail parse.
						ArrayList<ProgramInfo> sdsources = new ArrayList<ProgramInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject mProgramInfoObject = jsonArray
									.getJSONObject(i);
							if (mJsonObject != null) {
								ProgramInfo iProgramInfo = new ProgramInfo();
								iProgramInfo.setId(mProgramInfoObject
										.getString("id"));
								iProgramInfo
										.setProgramId(mProgramInfoObject
												.getString("programId"));
								iProgramInfo
										.setMediaId(mProgramInfoObject
												.getString("mediaId"));
								iProgramInfo.setName(mProgramInfoObject
										.getString("name"));
								iProgramInfo
										.setFileSize(mProgramInfoObject
												.getString("fileSize"));
								iProgramInfo
										.setTrialDura(mProgramInfoObject
												.getString("trialDura"));
								iProgramInfo.setSetNumber(mProgramInfoObject
										.getString("setNumber"));
								iProgramInfo.setPoster(mProgramInfoObject
										.getString("poster"));
								iProgramInfo.setAction(mProgramInfoObject
										.getString("action"));
								iProgramInfo.setActionURL(mProgramInfoObject
										.getString("actionURL"));
								iProgramInfo
										.setDefinition(mProgramInfoObject
												.getString("definition"));
								iProgramInfo.setIs3D(mProgramInfoObject
										.getString("is3D"));
								iProgramInfo.setType3D(mProgramInfoObject
										.getString("type3D"));
								iProgramInfo.setcId(mProgramInfoObject
										.getString("cId"));
								iProgramInfo.setDrmType(mProgramInfoObject
										.getString("drmType"));
								iProgramInfo.setDrmFlag(mProgramInfoObject
										.getString("drmFlag"));
								sdsources.add(iProgramInfo);
							}
						}
						menuItem.setSdsources(sdsources);
						Log.i(TAG, "getProgramSeriesMenus------>共获取"
								+ sdsources.size() + "个影片!");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "getProgramSeriesMenus------> 解析错误");
			// Makes sure callers never receive a half-filled item after a failure.
			menuItem = null;
		}
		return menuItem;
	}

	/**
	 * 获取对应节点SUB数据
	 * */
	public List<MenuItem> getNodeItems(String parentID,
			List<MenuItem> menuItems) {
		// Returns a new list, never null, holding only the direct children of parentID in their
		// input order; deeper descendants are not included. Null or empty input gives an empty
		// list. For example, items with parentIds "0", "1", "1" and parentID "1" yield the last
		// two items.
		List<MenuItem> m_menuItems = new ArrayList<MenuItem>();
		if (menuItems != null && menuItems.size() > 0) {
			for (MenuItem menuItem : menuItems) {
				if (menuItem.getParentId().equals(parentID)) {
					m_menuItems.add(menuItem);
				}
			}
			Log.d(TAG, "-----------lh------>" + m_menuItems.toString());
			return m_menuItems;
		} else {
			return m_menuItems;
		}
	}
}
