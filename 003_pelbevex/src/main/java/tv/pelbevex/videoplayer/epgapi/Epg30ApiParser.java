/*
 * Turns JSON text from the EPG API into category menu items, program series lists and a single
 * series' detail bean, and selects menu items by parent id. One shared instance keeps the paging
 * header values (count, pageNumber, pageSize). headParser resets and refills them on each list
 * parse, and the list methods read count right after that call. The fields have no locking, so
 * parses running at the same time overwrite each other's header values. Parse failures are logged
 * and give null, except in getProgramSeriesMenus, which also notifies the Handler last passed to
 * getInstance.
 */
package tv.pelbevex.videoplayer.epgapi;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import tv.pelbevex.tvassistcommon.bean.MenuItem;
import tv.pelbevex.videoplay.been.ProgramInfo;
import tv.pelbevex.videoplay.been.ProgramSeriesInfo;
import tv.pelbevex.videoplay.been.ProgramSeriesMenu1;

public class Epg30ApiParser {
	private String TAG = "Epg30ApiParser ";
	/**
	 * Header key names read by headParser; the values must be strings or numbers that parse as
	 * int.
	 */
	private String countTagString = "count";
	private String pageNumberTagString = "pageNumber";
	private String pageSizeTagString = "pageSize";

	/**
	 * -1 marks a header value that was not read; headParser sets all three back to -1 before each
	 * parse.
	 */
	private int count = -1;
	private int pageSize = -1;
	private int pageNumber = -1;

	/**
	 * The instance and the Handler are both static, so every caller shares one parser and the
	 * Handler set by the most recent getInstance call.
	 */
	private static Epg30ApiParser mEpg30ApiParser;
	private static Handler mHandler;

	private Epg30ApiParser() {

	}

