/*
 * Shows a two-button prompt whose message comes from the arguments bundle and forwards each button
 * press to an UpgradeManager callback. Build it with newInstance, then attach the callback with
 * setBtnClickListener before the buttons are pressed; the buttons do not dismiss the dialog here.
 */
package tv.pelbevex.ifahomea.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ifahomea.presenter.UpgradeManager;

public class CDFWithTwoBtn extends DialogFragment implements View.OnClickListener {

    /**
     * 提示框(DialogFragment带有2个btn)
     */

    private UpgradeManager.IfaP_CDFInterfaceForDialogWithTwoBtn mBtnClickListener;

    private String mTipText;

    private Button mBtnOK, mBtnCancel;

    private TextView mTextView;

    public CDFWithTwoBtn(){}

    public static CDFWithTwoBtn newInstance(String dialogtext){
        CDFWithTwoBtn dialog = new CDFWithTwoBtn();
        Bundle bundle = new Bundle();
        bundle.putString("msg", dialogtext);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ifap_cdf2_layout, container, false);

        mBtnOK = (Button) view.findViewById(R.id.id_dialog_btn_ok);
        mBtnCancel = (Button) view.findViewById(R.id.id_dialog_btn_cancel);
        mTextView = (TextView) view.findViewById(R.id.id_dialog_msg);

        mBtnCancel.setOnClickListener(this);
        mBtnOK.setOnClickListener(this);

        // getArguments is non-null only when the fragment came from newInstance, which stores the
        // text under "msg"; a null text leaves the message view empty.
        mTipText = getArguments().getString("msg");

        mTextView.setText(mTipText);

        return view;
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.id_dialog_btn_ok:
                // With no listener set, for example after the framework rebuilds the fragment and
                // this plain field starts out null, a click does nothing.
                if(mBtnClickListener!=null)
                    mBtnClickListener.clickBtnOK();
                break;
            case R.id.id_dialog_btn_cancel:
                if(mBtnClickListener!=null)
                   mBtnClickListener.clickBtnCancel();
                break;
            default:
                break;
        }// end switch
    }

    public void setBtnClickListener(UpgradeManager.IfaP_CDFInterfaceForDialogWithTwoBtn btnClickListener){
        mBtnClickListener = btnClickListener;
    }
}
