/*
 * Dialog fragment whose layout, text and button label come from resource ids kept in its
 * arguments. onCreate turns the ids into strings, and onCreateView inflates the layout, labels the
 * button and fills the content text, adding the error code when one was given. Pressing the button
 * or any dismissal finishes the host activity.
 */
package tv.pelbevex.ott.app;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import tv.pelbevex.ott.R;

public class IfaDialogFragment extends DialogFragment implements View.OnClickListener {
	private Button confirmButton;
	private TextView contentView;
	private int layoutResId;
	private int titleResId;
	private String title;//对话框内容
	private int buttonTextResId;
	private String buttonText;//对话框上的按钮文字
	private String errorCode;
	
    /**
     * The framework recreates fragments through this no-argument constructor and restores the
     * saved arguments. Used on its own it leaves the arguments null, which onCreate cannot handle.
     */
    public IfaDialogFragment() {
    }

    /**
     * Only resource ids are stored here, in the arguments bundle so that they survive recreation;
     * they are resolved to strings in onCreate, so each must name a valid string resource.
     */
    public IfaDialogFragment(int layoutResId, int titleResId, int buttonTextResId, String errorCode) {
    	Bundle bundle = new Bundle();
    	bundle.putInt("title_res", titleResId);
    	bundle.putInt("button_res", buttonTextResId);
    	bundle.putInt("layout_res", layoutResId);
    	// errorCode may be null; onCreateView then shows the title alone.
    	bundle.putString("error_code", errorCode);
    	setArguments(bundle);
	}

	@Override
    public void onClick(View view) {
    	final int viewId = view.getId();
		if (R.id.id_btn == viewId) {
			// onDismiss below also finishes the activity, so the button path and every other
			// dismissal both end the host activity.
			getDialog().dismiss();
			if( getActivity() != null ) {
				getActivity().finish();
				Log.e("IfaDialogFragment", "点击对话框的按钮, 销毁activity");
			}
		}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	Bundle bundle = getArguments();
    	// getInt returns 0 for a missing key, and getString(0) would throw, so all three ids must
    	// have been set by the four-argument constructor.
    	titleResId = bundle.getInt("title_res");
    	buttonTextResId = bundle.getInt("button_res");
    	layoutResId = bundle.getInt("layout_res");
    	errorCode = bundle.getString("error_code");
    	Resources resources = getResources();
    	title = resources.getString(titleResId);
    	buttonText = resources.getString(buttonTextResId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// A no-title window feature has to be requested before the dialog's content is set, which
    	// happens after onCreateView returns.
    	getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    	View view = inflater.inflate(layoutResId, container, false);
		if (buttonText != null) {
			// The inflated layout must contain a Button with id id_btn and a TextView with id
			// id_content.
			confirmButton = (Button) view.findViewById(R.id.id_btn);
			confirmButton.setText(buttonText);
			confirmButton.setOnClickListener(IfaDialogFragment.this);
		}
		
		if (title != null) {
			contentView = (TextView) view.findViewById(R.id.id_content);
			if( errorCode != null ) {
				// With title "Failed" and errorCode "401", the text reads "Failed 验证返回码 : 401".
				contentView.setText(title + " 验证返回码 : " + errorCode);
			} else {
				contentView.setText(title);
			}
		}
        return view;
    }
    
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// getActivity() is null once the fragment is detached, hence the check before finish().
		if( getActivity() != null ) {
			getActivity().finish();
			Log.e("IfaDialogFragment", "对话框销毁, 销毁activity");
		}
	}
}
