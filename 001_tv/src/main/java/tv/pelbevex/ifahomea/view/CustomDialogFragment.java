/*
 * Shows a loading-style dialog whose layout, message and text size all travel in the arguments
 * bundle written by newInstance. onCreateView inflates the given layout, fills whichever of the
 * message text and spinner image it contains, and starts a rotation on the image; onDismiss stops
 * that rotation before the normal dismiss handling.
 */
package tv.pelbevex.ifahomea.view;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import tv.pelbevex.ifahomea.R;

public class CustomDialogFragment extends DialogFragment {

    /**
     * 对话框(loading界面等)
     */

    private int mLayoutResId; //布局标示
    private String mDialogText; //提示信息
    private float mLoadingTextSize;

    // 加载动画
    private ImageView mLoadCircleImageView;

    public CustomDialogFragment(){

    }

    public static CustomDialogFragment newInstance(int resId, String dialogText, float size){

        CustomDialogFragment dialogFragment = new CustomDialogFragment();

        //设置参数
        Bundle bundle = new Bundle();
        bundle.putInt("layout_res", resId);
        bundle.putString("msg", dialogText);
        bundle.putFloat("text_size", size);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        mLayoutResId = args.getInt("layout_res");
        mDialogText = args.getString("msg");
        // The default 20 applies only if "text_size" is absent; newInstance always writes it, so a
        // size of 0 passed there is used as is.
        mLoadingTextSize = args.getFloat("text_size",20);

        // 加载layout
        View view = inflater.inflate(mLayoutResId, container, false);

        if (view != null) {
            //加载文字信息
            TextView messageText = (TextView) view.findViewById(R.id.id_message);
            if (messageText != null) {
                if (mDialogText != null) {
                    messageText.setText(mDialogText);
                }
                messageText.setTextSize(mLoadingTextSize);
            }

            //设置加载动画
            mLoadCircleImageView = (ImageView) view.findViewById(R.id.id_progressbar_img);
            if (mLoadCircleImageView != null) {
                // The cast requires anim_rotate to define a rotate animation; any other animation
                // type throws ClassCastException here.
                RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate);
                if (rotateAnimation != null) {
                    mLoadCircleImageView.startAnimation(rotateAnimation);
                }
            }
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 清除加载动画
        if (mLoadCircleImageView != null) {
            mLoadCircleImageView.clearAnimation();
        }
        super.onDismiss(dialog);
    }
}
