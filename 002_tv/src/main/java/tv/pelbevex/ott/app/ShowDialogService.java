/*
 * Service that, when created, shows a system-level upgrade prompt with a title, a message, and OK
 * and Cancel buttons, with text sizes chosen by screen height. Each bind returns a new
 * ServiceBinder that wraps this service. setUpgradeManager stores a DownloadView reference in a
 * field.
 */
package tv.pelbevex.ott.app;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import tv.pelbevex.ott.R;
import tv.pelbevex.tvassistcommon.Common;

public class ShowDialogService extends Service {

    private ServiceBinder binder;
    DownloadView upgradeManager;

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("ShowDialogService", "onBind");
        // A new binder is built on every bind and replaces the one already held in the field.
        binder = new ServiceBinder(this);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("ShowDialogService", "onCreate");
        // The prompt is shown from onCreate, so it appears once for each service instance, whether
        // the service was started or bound.
        showUpgradeDialog();
    }

// 显示升级dialog
    private void showUpgradeDialog() {

        float titleSize, msgSize, btnSize;
        // Only a height of exactly 1080 picks the larger sizes (32/22/28). Any other height, such
        // as 720 or 2160, gets the smaller set (21/14/18).
        if (Common.DEVICE_PARAM_HEIGHT == 1080) {
            titleSize = 32f;
            msgSize = 22f;
            btnSize = 28f;
        } else {
            titleSize = 21f;
            msgSize = 14f;
            btnSize = 18f;
        }
        Log.i("ShowDialogService", "btnSize=" + btnSize + "---msgSize=" + msgSize
                + "---titleSize" + titleSize);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.8f; // 透明度
        window.setAttributes(lp);
        dialog.setOnDismissListener(new DismissListener(this));
        // 系统级弹窗，可在Service中显示
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // If show() throws, the failure is only logged, and the code below still sets the layout
        // and wires the buttons on this window.
        try {
            dialog.show();
        } catch (Exception e) {
            Log.i("ShowDialogService", "updatadialog---e=" + e.getMessage());
        }
        // The layout is set on the window after show(), and every view below is looked up through
        // that same window.
        window.setContentView(R.layout.ifap_cdf2_layout);
        // 标题
        TextView tvTitle = (TextView) window.findViewById(R.id.id_dialog_title);
        tvTitle.setTextSize(titleSize);
        // 提示信息
        TextView tvMsg = (TextView) window.findViewById(R.id.id_dialog_msg);
        tvMsg.setTextSize(msgSize);
        tvMsg.setText(R.string.upgrade_tip_message);

        Button btnOk = (Button) window.findViewById(R.id.id_dialog_btn_ok);
        btnOk.setTextSize(btnSize);
        // Both button listeners receive the service and the dialog itself.
        btnOk.setOnClickListener(new OkClickListener(this, dialog));
        Button btnCancel = (Button) window.findViewById(R.id.id_dialog_btn_cancel);
        btnCancel.setTextSize(btnSize);
        btnCancel.setOnClickListener(new CancelClickListener(this, dialog));
    }

    public void setUpgradeManager(DownloadView upgradeManager) {
        Log.i("ShowDialogService", "setUpgradeManagerImp");
        this.upgradeManager = upgradeManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("ShowDialogService", "onDestroy");
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i("ShowDialogService", "onStart");
    }

}
