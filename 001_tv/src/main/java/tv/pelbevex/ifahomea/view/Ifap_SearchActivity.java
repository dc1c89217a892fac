package tv.pelbevex.ifahomea.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ryg.dynamicload.DLBasePluginActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.pelbevex.epgsdk.epgSDK;
import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ifahomea.model.ProgramSeriesInfo;
import tv.pelbevex.ifahomea.model.SearchResultInfo;
import tv.pelbevex.ifahomea.model.SearchTagInfo;
import tv.pelbevex.ifahomea.util.SAXParserHelper;
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewAdapter;
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewVH;
import tv.pelbevex.ifahomea.util.UniversalViewHolder;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;
import tv.pelbevex.wesmart.WeSmart;

/**
 * The search screen, started by the home page's search icon (layout activity_ifap_search).
 *
 * The keyword is typed with two on-screen keyboards, one shown at a time: the letter keyboard
 * (sck_char, IfaP_SearchCharKeyBoard: 0-25 the letters A-Z, 26 delete, 27 to digits) and the number
 * keyboard (snk_num, IfaP_SearchNumberKeyboard: 0-9 the digits, 10 delete, 11 to letters). The
 * keyword (txt_input) is matched by the EPG search against the series names and their initials.
 *
 * After each change of the keyword, off the UI thread: epgSDK.getCountSearchList gives the number
 * of matches (the Total of its reply), epgSDK.getSearchList(keyword, "-1", 0, count) the matching
 * series; both replies are the search XML read by SAXParserHelper.getSearchResultInfo. The matches
 * show in the grid search_rv_list (items search_tem_layout: poster id_item_iv, name id_item_tv),
 * grouped by type in the row srg_groupview (Ifap_Search_ResultGroupView): "全部" and each type, as
 * "name(((count)" (shown "name(count)"), in the order of the EPG's retrieval tags
 * (epgSDK.getRetrivalTag, SAXParserHelper.getSearchTagList), types without a tag last; choosing a
 * group shows only its series. txt_search_index shows "focused/total". A result opens
 * IfaP_ProgramDetailActivity with program_series_id.
 *
 * With an empty keyword, or when nothing matches, the results are hidden and the recommend panel
 * rl_recommend shows instead: the prompt txt_inputprompt (string search_recommend_textshow), the
 * title txt_fav (string search_recommend_fav) and the recommend grid rlv_recommend (items
 * search_recommend_layout, same ids as search_tem_layout) with series of the viewer's liked tags:
 * WeSmart.getHotTag, then epgSDK.getSeriesByTag with the caller positions of the detail page's
 * "guess you like".
 */
public class Ifap_SearchActivity extends DLBasePluginActivity {

	private static final String TAG = "Ifap_SearchActivity";

	private static final int MSG_SEARCH_RESULT = 1;
	private static final int MSG_RECOMMEND_RESULT = 2;

	private static final int KEY_CHAR_DELETE = 26;
	private static final int KEY_CHAR_TO_NUMBER = 27;
	private static final int KEY_NUMBER_DELETE = 10;
	private static final int KEY_NUMBER_TO_CHAR = 11;

	private static final int GRID_COLUMNS = 4;
	private static final int RECOMMEND_COUNT = 8;
	private static final String GROUP_TAG = "(((";
	private static final String GROUP_ALL = "全部";

	private TextView mInputTextView;
	private TextView mSearchIndexTextView;
	private IfaP_SearchCharKeyBoard mCharKeyBoard;
	private IfaP_SearchNumberKeyboard mNumberKeyboard;
	private RecyclerView mResultRecyclerView;
	private Ifap_Search_ResultGroupView mGroupView;
	private View mRecommendLayout;
	private TextView mInputPromptTextView;
	private TextView mFavTextView;
	private RecyclerView mRecommendRecyclerView;

	private final StringBuilder mKeyword = new StringBuilder(32);
	/** all matches of the current keyword */
	private List<ProgramSeriesInfo> mResults = new ArrayList<ProgramSeriesInfo>();
	/** the matches of the chosen group, shown in the grid */
	private final List<ProgramSeriesInfo> mShownResults = new ArrayList<ProgramSeriesInfo>();
	private final List<ProgramSeriesInfo> mRecommends = new ArrayList<ProgramSeriesInfo>();
	/** types in the order of the EPG's retrieval tags, read once */
	private List<String> mTagTypes;

