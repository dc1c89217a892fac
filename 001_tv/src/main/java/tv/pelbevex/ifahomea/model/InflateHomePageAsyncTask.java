/*
 * Turns two JSON strings into pixel layouts for the home page on a background thread: one string
 * holds the top navigation and box content, the other the box grid positions for each panel.
 * doInBackground parses the content first, which fills the top nav maps and the box list. It then
 * parses the styles into one list per panel. getLayoutInfo matches each panel's styles to content
 * by box id and converts grid units to pixels. onPostExecute hands the layouts and both maps to
 * the listener. The content must be parsed first because the merge reads the content list and the
 * id-keyed nav map.
 */
package tv.pelbevex.ifahomea.model;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InflateHomePageAsyncTask extends
		AsyncTask<Void, Void, List<List<BoxEntireInfo>>> {

	private static final String TAG = "";

	private List<BoxDataInfo> mBoxDataInfoList;
	/**
	 * Top nav entries keyed by id; replaced by a new map on every call to
	 * parseJsonToGetBoxDataInfos and read during the merge to give each box its nav text.
	 */
	private Map<String, TopNavInfo> mTopNavMap;
	private HomePageBizImp.OnInfltHmPgTaskCompListener mTaskCompleteListener;
	private String mBoxDataInfoStr;
	private String mBoxStyleInfoStr;

	/**
	 * Each panel's style list keyed by its top nav id; holds the same list objects as
	 * mBoxStyleInfos, so the in-place sort during the merge also reorders the lists handed to the
	 * listener.
	 */
	private Map<String, List<BoxStyleInfo>> mTopNavAndBoxInfoMap;
	/**
	 * Top nav entries keyed by focus text; created once in the constructor, and a repeated text
	 * replaces the earlier entry.
	 */
	private Map<String, TopNavInfo> mTopNavMapByText;
	/**
	 * One style list per panel in JSON order; stays null until a panel is parsed, and while null
	 * getLayoutInfo returns null.
	 */
	private List<ArrayList<BoxStyleInfo>> mBoxStyleInfos;

	/**
	 * Pixel sizes for the default resolution: a grid unit, the gap between boxes, the first
	 * column's left offset, the extra width of one-by-two boxes and the top offset. The 720P
	 * branch of the constructor replaces all five, and the worked examples below use these
	 * defaults.
	 */
	private int DIMENSION_UNIT_280_PX = 280;
	private int DIMENSION_UNIT_INTEVAL_8_PX = 8;
	private int DIMENSION_INITIAL_LEFT_MARGIN_162_PX = 162;
	private int DIMENSION_WIDTH_1_HEIGHT_2_EXTRA = 106;
	private int DIMENSION_INITIAL_TOP_MAGRIN = 57;

	public InflateHomePageAsyncTask(String boxDataInfo, String boxStyleInfos, boolean is720P,
			HomePageBizImp.OnInfltHmPgTaskCompListener listener) {
		mBoxDataInfoStr = boxDataInfo;
		mBoxStyleInfoStr = boxStyleInfos;
		mTaskCompleteListener = listener;
		mTopNavAndBoxInfoMap = new HashMap<String, List<BoxStyleInfo>>();
		mTopNavMapByText = new HashMap<String, TopNavInfo>();

		if(is720P){
			// calculate according to resolution.
			DIMENSION_UNIT_280_PX = 187;
			DIMENSION_UNIT_INTEVAL_8_PX = 5;
			DIMENSION_INITIAL_LEFT_MARGIN_162_PX = 108;
			DIMENSION_WIDTH_1_HEIGHT_2_EXTRA = 70;
			DIMENSION_INITIAL_TOP_MAGRIN = 38;
		}
		
	}

	/**
	 * Content must be parsed before the merge, since buildEntireInfoList reads mBoxDataInfoList
	 * and mTopNavMap; the style parser's return value is ignored because its results live in the
	 * fields.
	 */
	@Override
	protected List<List<BoxEntireInfo>> doInBackground(Void... params) {

		mBoxDataInfoList = parseJsonToGetBoxDataInfos(mBoxDataInfoStr);
		parseJsonToGetBoxStyleInfos(mBoxStyleInfoStr);

		return getLayoutInfo(mBoxStyleInfos);
	}

	/**
	 * Runs on the UI thread; result is null when no panel was parsed, and any inner list may be
	 * null for a panel with no usable boxes.
	 */
	@Override
	protected void onPostExecute(List<List<BoxEntireInfo>> result) {
		if (mTaskCompleteListener != null) {
			mTaskCompleteListener.onInfltHmPgTaskCompListener(result,
					mTopNavAndBoxInfoMap, mTopNavMapByText);
		}
	}

	/**
	 * Returns the content boxes in JSON order, or null on a JSONException; it also rebuilds
	 * mTopNavMap and adds to mTopNavMapByText.
	 */
	public List<BoxDataInfo> parseJsonToGetBoxDataInfos(String data) {
		List<BoxDataInfo> result = null;
		mTopNavMap = new HashMap<String, TopNavInfo>();

		try {
			JSONObject jsonObject = new JSONObject(data);
			
			// parse top nav info.
			JSONArray topNavs = jsonObject.optJSONArray("topnav");
			TopNavInfo info = null;
			JSONObject topNavObj = null;
			int topNavSize = topNavs.length();
			for (int i = 0; i < topNavSize; i++) {
				info = new TopNavInfo();
				topNavObj = topNavs.optJSONObject(i);
				info.setFocusText(topNavObj.optString("focustext"));
				
				String actionUrl = topNavObj.optString("actionurl");
				if(actionUrl != null && !actionUrl.equals("")){
					// A NewsClient url is kept whole. Any other url gives a channel id from the
					// text after the last '=', e.g. "x=12" gives 12. A non-numeric tail leaves
					// the channel id unset.
					if(actionUrl.startsWith("NewsClient")){
						info.setActionUrl(actionUrl);
					}else{// channel id is the value after the last '='
						try {
							int channelId = Integer.parseInt(actionUrl.substring(actionUrl.lastIndexOf('=') + 1));
							info.setChannelId(channelId);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
				
				info.setId(topNavObj.optString("id"));
				// A repeated id or focus text overwrites the earlier entry in that map.
				mTopNavMap.put(info.getId(), info);
				mTopNavMapByText.put(info.getFocusText(), info);
			}
			
			// parse box info.
			JSONArray boxs = jsonObject.optJSONArray("boxs");
			result = new ArrayList<BoxDataInfo>();
			int boxSize = boxs.length();
			JSONObject jsonObject2 = null;
			BoxDataInfo boxDataInfo = null;
			for (int i = 0; i < boxSize; i++) {
				jsonObject2 = boxs.optJSONObject(i);
				boxDataInfo = new BoxDataInfo();
				
				String actionUrl = jsonObject2.optString("actionurl");
				// Three fixed action names skip query parsing, but their url is still stored
				// below.
				if(actionUrl != null && !"weixindianshi".equals(actionUrl) && !"yingyongshangcheng".equals(actionUrl) && !"yonghuzhongxin".equals(actionUrl)){
					 // get useful action info from the query string.
					try {
						// With "p?type=3&id=77" the query is "type=3&id=77", the action type is
						// "3" (between the first '=' and the first '&') and the object id is "77"
						// (after the last '='). With no '&' the substring throws and both stay
						// unset; with no '?' the whole url is used.
						String usefulStr = actionUrl.substring(actionUrl.indexOf('?') + 1);
						String actionType = usefulStr.substring(usefulStr.indexOf('=') + 1, usefulStr.indexOf('&'));
						String objectId = usefulStr.substring(usefulStr.lastIndexOf('=') + 1);
						boxDataInfo.setActionType(actionType);
						boxDataInfo.setObjectId(objectId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				boxDataInfo.setActionUrl(actionUrl);
				
				boxDataInfo.setAction(jsonObject2.optString("action"));
				boxDataInfo.setCanFocus(jsonObject2.optBoolean("canfocus"));
				boxDataInfo.setId(jsonObject2.optString("id"));
				boxDataInfo.setImgUrl(jsonObject2.optString("imgurl"));
				boxDataInfo.setShowTitle(jsonObject2.optBoolean("showtitle"));
				boxDataInfo.setTitle(jsonObject2.optString("title"));
				boxDataInfo.setType(jsonObject2.optString("type"));
				
				boxDataInfo.setFirstColunmId(jsonObject2.optString("firstcolumnid"));
				boxDataInfo.setSecondColunmId(jsonObject2.optString("secondcolumnid"));
				boxDataInfo.setProgramSetId(jsonObject2.optString("programsetid"));
				
				result.add(boxDataInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Parses the box style data, grouping the boxes per top nav.
	 *
	 * @param info  the style json
	 * @return all parsed box styles, or null on a parse error.
	 */
	public List<BoxStyleInfo> parseJsonToGetBoxStyleInfos(String info) {
		List<BoxStyleInfo> result = null;

		try {
			result = new ArrayList<BoxStyleInfo>();
			JSONObject jsonObject = new JSONObject(info);
			JSONArray panels = jsonObject.optJSONArray("panels");
			int panelSize = panels.length();
			BoxStyleInfo boxStyleInfo = null;
			for (int i = 0; i < panelSize; i++) {
				JSONObject panel = panels.optJSONObject(i);
				// TopNav
				JSONObject topNav = panel.optJSONObject("topnav");
				String topNavId = topNav.optString("id");

				// boxs
				JSONArray boxs = panel.optJSONArray("boxs");
				int boxSize = boxs.length();
				JSONObject box = null;
				ArrayList<BoxStyleInfo> subBoxStyleInfos = new ArrayList<BoxStyleInfo>();
				for (int j = 0; j < boxSize; j++) {
					box = boxs.optJSONObject(j);
					boxStyleInfo = new BoxStyleInfo();
					boxStyleInfo.setTopNavId(topNavId);
					boxStyleInfo.setId(box.optString("id"));
					boxStyleInfo.setHeight(box.optInt("height"));
					boxStyleInfo.setWidth(box.optInt("width"));
					boxStyleInfo.setLeft(box.optInt("left"));
					boxStyleInfo.setTop(box.optInt("top"));
					// The anchor id is the box's index within its panel as listed in the JSON, so
					// it keeps the original order through the later sort by position.
					boxStyleInfo.setAnchorId(j);
					boxStyleInfo.setDefaultFocus(box.optBoolean("defaultfocus"));

					result.add(boxStyleInfo);
					subBoxStyleInfos.add(boxStyleInfo);
				}

				// The same list object goes into both the map and mBoxStyleInfos.
				mTopNavAndBoxInfoMap.put(topNavId, subBoxStyleInfos);
				if (mBoxStyleInfos == null) {
					mBoxStyleInfos = new ArrayList<ArrayList<BoxStyleInfo>>();
				}
				mBoxStyleInfos.add(subBoxStyleInfos);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	/**
	 * Merges one panel's styles with the content box of the same id, in left-then-top order. A
	 * style with no matching content is dropped, and the result is null when either input is null.
	 */
	private List<BoxEntireInfo> buildEntireInfoList(
			List<BoxStyleInfo> boxStyleInfo) {
		List<BoxEntireInfo> result = null;

		if (mBoxDataInfoList != null && boxStyleInfo != null) {

			// Sorts the caller's list in place, so the new order also shows through
			// mTopNavAndBoxInfoMap.
			sortList(boxStyleInfo);

			result = new ArrayList<BoxEntireInfo>();
			for (BoxStyleInfo boxStyle : boxStyleInfo) {
				BoxEntireInfo boxInfo = new BoxEntireInfo();

				String id = boxStyle.getId();
				boxInfo.setId(id);

				boxInfo.setHeightUnits(boxStyle.getHeight());
				boxInfo.setWidthUnits(boxStyle.getWidth());
				boxInfo.setLeftUnits(boxStyle.getLeft());
				boxInfo.setTopUnits(boxStyle.getTop());

				boxInfo.setFocused(boxStyle.isDefaultFocus());
				boxInfo.setTopNavId(boxStyle.getTopNavId());
				// Looks up the panel's top nav by id to copy its focus text onto every box.
				String topNavText = mTopNavMap.get(boxStyle.getTopNavId())
						.getFocusText();
				boxInfo.setTopNavItemText(topNavText);

				// Ids match case-insensitively, and the first matching content box wins.
				for (BoxDataInfo dataInfo : mBoxDataInfoList) {
					if (id.equalsIgnoreCase(dataInfo.getId())) {
						boxInfo.setCanFocus(dataInfo.isCanFocus());
						boxInfo.setActionUrl(dataInfo.getActionUrl());
						boxInfo.setAction(dataInfo.getAction());
						boxInfo.setShowTitle(dataInfo.isShowTitle());
						boxInfo.setType(dataInfo.getType());
						boxInfo.setImgUrl(dataInfo.getImgUrl());
						boxInfo.setTitle(dataInfo.getTitle());

						boxInfo.setActionType(dataInfo.getActionType());
						boxInfo.setObjectId(dataInfo.getObjectId());
						boxInfo.setFirstColunmId(dataInfo.getFirstColunmId());
						boxInfo.setSecondColunmId(dataInfo.getSecondColunmId());
						boxInfo.setProgramSetId(dataInfo.getProgramSetId());
						
						
						result.add(boxInfo);
						break;
					}
				}

			}

		} else {
			Log.e(TAG, "buildEntireInfoList");
		}

		return result;
	}

	private void sortList(List<BoxStyleInfo> boxStyleInfo) {
		// sorted according to ascending order with left coordinate and then the
		// top coordinate.
		Collections.sort(boxStyleInfo, new Comparator<BoxStyleInfo>() {

			@Override
			public int compare(BoxStyleInfo lhs, BoxStyleInfo rhs) {
				int lhsLeft = lhs.getLeft();
				int rhsLeft = rhs.getLeft();
				return lhsLeft > rhsLeft ? 1 : (lhsLeft == rhsLeft ? (lhs
						.getTop() > rhs.getTop() ? 1 : (lhs.getTop() == rhs
						.getTop() ? 0 : -1)) : -1);
			}

		});
	}

	/**
	 * Converts each box's grid units to a pixel size and margins, in list order, and writes them
	 * onto the same objects it returns; an empty or null list gives null.
	 */
	private List<BoxEntireInfo> calculateRealDimensionPerBox(
			List<BoxEntireInfo> infoList) {


		if (infoList == null || infoList.size() == 0) {
			return null;
		}

		List<Integer> mLeftValueList = new ArrayList<Integer>();
		// Each one-unit-wide, two-unit-high box already placed shifts every later box right by one
		// extra width.
		List<BoxEntireInfo> mWidth2AndHeight2List = new ArrayList<BoxEntireInfo>();// just use for calculate left margin.
		Map<Integer, List<BoxEntireInfo>> mLefts = new HashMap<Integer, List<BoxEntireInfo>>();
		List<BoxEntireInfo> temp;

		// Groups boxes by their left unit so the loop below can tell whether a column holds one
		// box or several.
		for (BoxEntireInfo entireInfo : infoList) {

			int left = entireInfo.getLeftUnits();
			temp = mLefts.get(left);
			if (temp == null) {
				temp = new ArrayList<BoxEntireInfo>();

			}

			temp.add(entireInfo);
			mLefts.put(left,temp);
			
		}

		for (BoxEntireInfo entireInfo : infoList) {

			int width = entireInfo.getWidthUnits();
			int top = entireInfo.getTopUnits();
			int left = entireInfo.getLeftUnits();
			int height = entireInfo.getHeightUnits();

			// With the defaults, a box of width 2 and height 1 ends up 2*280+8 = 568 px wide and
			// 280 px high.
			int realWidth = width * DIMENSION_UNIT_280_PX;
			int realHeight = height * DIMENSION_UNIT_280_PX;
			int realTopMargin = (top - 1) * DIMENSION_UNIT_280_PX;
			int realLeftMargin = (left - 1) * DIMENSION_UNIT_280_PX;

			if (!mLeftValueList.contains(left)) {
				mLeftValueList.add(left);
			}

			// calculate real width.
			if (width == 2) {
				realWidth += DIMENSION_UNIT_INTEVAL_8_PX;
			}

			if (width == 1 && height == 2) {
				// boxes one unit wide and two units high get extra width.
				realWidth += DIMENSION_WIDTH_1_HEIGHT_2_EXTRA;
			}

			// calculate real height.
			if (height == 2) {
				// Two units of height gain one gap: 2*280+8 = 568 px, so a one-by-two box is 386
				// by 568 px with the defaults.
				realHeight += DIMENSION_UNIT_INTEVAL_8_PX;
			}

			// calculate real top and left margin.
			realTopMargin += DIMENSION_INITIAL_TOP_MAGRIN;


			List<BoxEntireInfo> lefts = mLefts.get(left);
			if (lefts == null || lefts.size() == 0) {
				continue;
			}
			// Both branches give the same margins. A box at left 2, top 1, with no earlier
			// one-by-two box, gets 280 + 8 + 162 = 450 px. At left 1 it gets 162 px plus 106 px
			// per earlier one-by-two box.
			if (lefts.size() == 1) {
				// only box in this column.
				if (top == 1) {// first box
					realLeftMargin += ((left == 1) ? 0 : ((left - 1) * DIMENSION_UNIT_INTEVAL_8_PX) )
							+ DIMENSION_INITIAL_LEFT_MARGIN_162_PX
							+ mWidth2AndHeight2List.size()
							* DIMENSION_WIDTH_1_HEIGHT_2_EXTRA;
				} else {
					// Any top above 1 adds one gap to the top margin: top 1 gives 57 px, top 2
					// gives 280 + 57 + 8 = 345 px, and top 3 gives 560 + 57 + 8 = 625 px.
					realTopMargin += DIMENSION_UNIT_INTEVAL_8_PX;
					realLeftMargin += ((left - 1) * DIMENSION_UNIT_INTEVAL_8_PX) 
							+ DIMENSION_INITIAL_LEFT_MARGIN_162_PX
							+ mWidth2AndHeight2List.size()
							* DIMENSION_WIDTH_1_HEIGHT_2_EXTRA;
				}

			} else {

				// several boxes in this column.
				if (top == 1) {// first box
					realLeftMargin += ((left == 1) ? 0 : ((left - 1) * DIMENSION_UNIT_INTEVAL_8_PX))
							+ DIMENSION_INITIAL_LEFT_MARGIN_162_PX
							+ mWidth2AndHeight2List.size()
							* DIMENSION_WIDTH_1_HEIGHT_2_EXTRA;
				} else {

					realTopMargin += DIMENSION_UNIT_INTEVAL_8_PX;

					realLeftMargin += ((left == 1) ? 0 : ((left - 1) * DIMENSION_UNIT_INTEVAL_8_PX))
							+ DIMENSION_INITIAL_LEFT_MARGIN_162_PX
							+ mWidth2AndHeight2List.size()
							* DIMENSION_WIDTH_1_HEIGHT_2_EXTRA;
				}

			}

			entireInfo.setLeftMargin(realLeftMargin);
			entireInfo.setTopMargin(realTopMargin);
			entireInfo.setWidth(realWidth);
			entireInfo.setHeight(realHeight);

			// The box is counted only after its own margins are set, so the extra shift applies to
			// boxes after it in sorted order, not to the box itself.
			if (height == 2 && width == 1) {
				mWidth2AndHeight2List.add(entireInfo);
			}

		}

		return infoList;
	}

	// one List<BoxEntireInfo> for one topNavId.
	private List<List<BoxEntireInfo>> getLayoutInfo(
			List<ArrayList<BoxStyleInfo>> boxStyleInfos) {

		// No parsed panel gives null.
		if (boxStyleInfos == null || boxStyleInfos.size() == 0) {
			return null;
		}

		List<List<BoxEntireInfo>> result = new ArrayList<List<BoxEntireInfo>>();

		// Each panel is merged, then sized; a panel whose merge yields null or an empty list adds
		// a null entry.
		for (List<BoxStyleInfo> tInfos : boxStyleInfos) {
			List<BoxEntireInfo> iterInfoEntire = buildEntireInfoList(tInfos);
			iterInfoEntire = calculateRealDimensionPerBox(iterInfoEntire);
			result.add(iterInfoEntire);
		}

		return result;
	}

}
