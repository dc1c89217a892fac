package tv.pelbevex.ott;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * mType picks the button setup. Recognised values are 512, 1024, 2048, 4096, 8192 and 16384. Any
 * other value leaves both buttons without listeners.
 */
public class GefoAlertDialog extends AlertDialog {
	
	private final String TAG = "GefoAlertDialog";
	
	private pelbevex mGefo = null;

	private TextView mTextView = null;
	private Button cancel = null;
	private Button ok = null;
	
	/**
	 * The constructor always replaces this default.
	 */
	private int mType = 2048;
	
	public GefoAlertDialog(pelbevex context, int type){
		super(context);
		mGefo = context;
		mType  = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		
		setContentView(R.layout.show_alert_dialog);
		
		cancel = (Button)findViewById(R.id.btn_cancel);
		ok = (Button)findViewById(R.id.btn_ok);
		

		mTextView = (TextView)findViewById(R.id.alert_content);
		
		 // Types 2048, 16384 and 1024 behave alike. Each hides the secondary text and the cancel
		 // button, centres ok, and ok finishes the activity.
		 if (mType == 2048) {
	        	TextView textView = (TextView)findViewById(R.id.alert_bg_content);
	        	textView.setVisibility(View.GONE);
	        	
	        	cancel.setVisibility(View.GONE);
	        	
	        	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)ok.getLayoutParams();
	        	lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	        	
				ok.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Log.i(TAG, "ok.setOnClickListener onClick");
						// cancel is GONE in this branch, so isShown is false and the guard does
						// not fire.
						if(cancel.isShown()){
							cancel.setEnabled(false);
						}
						mGefo.finish();

					}});
				ok.requestFocus();
	        } else if(mType == 16384){
	        	
	        	TextView textView = (TextView)findViewById(R.id.alert_bg_content);
	        	textView.setVisibility(View.GONE);
	        	
	        	cancel.setVisibility(View.GONE);
	        	
	        	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)ok.getLayoutParams();
	        	lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	        	
				ok.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Log.i(TAG, "ok.setOnClickListener onClick");
						
						if(cancel.isShown()){
							cancel.setEnabled(false);
						}
						
						mGefo.finish();

					}});
				ok.requestFocus();
				
	        }
	        else if(mType == 8192){
	        	// Type 8192 shows only ok, which starts the vendor update and dismisses the dialog
	        	// without finishing the activity.
	        	TextView textView = (TextView)findViewById(R.id.alert_bg_content);
	        	textView.setVisibility(View.GONE);
	        	cancel.setVisibility(View.GONE);
				ok.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Log.i(TAG, "ok.setOnClickListener onClick");
						if(cancel.isShown()){
							cancel.setEnabled(false);
						}
						mGefo.startUpdateVendor();
						GefoAlertDialog.this.dismiss();

					}});
	        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)ok.getLayoutParams();
	        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				ok.requestFocus();
	        }
	        
	        else if(mType == 4096){
	        	// Type 4096 keeps both buttons. ok starts the self update, and cancel continues
	        	// with startResource. Both dismiss the dialog.
	        	TextView textView = (TextView)findViewById(R.id.alert_bg_content);
	        	textView.setVisibility(View.GONE);
				ok.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Log.i(TAG, "ok.setOnClickListener onClick");
						if(cancel.isShown()){
							cancel.setEnabled(false);
						}
						mGefo.startUpdateSelf();
						GefoAlertDialog.this.dismiss();

					}});
				cancel.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Log.i(TAG, "cancel.setOnClickListener onClick");
						mGefo.startResource();
						GefoAlertDialog.this.dismiss();
					}});
				ok.requestFocus();
	        }
	        
	        else if(mType == 512){
				// Type 512 keeps the secondary text and both buttons. It is the only type that
				// puts initial focus on cancel.
				ok.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Log.i(TAG, "ok.setOnClickListener onClick");
						if(cancel.isShown()){
							cancel.setEnabled(false);
						}
						mGefo.finish();

					}});
				cancel.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Log.i(TAG, "cancel.setOnClickListener onClick");
						mGefo.forceResume();
						// cancel() rather than dismiss() also notifies any OnCancelListener set on
						// the dialog.
						GefoAlertDialog.this.cancel();
					}});
				cancel.requestFocus();
	        }
	        else if(mType == 1024){
	        	
	        	ok.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Log.i(TAG, "ok.setOnClickListener onClick");
						if(cancel.isShown()){
							cancel.setEnabled(false);
						}
						mGefo.finish();

					}});
	        	
	        	TextView textView = (TextView)findViewById(R.id.alert_bg_content);
	        	textView.setVisibility(View.GONE);
	        	
	        	cancel.setVisibility(View.GONE);
	        	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)ok.getLayoutParams();
	        	lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				
				ok.requestFocus();
	        }
		
		 // Touching outside never closes the dialog.
		 this.setCanceledOnTouchOutside(false);
		
	}

	
	/**
	 * Only takes effect after onCreate. Before that, mTextView is null and the text is dropped.
	 */
	public void setAlertContent(String str) {
		
		if (mTextView != null) {
			mTextView.setText(str);
		}
	}
	
	/**
	 * Does not call super, so Dialog does not start tracking Back here, and the key release does
	 * not cancel the dialog. Focused buttons still receive keys first.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG, "onKeyDown:" + keyCode);
		
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
	}

	
}