	private UniversalRecyclerViewAdapter<ProgramSeriesInfo> mResultAdapter;
	private UniversalRecyclerViewAdapter<ProgramSeriesInfo> mRecommendAdapter;
	private DisplayImageOptions mOptions;
	private Bitmap mDefaultBitmap;
	private Typeface mTypeface;
	private ExecutorService mExecutor;

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SEARCH_RESULT:
				// an answer for a keyword that was changed meanwhile is dropped
				SearchAnswer answer = (SearchAnswer) msg.obj;
				if (answer.keyword.equals(mKeyword.toString())) {
					showResults(answer.results);
				}
				break;
			case MSG_RECOMMEND_RESULT:
				mRecommends.clear();
				mRecommends.addAll((List<ProgramSeriesInfo>) msg.obj);
				mRecommendAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/** The matches found for one keyword. */
	private static class SearchAnswer {
		final String keyword;
		final List<ProgramSeriesInfo> results;

		SearchAnswer(String keyword, List<ProgramSeriesInfo> results) {
			this.keyword = keyword;
			this.results = results;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ifap_search);
		mExecutor = Executors.newSingleThreadExecutor();
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.build();
		mDefaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.epglistm);
		HostInterface host = (HostInterface) InterfaceManager.getInstance().obtainInterface("host");
		if (host != null) {
			mTypeface = host.getTypefaceByKey("ltzh");
		}
		initViews();
		loadRecommends();
		showResults(null);
		mCharKeyBoard.requestFocus();
	}

	private void initViews() {
		mInputTextView = (TextView) findViewById(R.id.txt_input);
		mSearchIndexTextView = (TextView) findViewById(R.id.txt_search_index);
		mCharKeyBoard = (IfaP_SearchCharKeyBoard) findViewById(R.id.sck_char);
		mNumberKeyboard = (IfaP_SearchNumberKeyboard) findViewById(R.id.snk_num);
		mResultRecyclerView = (RecyclerView) findViewById(R.id.search_rv_list);
		mGroupView = (Ifap_Search_ResultGroupView) findViewById(R.id.srg_groupview);
		mRecommendLayout = findViewById(R.id.rl_recommend);
		mInputPromptTextView = (TextView) findViewById(R.id.txt_inputprompt);
		mFavTextView = (TextView) findViewById(R.id.txt_fav);
		mRecommendRecyclerView = (RecyclerView) findViewById(R.id.rlv_recommend);

		mInputPromptTextView.setText(R.string.search_recommend_textshow);
		mFavTextView.setText(R.string.search_recommend_fav);
		if (mTypeface != null) {
			mInputTextView.setTypeface(mTypeface);
			mSearchIndexTextView.setTypeface(mTypeface);
			mInputPromptTextView.setTypeface(mTypeface);
			mFavTextView.setTypeface(mTypeface);
		}

		mCharKeyBoard.setVisibility(View.VISIBLE);
		mNumberKeyboard.setVisibility(View.GONE);
		mCharKeyBoard.setKeyboardListener(new IfaP_SearchCharKeyBoard.CharKeyboardListener() {
			@Override
			public void onClickCharKeyboard(int index) {
				if (index == KEY_CHAR_DELETE) {
					deleteChar();
				} else if (index == KEY_CHAR_TO_NUMBER) {
					switchKeyboard(false);
				} else if (index >= 0 && index < 26) {
					inputChar((char) ('A' + index));
				}
			}
		});
		mNumberKeyboard.setKeyboardListener(new IfaP_SearchNumberKeyboard.NumberKeyboardListener() {
			@Override
			public void onClickNumberKeboard(int number) {
				if (number == KEY_NUMBER_DELETE) {
					deleteChar();
				} else if (number == KEY_NUMBER_TO_CHAR) {
					switchKeyboard(true);
				} else if (number >= 0 && number <= 9) {
					inputChar((char) ('0' + number));
				}
			}
		});

		mResultRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(GRID_COLUMNS,
				StaggeredGridLayoutManager.VERTICAL));
		mResultAdapter = createAdapter(mShownResults, R.layout.search_tem_layout, true);
		mResultRecyclerView.setAdapter(mResultAdapter);

		mRecommendRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(GRID_COLUMNS,
				StaggeredGridLayoutManager.VERTICAL));
		mRecommendAdapter = createAdapter(mRecommends, R.layout.search_recommend_layout, false);
		mRecommendRecyclerView.setAdapter(mRecommendAdapter);
	}

	/**
	 * A grid adapter of series: poster and name; a click opens the series' detail page, focus on a
	 * result shows its place in txt_search_index.
	 */
	private UniversalRecyclerViewAdapter<ProgramSeriesInfo> createAdapter(
			final List<ProgramSeriesInfo> datas, int layoutResId, final boolean showIndex) {
		return new UniversalRecyclerViewAdapter<ProgramSeriesInfo>(that, datas, mOptions,
				layoutResId) {
			@Override
			public void onBindViewHolder(UniversalRecyclerViewVH holder, final int position) {
				final ProgramSeriesInfo info = datas.get(position);
				UniversalViewHolder viewHolder = holder.getUniversalViewHolder();
				TextView name = (TextView) viewHolder.getViewByKey(R.id.id_item_tv);
				if (name != null) {
					name.setText(info.getName());
					if (mTypeface != null) {
						name.setTypeface(mTypeface);
					}
				}
				viewHolder.setDefaultBitmap(mDefaultBitmap);
				viewHolder.setImage(R.id.id_item_iv, info.getPicurl());
				holder.itemView.setFocusable(true);
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openDetail(info.getId());
					}
				});
				holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						v.setSelected(hasFocus);
						if (hasFocus && showIndex) {
							mSearchIndexTextView.setText((position + 1) + "/" + datas.size());
						}
					}
				});
			}
		};
	}

	private void openDetail(String seriesId) {
		if (seriesId == null || seriesId.length() == 0) {
			return;
		}
		DLIntent intent = new DLIntent(getPackageName(), IfaP_ProgramDetailActivity.class);
		intent.putExtra("program_series_id", seriesId);
		DLPluginManager.getInstance(that).startPluginActivity(that, intent);
	}

	private void switchKeyboard(boolean toChar) {
		if (toChar) {
			mNumberKeyboard.setVisibility(View.GONE);
			mCharKeyBoard.setVisibility(View.VISIBLE);
			mCharKeyBoard.requestFocus();
		} else {
			mCharKeyBoard.setVisibility(View.GONE);
			mNumberKeyboard.setVisibility(View.VISIBLE);
			mNumberKeyboard.requestFocus();
		}
	}

	private void inputChar(char c) {
		mKeyword.append(c);
		onKeywordChanged();
	}

	private void deleteChar() {
		if (mKeyword.length() == 0) {
			return;
		}
		mKeyword.deleteCharAt(mKeyword.length() - 1);
		onKeywordChanged();
	}

	private void onKeywordChanged() {
		final String keyword = mKeyword.toString();
		mInputTextView.setText(keyword);
		if (keyword.length() == 0) {
			showResults(null);
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				List<ProgramSeriesInfo> results = search(keyword);
				mHandler.sendMessage(Message.obtain(mHandler, MSG_SEARCH_RESULT,
						new SearchAnswer(keyword, results)));
			}
		});
	}

	/** Runs off the UI thread: the series matching keyword, an empty list when none. */
	private List<ProgramSeriesInfo> search(String keyword) {
		List<ProgramSeriesInfo> results = new ArrayList<ProgramSeriesInfo>();
		if (mTagTypes == null) {
			mTagTypes = loadTagTypes();
		}
		StringBuffer countData = new StringBuffer(1024);
		epgSDK.getInstance().getCountSearchList(keyword, countData);
		SearchResultInfo countInfo = parse(countData.toString());
		int count = countInfo == null ? 0 : countInfo.getTotal();
		Log.i(TAG, "search " + keyword + " : " + count);
		if (count <= 0) {
			return results;
		}
		StringBuffer data = new StringBuffer(4096);
		epgSDK.getInstance().getSearchList(keyword, "-1", 0, count, data);
		SearchResultInfo info = parse(data.toString());
		if (info != null && info.getResultList() != null) {
			for (ProgramSeriesInfo series : info.getResultList()) {
				if (series != null) {
					results.add(series);
				}
			}
		}
		return results;
	}

	private SearchResultInfo parse(String xml) {
		if (xml == null || xml.length() == 0) {
			return null;
		}
		try {
			return SAXParserHelper.getInstance().getSearchResultInfo(xml);
		} catch (RuntimeException e) {
			// a reply with a non-numeric State or Total
			Log.e(TAG, "parse : " + e.toString());
			return null;
		}
	}

	/** The types of the EPG's retrieval tags, in their order (empty when there are none). */
	private List<String> loadTagTypes() {
		List<String> types = new ArrayList<String>();
		StringBuffer data = new StringBuffer(4096);
		epgSDK.getInstance().getRetrivalTag(data);
		if (data.length() == 0) {
			return types;
		}
		List<SearchTagInfo> tags = null;
		try {
			tags = SAXParserHelper.getInstance().getSearchTagList(data.toString());
		} catch (RuntimeException e) {
			Log.e(TAG, "getSearchTagList : " + e.toString());
		}
		if (tags != null) {
			for (SearchTagInfo tag : tags) {
				if (tag != null && tag.getType() != null && !types.contains(tag.getType())) {
					types.add(tag.getType());
				}
			}
		}
		return types;
	}

	/**
	 * Shows the matches with their groups, or, for none (or an empty keyword), the recommend
	 * panel.
	 */
	private void showResults(List<ProgramSeriesInfo> results) {
		mResults = results == null ? new ArrayList<ProgramSeriesInfo>() : results;
		mShownResults.clear();
		mShownResults.addAll(mResults);
		mResultAdapter.notifyDataSetChanged();
		if (mResults.isEmpty()) {
			mResultRecyclerView.setVisibility(View.GONE);
			mGroupView.setVisibility(View.GONE);
			mSearchIndexTextView.setText("");
			mRecommendLayout.setVisibility(View.VISIBLE);
			return;
		}
		mRecommendLayout.setVisibility(View.GONE);
		mResultRecyclerView.setVisibility(View.VISIBLE);
		mGroupView.setVisibility(View.VISIBLE);
		mSearchIndexTextView.setText("0/" + mShownResults.size());
		mGroupView.loadView(buildGroups(mResults),
				new Ifap_Search_ResultGroupView.OnSelectItemLisener() {
					@Override
					public void onItemSelectIndex(String programName) {
						showGroup(programName);
					}
				});
	}

	/** "全部(((n)" and one "type(((n)" per type of the matches. */
	private String[] buildGroups(List<ProgramSeriesInfo> results) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		if (mTagTypes != null) {
			for (String type : mTagTypes) {
				counts.put(type, 0);
			}
		}
		for (ProgramSeriesInfo series : results) {
			String type = series.getType() == null ? "" : series.getType();
			Integer count = counts.get(type);
			counts.put(type, count == null ? 1 : count + 1);
		}
		List<String> groups = new ArrayList<String>();
		groups.add(GROUP_ALL + GROUP_TAG + results.size() + ")");
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			if (entry.getValue() > 0 && entry.getKey().length() > 0) {
				groups.add(entry.getKey() + GROUP_TAG + entry.getValue() + ")");
			}
		}
		return groups.toArray(new String[groups.size()]);
	}

	/** Shows the matches of the group chosen in the group row. */
	private void showGroup(String group) {
		String type = group.contains(GROUP_TAG) ? group.substring(0, group.indexOf(GROUP_TAG))
				: group;
		mShownResults.clear();
		for (ProgramSeriesInfo series : mResults) {
			if (GROUP_ALL.equals(type) || type.equals(series.getType())) {
				mShownResults.add(series);
			}
		}
		mResultAdapter.notifyDataSetChanged();
		mResultRecyclerView.scrollToPosition(0);
		mSearchIndexTextView.setText("0/" + mShownResults.size());
	}

	/** The recommend grid: series of the viewer's liked type and class (WeSmart hot tags). */
	private void loadRecommends() {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				StringBuffer hotType = new StringBuffer(256);
				StringBuffer hotClassType = new StringBuffer(256);
				StringBuffer hotActors = new StringBuffer(256);
				StringBuffer hotDirector = new StringBuffer(256);
				WeSmart.getInstance().getHotTag(hotType, hotClassType, hotActors, hotDirector);
				String type = hotType.length() == 0 ? "-1" : hotType.toString();
				String classType = hotClassType.length() == 0 ? "-1" : hotClassType.toString();
				StringBuffer data = new StringBuffer(4096);
				epgSDK.getInstance().getSeriesByTag("-1", type, "-1", "-1", classType, "-1",
						"-1", 0, RECOMMEND_COUNT, data);
				SearchResultInfo info = parse(data.toString());
				List<ProgramSeriesInfo> recommends = new ArrayList<ProgramSeriesInfo>();
				if (info != null && info.getResultList() != null) {
					for (ProgramSeriesInfo series : info.getResultList()) {
						if (series != null && recommends.size() < RECOMMEND_COUNT) {
							recommends.add(series);
						}
					}
				}
				mHandler.sendMessage(Message.obtain(mHandler, MSG_RECOMMEND_RESULT, recommends));
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		if (mExecutor != null) {
			mExecutor.shutdownNow();
		}
	}
}
