/*
 * Shows the first_list_item layout as its whole screen; it holds no state and does no other work.
 */
package tv.pelbevex.newsclient.act;

import android.app.Activity;
import android.os.Bundle;

import tv.pelbevex.newsclient.R;

public class UserCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_list_item);
    }
}