	/**
	 * Creates the instance only on the first call, but replaces the Handler on every call; passing
	 * null stops the 501 notification for all later parses until another call supplies a Handler.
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
	 * Returns true only when all three header keys are present and parse as int. A failure part
	 * way leaves the earlier values set; for example "count":"10" with no pageNumber gives count
	 * 10, pageNumber -1 and false.
	 */
	private boolean headParser(JSONObject jsonParser) {
		// Resetting first stops values from an earlier response from surviving a failed or null
		// parse.
		count = -1;
		pageSize = -1;
		pageNumber = -1;
		if (jsonParser == null) {
			Log.e(TAG, "headParser------>jsonParser is null!");
			return false;
		}
		try {
			// getString coerces a JSON number to text, so both "count":5 and "count":"5" give 5.
			count = Integer.parseInt(jsonParser.getString(countTagString));
			pageNumber = Integer.parseInt(jsonParser
					.getString(pageNumberTagString));
			pageSize = Integer.parseInt(jsonParser
					.getString(pageSizeTagString));
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Needs a top-level object. A top-level array causes a ClassCastException and malformed text
	 * causes a JSONException; both are caught and give null. A single item missing any of the
	 * twelve keys also makes the whole result null.
	 */
	public List<MenuItem> getCatgItemInfo(String menuJsonData) {
		JSONTokener jsonParser = new JSONTokener(menuJsonData);
		try {
			JSONObject mJSONObject = (JSONObject) jsonParser.nextValue();
			if (headParser(mJSONObject) == true) {
				// The decision uses the header count, not the array, so count 0 returns null even
				// when catgItems holds entries.
				if (count <= 0) {
					Log.e(TAG, "getCatgItemInfo------>无数据！");
					return null;
				}
				JSONArray jsonArray = mJSONObject.getJSONArray("catgItems");
				if (jsonArray == null || jsonArray.length() <= 0) {
					Log.e(TAG, "getCatgItemInfo------>jsonArray 无数据！");
					return null;
				}
				// Items keep the array order; parentId is copied as text so getNodeItems can later
				// group them by parent.
				List<MenuItem> catgItems = new ArrayList<MenuItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject mJsonObject = jsonArray.getJSONObject(i);
					if (mJsonObject != null) {
						MenuItem menuItem = new MenuItem();
						menuItem.setId(mJsonObject.getString("id"));
						menuItem.setName(mJsonObject.getString("name"));
						menuItem.setTitle(mJsonObject.getString("title"));
						menuItem.setParentId(mJsonObject.getString("parentId"));
						menuItem.setCode(mJsonObject.getString("code"));
						menuItem.setImageUrl(mJsonObject.getString("imageUrl"));
						menuItem.setInnerimg(mJsonObject.getString("innerImgUrl"));
						menuItem.setOuterimg(mJsonObject.getString("outImgUrl"));
						menuItem.setIcon(mJsonObject.getString("icon"));
						menuItem.setActionURL(mJsonObject.getString("actionUrl"));
						menuItem.setVip(mJsonObject.getString("vip"));
						menuItem.setIsNew(mJsonObject.getString("isNew"));
						catgItems.add(menuItem);
					}
				}
				Log.i(TAG, "getCatgItemInfo------>共获取" + catgItems.size()
						+ "个菜单!");
				return catgItems;
			} else {
				Log.e(TAG, "getCatgItemInfo------>headParser(jsonParser)  return  false!");
				return null;
			}
		} catch (Exception e) {
			Log.e(TAG, "getCatgItemInfo------>解析错误");
			return null;
		}
	}

	/**
	 * Shares the header and count checks with getCatgItemInfo. On an exception, however, it sends
	 * message 501 and returns whatever list exists by then. That is null if the failure came
	 * before the list was created, or the items added before the bad entry.
	 */
	public List<ProgramSeriesMenu1> getProgramSeriesMenus(
			String programSeriesMenusJsonData) {
		JSONTokener jsonParser = new JSONTokener(programSeriesMenusJsonData);
		List<ProgramSeriesMenu1> mProgramSeriesMenus = null;
		try {
			JSONObject mJSONObject = (JSONObject) jsonParser.nextValue();
			if (headParser(mJSONObject) == true) {
				if (count <= 0) {
					Log.e(TAG, "getProgramSeriesMenus------>无数据！");
					return null;
				}
				// The raw header count is copied into every item. For example, "count":"37" with
				// 10 entries on this page gives each item programsCnt "37".
				String totalCnt = mJSONObject.getString("count");
				JSONArray jsonArray = mJSONObject.getJSONArray("programSeries");
				if (jsonArray == null || jsonArray.length() <= 0) {
					Log.e(TAG, "getProgramSeriesMenus------>jsonArray 无数据！");
					return null;
				}
				mProgramSeriesMenus = new ArrayList<ProgramSeriesMenu1>();
				// i is declared outside the loop so the log after it can report the number of
				// array entries visited.
				int i;
				for (  i = 0; i < jsonArray.length(); i++) {
					JSONObject mJsonObject = jsonArray.getJSONObject(i);
					if (mJsonObject != null) {
						ProgramSeriesMenu1 menuItem = new ProgramSeriesMenu1();
						menuItem.setProgramsCnt(totalCnt);
						menuItem.setId(mJsonObject.getString("id"));
						menuItem.setName(mJsonObject.getString("name"));
						menuItem.setEnName(mJsonObject.getString("enName"));
						menuItem.setSubCaption(mJsonObject.getString("subCaption"));
						menuItem.setImgUrl(mJsonObject.getString("imgUrl"));
						menuItem.setImgUrl_m(mJsonObject.getString("imgUrl_m"));
						menuItem.setImgUrl_s(mJsonObject.getString("imgUrl_s"));
						menuItem.setBitrate(mJsonObject.getString("bitrate"));
                        menuItem.setUpdateDate(mJsonObject
                                .getString("updateDate"));

                        menuItem.setTotalCount(mJsonObject
                                .getString("totalCount"));

                        menuItem.setNowCount(mJsonObject.getString("nowCount"));

                        mProgramSeriesMenus.add(menuItem);
                    }
                }
				Log.i(TAG, "getProgramSeriesMenus------>共获取" + i
						+ "个菜单!");
				return mProgramSeriesMenus;
			} else {
				Log.e(TAG, "getProgramSeriesMenus------>headParser(jsonParser)  return  false!");
				return null;
			}
		} catch (Exception e) {
			Log.e(TAG, "getProgramSeriesMenus------>解析错误, 进行重试！");
			if(mHandler != null){
				// The code itself does not retry; it only posts what 501 means to the Handler, as
				// the log says, and the Handler's owner decides what to do.
				mHandler.sendEmptyMessage(501);
			}
			// items parsed before the failure are still returned
			return mProgramSeriesMenus;
		}
	}

	/**
	 * Parses one series response, which has no paging header. The result is one of three things:
	 * an error bean when code is "4", a full bean with its source list, or null on any missing
	 * required key or malformed text.
	 */
	public ProgramSeriesInfo getProgramSeriesInfo(
			String programSeriesInfoString) {
		JSONTokener mJSONTokener = new JSONTokener(programSeriesInfoString);

		try {
			JSONObject mJsonObject = (JSONObject) mJSONTokener.nextValue();
			if (mJsonObject == null) {
				Log.e(TAG, "getProgramSeriesInfo------>mJsonObject is null!");
				return null;
			} else {
				ProgramSeriesInfo menuItem = new ProgramSeriesInfo();
				// optString gives "" when code is absent, so a response without code takes the
				// success path below.
				String code = mJsonObject.optString("code");
				menuItem.setCode(code);
				// code "4": the server answered with a message instead of details
				if (code != null && "4".equals(code)) {
					menuItem.setErrorCode(code);
					String errMsg = mJsonObject.optString("message");
					// optString also gives "" for a missing message, so errMsg is set to "" rather
					// than left unset.
					if (errMsg != null) {
						menuItem.setErrMsg(errMsg);
						Log.e(TAG, "详情信息返回提示信息 errMsg = " + errMsg);
					}
					return menuItem;
				}

					// 否则成功
					menuItem.setId(mJsonObject.getString("id"));

					menuItem.setName(mJsonObject.getString("name"));
					menuItem.setAlias(mJsonObject.getString("alias"));

					menuItem.setSubCaption(mJsonObject.getString("subCaption"));
					menuItem.setLength(mJsonObject.getString("length"));
					menuItem.setType(mJsonObject.getString("type"));
					menuItem.setTypeCode(mJsonObject.getString("typeCode"));
					menuItem.setProgramClass(mJsonObject
							.getString("programClass"));
					menuItem.setZone(mJsonObject.getString("zone"));
					menuItem.setDirector(mJsonObject.getString("director"));
					menuItem.setActor(mJsonObject.getString("actor"));
					menuItem.setLanguage(mJsonObject.getString("language"));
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
					menuItem.setDefinition(mJsonObject.getString("definition"));

					menuItem.setCpcode(mJsonObject.getString("cpcode"));

					menuItem.setSpecialLssueId(mJsonObject
							.getString("specialLssueId"));
					menuItem.setProgramCount(mJsonObject
							.getString("programCount"));
					menuItem.setGrade(mJsonObject.getString("grade"));
					menuItem.setRcmLevel(mJsonObject.getString("rcmLevel"));
					menuItem.setPlayCounts(mJsonObject.getString("playCounts"));
					menuItem.setTag(mJsonObject.getString("tag"));
					menuItem.setProgramNo(mJsonObject.getString("programNo"));
					menuItem.setProducer(mJsonObject.getString("producer"));
					menuItem.setCharacter(mJsonObject.getString("character"));
					menuItem.setAudiences(mJsonObject.getString("audiences"));
					menuItem.setSubject(mJsonObject.getString("subject"));
					menuItem.setHours(mJsonObject.getString("hours"));
					menuItem.setPublisher(mJsonObject.getString("publisher"));
					menuItem.setCompetition(mJsonObject
							.getString("competition"));
					menuItem.setStyle(mJsonObject.getString("style"));
					menuItem.setContent(mJsonObject.getString("content"));
					menuItem.setExtInfo(mJsonObject.getString("extInfo"));
					menuItem.setSpecialInfo(mJsonObject
							.getString("specialInfo"));
					menuItem.setPlaySort(mJsonObject.getString("playSort"));

					// A missing sources key throws and makes the whole result null. An empty array
					// instead returns the filled details with null sdsources, so callers must
					// handle both.
					JSONArray jsonArray = mJsonObject.getJSONArray("sources");
					if (jsonArray == null || jsonArray.length() <= 0) {
						Log.e(TAG, "getProgramSeriesInfo------>jsonArray 无数据！");
						menuItem.setSdsources(null);
						return menuItem;
					}

					// Each source entry needs all seventeen keys; one missing key in any entry
					// discards the whole series and returns null.
					ArrayList<ProgramInfo> sdsources = new ArrayList<ProgramInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject mProgramInfoObject = jsonArray
								.getJSONObject(i);
						if (mJsonObject != null) {
							ProgramInfo iProgramInfo = new ProgramInfo();
							iProgramInfo.setId(mProgramInfoObject
									.getString("id"));
							iProgramInfo.setProgramId(mProgramInfoObject
									.getString("programId"));
							iProgramInfo.setMediaId(mProgramInfoObject
									.getString("mediaId"));
							iProgramInfo.setName(mProgramInfoObject
									.getString("name"));
							iProgramInfo.setFileSize(mProgramInfoObject
									.getString("fileSize"));
							iProgramInfo.setTrialDura(mProgramInfoObject
									.getString("trialDura"));
							iProgramInfo.setSetNumber(mProgramInfoObject
									.getString("setNumber"));
							iProgramInfo.setPoster(mProgramInfoObject
									.getString("poster"));
							iProgramInfo.setAction(mProgramInfoObject
									.getString("action"));
							iProgramInfo.setActionURL(mProgramInfoObject
									.getString("actionURL"));
							iProgramInfo.setDefinition(mProgramInfoObject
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
							iProgramInfo.setOutSourceId(mProgramInfoObject
									.getString("outSourceId"));
							sdsources.add(iProgramInfo);
						}
					}
					menuItem.setSdsources(sdsources);
					Log.i(TAG, "getProgramSeriesMenus------>共获取"
							+ sdsources.size() + "个影片!");
					return menuItem;

				}
		} catch (Exception e) {
			// Both the stack trace and the log line are written, and null is returned; this null
			// is how callers tell a broken response from a code "4" reply, which returns a bean.
			e.printStackTrace();
			Log.e(TAG, "getProgramSeriesMenus------> 解析错误");
			return null;
		}
	}

	/**
	 * Returns a new list, never null, holding the items whose parentId equals parentID, in input
	 * order; a null or empty input gives an empty list. An item with a null parentId throws
	 * NullPointerException, and a null parentID matches nothing.
	 */
	public  List<MenuItem> getNodeItems(String parentID, List<MenuItem> menuItems) {
		List<MenuItem> items = new ArrayList<MenuItem>();
		if(menuItems!=null&& menuItems.size()>0){
			for(MenuItem menuItem:menuItems){
				if(menuItem.getParentId().equals(parentID)){
					items.add(menuItem);
				}
			}
			// Logs the whole matched list via toString on each match pass; empty input skips this
			// log.
			Log.d(TAG,"-----------lh------>"+items.toString());
			return items;
		}

		return items;
	}


}
