/*
 * An activity that hosts a GefoEditText and shows or hides the soft keyboard by posting messages
 * to its own Handler. Show requests go through only between onResume and the next hide. onPause
 * posts a hide; handling it hides the keyboard, clears the flag and queues a result message, and
 * that message finishes the activity. onStop also finishes it. In onCreate the edit text is handed
 * this activity and pelbevex.staticGefo.
 */
package tv.pelbevex.ott;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class ImeLauncherActivity extends Activity{
    private pelbevex m_GefoActivity = null;
    private GefoEditText m_EditInput;
    private InputMethodManager m_InputMethodManager;
    private ResultReceiver m_ResultReceiver;
    private final String TAG = "IMEInputActivity";
    /**
     * Set in onResume and cleared when a hide is handled. showIme drops its requests while it is
     * false.
     */
    private boolean m_bIsAllowImeShow = false;
    
    /**
     * The message codes dispatched by mHandler.
     */
    static final int NOTIFY_IME_SHOW = 1;
    static final int NOTIFY_IME_HIDE = 2;
    static final int NOTIFY_IME_RESULT = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ime_launcher_activity);
        
        m_EditInput = (GefoEditText)findViewById(R.id.gefoEditText_InputText);
         
        m_InputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        
        // Built with a Handler on the creating thread, so keyboard show results arrive there. They
        // are only logged.
        m_ResultReceiver = new ResultReceiver(new Handler()){
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                Log.d(TAG, "resultCode = " + resultCode);
            }
        };
        
        m_GefoActivity = pelbevex.staticGefo;
        m_EditInput.setActivity(this, m_GefoActivity);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "[BROWSER_JAVA] ImeLauncherActivity.onResume():in");
        super.onResume();
        m_bIsAllowImeShow = true;
        Log.i(TAG, "[BROWSER_JAVA] ImeLauncherActivity.onResume():out");
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "activity lifecycle onPause");
        
        // The hide is posted rather than run inline, so it executes after onPause returns.
        hideIme();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Finishes once the activity is no longer visible, so it does not stay in the back stack.
        finish();
        Log.i(TAG, "activity lifecycle onStop");
    }
    
    /**
     * Created without a Looper argument, so it binds to the thread constructing the activity. All
     * three messages run there in the order they were posted.
     */
    final private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            synchronized(this) {
                Log.i(TAG, "[BROWSER_JAVA] ImeLauncherActivity.mHandler():in");
                switch (msg.what) {
                case NOTIFY_IME_SHOW:{
                    Log.i(TAG, "[BROWSER_JAVA] ImeLauncherActivity.mHandler():begin NOTIFY_IME_SHOW");
                    // Focus is requested first, and the keyboard is forced open only if the edit
                    // text actually holds focus afterwards.
                    m_EditInput.requestFocus();
                    
                    View curFocusView = getCurrentFocus();
                    if(curFocusView == m_EditInput){
                        Log.i(TAG, "[BROWSER_JAVA] ImeLauncherActivity.mHandler():begin showIme, m_EditInput = " + m_EditInput);
                        boolean r = m_InputMethodManager.showSoftInput(m_EditInput, InputMethodManager.SHOW_FORCED, m_ResultReceiver);
                        Log.i(TAG, "[BROWSER_JAVA] ImeLauncherActivity.mHandler():end showIme, ret = " + r);
                    }
                    Log.i(TAG, "[BROWSER_JAVA] ImeLauncherActivity.mHandler():end NOTIFY_IME_SHOW");
                }
                    break;
                case NOTIFY_IME_HIDE:{
                    Log.i(TAG, "[BROWSER_JAVA] ImeLauncherActivity.mHandler(): begin NOTIFY_IME_HIDE");
                    m_EditInput.requestFocus();
                    View curFocusView = getCurrentFocus();
                    m_InputMethodManager.hideSoftInputFromWindow(curFocusView.getWindowToken(), 0);
                    // Queues RESULT behind this message, so finish runs after this case has also
                    // cleared m_bIsAllowImeShow.
                    resultIme();
                    Log.i(TAG, "[BROWSER_JAVA] ImeLauncherActivity.mHandler(): end NOTIFY_IME_HIDE");
                    m_bIsAllowImeShow = false;
                }
                    break;
                case NOTIFY_IME_RESULT:{
                    Log.i(TAG, "[BROWSER_JAVA] ImeLauncherActivity.mHandler(): begin NOTIFY_IME_RESULT");
                    finish();
                    Log.i(TAG, "[BROWSER_JAVA] ImeLauncherActivity.mHandler(): end NOTIFY_IME_RESULT");
                }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
                }
            }
            Log.i(TAG, "[BROWSER_JAVA] ImeLauncherActivity.mHandler(): out");
        }
    };
    
    /**
     * A call before onResume or after a handled hide does nothing.
     */
    public void showIme(){
        if(m_bIsAllowImeShow){
            Message msg = Message.obtain(mHandler, NOTIFY_IME_SHOW);
            mHandler.sendMessage(msg);
        }
    }
    
    /**
     * Not gated by m_bIsAllowImeShow, so a hide is always posted.
     */
    public void hideIme(){
        Message msg_paint = Message.obtain(mHandler, NOTIFY_IME_HIDE);
        mHandler.sendMessage(msg_paint);
    }
    
    public void resultIme(){
        Message msg = Message.obtain(mHandler, NOTIFY_IME_RESULT);
        mHandler.sendMessage(msg);
    }
}
