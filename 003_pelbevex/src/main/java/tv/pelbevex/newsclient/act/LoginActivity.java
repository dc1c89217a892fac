/*
 * Routes an incoming launch to one of three plugin screens and then closes itself. onCreate hands
 * off to startWhichActivity, which reads playType from the launching Intent: "live" opens
 * LiveActivity2, "topic" opens topic.DetailsPageActivity, and any other value, null included,
 * opens MainActivity. The live and default paths first check the shared Common.isAuthComplete and
 * Common.isAuthSuccess flags, and show a toast instead of launching when either is false. Each
 * launch goes through DLPluginManager.startPluginActivity with a DLIntent naming a class under
 * this package, and forwards time_diff and ExternalAction (as external_action) along with that
 * path's own ids.
 */
package tv.pelbevex.newsclient.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ryg.dynamicload.DLBasePluginActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import tv.pelbevex.newsclient.R;
import tv.pelbevex.tvassistcommon.Common;

public class LoginActivity extends DLBasePluginActivity {
	private static final String TAG = "LoginActivity";
	/**
	 * These fields only carry values from the incoming Intent into the outgoing DLIntent within a
	 * single call; no other method reads what a previous call stored.
	 */
	private String mCatgItemId;//一级栏目的id
	private String mDefaultClassifyId;//二级栏目id
	private String mDefaultProgramSeriesId;
	private String mDefaultProgramId;
	private String mProgramSeriesId;//节目集id
	private String mProgramId;//节目id
	private String mTopicName;//专题名称
	private String mPlayType;//专题直播等播放类型
	private String mChannelId;
	private String mZone;
	private String mDelayTime;
	private String mFrequency;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		// startWhichActivity runs before finish() so the launch Intent is read and the next screen
		// started first; finish() then runs after every branch, including failed or pending auth,
		// so this screen closes in each case.
		startWhichActivity();
		finish();
	}
	/*
	 * 专题测试用例
	 */
	private void topicTest() {
		// Fixed sample ids feed the same DetailsPageActivity launch as the topic branch, but
		// without programId, time_diff or external_action.
		mProgramSeriesId = "3111660";
		mTopicName = "xinmubanceshi01-1114";
		DLIntent orderAct = new DLIntent(getPackageName(), getPackageName() +".topic" +".DetailsPageActivity");
		orderAct.putExtra("programSeriesId", mProgramSeriesId);
		orderAct.putExtra("topicname", mTopicName);
		DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
	}
	/*
	 * 点播测试用例
	 */
	private void vodTest() {
		// Same MainActivity launch as the default branch, but with fixed ids and without the auth
		// check, programid, time_diff or external_action.
		mCatgItemId = "220049";
		mDefaultClassifyId = "220056";
		mDefaultProgramSeriesId = "3096498";
				Log.i(TAG, "firstColumnId="+mCatgItemId
						+"-----secondColumnId="+mDefaultClassifyId
						+"---programSeriesId"+mDefaultProgramSeriesId);
				DLIntent orderAct = new DLIntent(getPackageName(), getPackageName() +".act" +".MainActivity");
				orderAct.putExtra("firstcolumnid", mCatgItemId);
				orderAct.putExtra("secondcolumnid", mDefaultClassifyId);
				orderAct.putExtra("programsetid", mDefaultProgramSeriesId);
				DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
	}
	/*
	 * 直播测试用例
	 */
	private void liveTest() {
		// Builds the live launch from literal extras, with none of the auth or empty-value checks
		// that the live branch performs.
		DLIntent orderAct = new DLIntent(getPackageName(), getPackageName() +".act" +".LiveActivity2");
		orderAct.putExtra("channelId", "2");
		orderAct.putExtra("zone", "dny");
		orderAct.putExtra("delay", "0");
		orderAct.putExtra("frequency", "1");
		DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
	}
	private void startWhichActivity() {
		Intent intent = getIntent();
		mPlayType = intent.getStringExtra("playType");
		
		// A missing time_diff becomes 0L; it is forwarded as a long on every real launch path.
		long timeDiff = intent.getLongExtra("time_diff", 0L);
		
		String externalAction = intent.getStringExtra("ExternalAction");
		
		Log.i(TAG, "startWhichActivity: timeDiff=" + timeDiff);
		Log.i(TAG, "mPlayType ="+mPlayType);
		// Testing for null first keeps a missing playType from throwing; such a launch falls
		// through to the default branch.
		if(mPlayType!=null&&mPlayType.equals("live")){//表示为直播
			// Auth must be complete before its result is read; while it is still pending, only the
			// "authenticating" toast is shown and nothing launches.
			if (Common.isAuthComplete) {//标识认证是否完成
				if (Common.isAuthSuccess) {//标识认证成功
					Log.i(TAG, "Common.isAuthSuccess="+Common.isAuthSuccess+"---"+mPlayType);
					mChannelId = intent.getStringExtra("channelId");
					mZone = intent.getStringExtra("zone");
					mDelayTime = intent.getStringExtra("delay");
					mFrequency = intent.getStringExtra("frequency");
					Log.i(TAG, "mChannelId ="+mChannelId+"mZone="+mZone+"mDelayTime="+mDelayTime+"mFrequency="+mFrequency);
					DLIntent orderAct = new DLIntent(getPackageName(), getPackageName() +".act" +".LiveActivity2");
					orderAct.putExtra("channelId", mChannelId);
					orderAct.putExtra("zone", mZone);
					orderAct.putExtra("delay", mDelayTime);
					orderAct.putExtra("frequency", mFrequency);
					orderAct.putExtra("time_diff", timeDiff);
					orderAct.putExtra("external_action", externalAction);
					// The DLIntent is already built, but only channelId and zone are required:
					// null or empty in either cancels the launch with an error toast, while delay
					// and frequency may be missing.
					if(mChannelId==null||mChannelId.equals("")||mZone==null||mZone.equals("")){
						this.finish();
						Toast.makeText(that, "获取数据异常，请稍候再试....", Toast.LENGTH_SHORT).show();;
						return;
					}
					DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
				}else{
					Log.i(TAG, "Common.isAuthSuccess="+Common.isAuthSuccess+"---live");
					Toast.makeText(that, "设备认证失败,错误码为："+Common.errCode, Toast.LENGTH_LONG).show();;
				}
			}else{
				Log.i(TAG, "Common.isAuthComplete="+Common.isAuthComplete+"---live");
				Toast.makeText(that, "设备正在认证中，请稍候...", Toast.LENGTH_LONG).show();
			}
		}
		else if(mPlayType!=null && mPlayType.equals("topic")){//表示为专题直接播
			mProgramSeriesId= intent.getStringExtra("programSeriesId");
			mProgramId = intent.getStringExtra("programId");
			mTopicName = intent.getStringExtra("topicname");
			Log.i(TAG, "mProgramSeriesId="+mProgramSeriesId);
			DLIntent orderAct = new DLIntent(getPackageName(), getPackageName() +".topic" +".DetailsPageActivity");
			orderAct.putExtra("programSeriesId", mProgramSeriesId);
			orderAct.putExtra("programId", mProgramId);
			orderAct.putExtra("topicname", mTopicName);
			orderAct.putExtra("time_diff", timeDiff);
			orderAct.putExtra("external_action", externalAction);
			DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
		}
		else{//表示为点播或者系列剧
			if (Common.isAuthComplete) {
				if (Common.isAuthSuccess) {
					Log.i(TAG, "Common.isAuthSuccess="+Common.isAuthSuccess+"---vod");
					mCatgItemId = intent.getStringExtra("firstcolumnid");
					mDefaultClassifyId = intent.getStringExtra("secondcolumnid");
					mDefaultProgramSeriesId = intent.getStringExtra("programsetid");
					mDefaultProgramId = intent.getStringExtra("programid");
							// Column and program ids are forwarded unchecked, so absent extras
							// reach MainActivity as null.
							Log.i(TAG, "firstColumnId="+mCatgItemId
									+"-----secondColumnId="+mDefaultClassifyId
									+"---programSeriesId"+mDefaultProgramSeriesId+""
											+ "---programId"+mDefaultProgramId);
							DLIntent orderAct = new DLIntent(getPackageName(), getPackageName() +".act" +".MainActivity");
							orderAct.putExtra("firstcolumnid", mCatgItemId);
							orderAct.putExtra("secondcolumnid", mDefaultClassifyId);
							orderAct.putExtra("programsetid", mDefaultProgramSeriesId);
							orderAct.putExtra("programid", mDefaultProgramId);
							orderAct.putExtra("time_diff", timeDiff);
							orderAct.putExtra("external_action", externalAction);
							DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
				}else{
					Log.i(TAG, "Common.isAuthSuccess="+Common.isAuthSuccess+"---vod");
					Toast.makeText(that, "设备认证失败,错误码为："+Common.errCode, Toast.LENGTH_LONG).show();;
				}
			}else{
				Log.i(TAG, "Common.isAuthComplete="+Common.isAuthComplete+"---vod");
				Toast.makeText(that, "设备正在认证中，请稍候...", Toast.LENGTH_LONG).show();
			}
		}
	}
}
