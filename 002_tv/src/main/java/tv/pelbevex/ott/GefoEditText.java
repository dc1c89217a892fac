/*
 * Routes IME use through two activities supplied by setActivity. Asking for an input connection
 * makes the launcher activity show the IME. Every text change sends the field's full text to the
 * main activity and paints the text transparent, so it never shows in the field. Releasing Back
 * makes the launcher activity hide the IME.
 */
package tv.pelbevex.ott;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * EditText that shows the ime through its launcher activity
 * and forwards the typed text to the main activity.
 */
public class GefoEditText extends EditText{

    private final String TAG = "GefoEditText";

	/**
	 * Launcher activity called to show and hide the IME; it is used without a null check, so
	 * setActivity must run before the field can get an input connection or receive Back.
	 */
	private ImeLauncherActivity m_Activity = null;

	/**
	 * Receiver of every text change; while it is null, such as before setActivity, changes are
	 * only logged.
	 */
	private pelbevex m_GefoActivity = null;

	private Editable mEditable;

	private void GefoInit() {
		Editable.Factory factory = Editable.Factory.getInstance();
		mEditable = factory.newEditable("");
	}

	public GefoEditText( Context context ) {
		super( context);

		GefoInit();
	}

	public GefoEditText( Context context, AttributeSet attrs ) {
		super( context,attrs);

		GefoInit();
	}

	public GefoEditText( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle);

		GefoInit();
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		// The connection comes from the normal EditText path; showIme is only a side effect, so
		// the IME still talks to this field.
		InputConnection ic = super.onCreateInputConnection(outAttrs);
		Log.i(TAG,"[BROWSER_JAVA] GefoEditText.onCreateInputConnection(): outAttrs = " + outAttrs.imeOptions);
		m_Activity.showIme();
		return ic;
	}

	public void setActivity( ImeLauncherActivity aActivity, pelbevex gefo ) {
		m_Activity = aActivity;
    	m_GefoActivity = gefo;
	}

    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    	super.onTextChanged(text, start, lengthBefore, lengthAfter);
    	Editable edit = this.getText();
		int len = edit.length();
		// The whole buffer is sent, not the changed range: typing "ab" after "x" sends "xab".
		String result = edit.subSequence( 0, len ).toString();
		Log.i(TAG, result);
		// Text can change before setActivity has run, and this check keeps those calls from
		// failing.
		if(m_GefoActivity != null)
		{
			m_GefoActivity.setImeResult(result);
		}
		setTextColor(Color.TRANSPARENT);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		Log.i(TAG,"[BROWSER_JAVA] GefoEditText.onKeyPreIme(): in, keyCode = " + keyCode);

		boolean ret = false;

		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			Log.i(TAG,"[BROWSER_JAVA] GefoEditText.onKeyPreIme(): ACTION_DOWN");
		}
		else if (event.getAction() == KeyEvent.ACTION_UP )
		{
			Log.i(TAG,"[BROWSER_JAVA] GefoEditText.onKeyPreIme(): ACTION_UP");
		}

		// Only the release of Back hides the IME; its press still goes to super, and ret stays
		// false here, so the up event is not marked handled.
		if(KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP )
		{
			// releasing the back key hides the ime
			Log.i(TAG,"[BROWSER_JAVA] GefoEditText.onKeyPreIme(): begin call m_Activity.hideIme()");
			m_Activity.hideIme();
			Log.i(TAG,"[BROWSER_JAVA] GefoEditText.onKeyPreIme(): end call m_Activity.hideIme()");
		}
		else
		{
			ret = super.onKeyPreIme(keyCode, event);
		}

		Log.i(TAG,"[BROWSER_JAVA] GefoEditText.onKeyPreIme(): out, ret = " + ret);
		return ret;
	}

	@Override
	public void onEditorAction(int actionCode)
	{
		Log.i(TAG,"[BROWSER_JAVA] GefoEditText.onEditorAction(): in, actionCode = " + actionCode);

    	super.onEditorAction(actionCode);

    	Log.i(TAG,"[BROWSER_JAVA] GefoEditText.onEditorAction(): out");
	}


}
