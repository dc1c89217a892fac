/*
 * Shows a one-button message dialog whose layout, text and button label come from resource ids,
 * optionally followed by a return code, and finishes the host activity when it closes. The
 * four-argument constructor stores the ids, onCreate turns them into strings, and onCreateView
 * builds the view from them.
 */
package tv.pelbevex.ifahomea.view;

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

import tv.pelbevex.ifahomea.R;

public class IfaDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * 弹出对话框
     */

    private Button mButton;

    private TextView mTextView;

    private int mContentResId, mBtnTextResId, mDialogLayoutResId;

    private String mBtnText, mContent;

    private String mErrMsg;

    private static final String LOG_TAG = "IfaDialogFragment";

    public IfaDialogFragment(){

    }

    /**
     * The values go into the arguments bundle, so they survive recreation.
     */
    public IfaDialogFragment(int dialogLayoutResId, int dialogConResId, int dialogBtnResId, String errMsg){

        Bundle bundle = new Bundle();
        bundle.putInt("content_res", dialogConResId);
        bundle.putInt("btn_text_res", dialogBtnResId);
        bundle.putInt("layout_res", dialogLayoutResId);
        bundle.putString("err_msg", errMsg);
        setArguments(bundle);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the four-argument constructor ran; built through the no-argument one,
        // getArguments returns null and this line throws. A missing id reads as 0, which getString
        // rejects with Resources.NotFoundException.
        Bundle bundle = getArguments();
        mContentResId = bundle.getInt("content_res");
        mBtnTextResId = bundle.getInt("btn_text_res");
        mDialogLayoutResId = bundle.getInt("layout_res");
        mErrMsg = bundle.getString("err_msg");

        // Resources are resolved here, once the fragment is attached. The values set in the
        // constructor are read as resource ids.
        Resources res = getResources();
        mContent = res.getString(mContentResId);
        mBtnText = res.getString(mBtnTextResId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must run before the dialog's content view is set; the dialog fragment sets it from the
        // returned view only after onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(mDialogLayoutResId,container,false);

        if(mBtnText!=null){

            // The layout must contain id_btn and id_content; a missing view leaves findViewById
            // null and the next call throws.
            mButton = (Button) view.findViewById(R.id.id_btn);
            mButton.setText(mBtnText);
            mButton.setOnClickListener(this);

        }

        if(mContent!=null){

            mTextView = (TextView) view.findViewById(R.id.id_content);

            if(mErrMsg!=null){
                // For example, content "Login failed" with err_msg "403" shows "Login failed 验证返回码
                // : 403"; a null err_msg shows the content alone.
                mTextView.setText(mContent + " 验证返回码 : " + mErrMsg);
            }else
                mTextView.setText(mContent);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.id_btn:
                getDialog().dismiss();
                if(getActivity()!=null) {
                    getActivity().finish();
                    Log.e(LOG_TAG, "点击对话框的按钮, 销毁activity");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, including the back key, so the dialog cannot close without
        // ending its activity.
        if(getActivity()!=null) {
            getActivity().finish();
            Log.e(LOG_TAG, "对话框销毁, 销毁activity");
        }
    }
}
