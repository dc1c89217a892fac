package tv.pelbevex.newsclient.act;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import tv.pelbevex.newsclient.R;
import tv.pelbevex.tvassistcommon.Common;

/**
 * The plugin's prompt: layout dialog_normal_layout (title, message, OK button) in style Dialog,
 * on the 720p background when the screen is 1280 wide. Built with Builder; only the positive
 * button is used, the negative one stays hidden.
 */
public class CustomDialog extends Dialog {

	private CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * The listener gets the dialog and DialogInterface.BUTTON_POSITIVE; it dismisses the dialog
		 * itself if it wants it gone.
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			LayoutInflater inflater = LayoutInflater.from(context);
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
			if (Common.DEVICE_PARAM_WIDTH == 1280) {
				layout.setBackgroundResource(R.drawable.dialog_bg720);
			}
			((TextView) layout.findViewById(R.id.title)).setText(title);
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			}
			Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			if (positiveButtonText != null) {
				positiveButton.setText(positiveButtonText);
				positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (positiveButtonClickListener != null) {
							positiveButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
				positiveButton.requestFocus();
			} else {
				positiveButton.setVisibility(View.GONE);
			}
			layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			dialog.setContentView(layout, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			return dialog;
		}
	}
}
