package tv.pelbevex.ifahomea.topic.template;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tv.pelbevex.ifahomea.R;

/**
 * The topic pages' one-button alert (layout dialog_template_two, style template_two_dialog): a
 * title (alter_title), a message that the caller sets through getContextTextView (alter_content),
 * and a button (alter_btn) that runs the listener given to setOnPositiveListener. The views exist
 * as soon as the dialog is constructed.
 */
public class CustomAletDialog extends Dialog {

	private TextView mContentTextView;
	private View mPositiveButton;

	public CustomAletDialog(Context context) {
		super(context, R.style.template_two_dialog);
		setContentView(R.layout.dialog_template_two);
		mContentTextView = (TextView) findViewById(R.id.alter_content);
		mPositiveButton = findViewById(R.id.alter_btn);
		mPositiveButton.requestFocus();
	}

	/** The message text view. */
	public TextView getContextTextView() {
		return mContentTextView;
	}

	/** Runs listener when the button is pressed. */
	public void setOnPositiveListener(View.OnClickListener listener) {
		mPositiveButton.setOnClickListener(listener);
	}
}
