/*
 * A custom RelativeLayout that builds an on-screen keyboard of 28 buttons: the letters a to z, a
 * delete key and a key for 0 to 9. Each constructor calls initView, which inflates the keyboard
 * layout into this view, finds each button and gives it an integer index as its tag. It also
 * attaches a click listener and a focus listener to each button. A click sends the button's index
 * to the registered CharKeyboardListener, if one is set. A focus change reads the same index,
 * together with the static screen width in Common, to choose a focused or unfocused background
 * drawable, so the tag is the one piece of state that both paths rely on.
 */
package tv.pelbevex.ifahomea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import tv.pelbevex.ifahomea.R;
import tv.pelbevex.tvassistcommon.Common;

/**
 * Keys are told apart only by their integer tags, so the index scheme set in initView must match
 * the cases in setBtnBackground. A new key needs a tag, both listeners and a case in each switch.
 */
public class IfaP_SearchCharKeyBoard extends RelativeLayout {
    /**
     * Each of these buttons is looked up once in initView and is not changed afterwards. The
     * fields are used only to set tags and attach listeners.
     */
    private Button btn_a,btn_b,btn_c,btn_d,btn_e,btn_f,btn_g,btn_h,btn_i,btn_j,btn_k,btn_l,btn_m,btn_n,btn_o,
            btn_p,btn_q,btn_r,btn_s,btn_t,btn_u,btn_v,btn_w,btn_x,btn_y,btn_z,btn_del,btn_0_9;
    /**
     * Set from the context passed to initView.
     */
    private Context mContext;
    /**
     * Receives key indexes on click. It may stay null, in which case clicks are ignored and only
     * the focus backgrounds react.
     */
    private CharKeyboardListener mKeyboardListener;
    /**
     * Log tag used by setBtnBackground each time a button gains or loses focus.
     */
    private String TAG = "IfaP_SearchCharKeyBoard";
    /**
     * Callback for key presses on this keyboard, letters included.
     */
    public interface CharKeyboardListener{
        /**
         * Receives the tag index of the clicked button: 0 to 25 for a to z in order, 26 for the
         * delete key and 27 for the 0 to 9 key. For example, the button with id btn_e reports 4.
         */
        public void onClickCharKeyboard(int index);

    }

    /**
     * Code-only constructor. Like the other two, it delegates all setup to initView, so the
     * keyboard is fully wired as soon as it is constructed.
     */
    public IfaP_SearchCharKeyBoard(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Constructor used when the view is declared in XML. It runs the same initView setup after the
     * superclass has handled the attributes.
     */
    public IfaP_SearchCharKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Constructor with a default style. The setup is the same as in the other two constructors.
     */
    public IfaP_SearchCharKeyBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Replaces any earlier listener, because only one is kept. Passing null turns off click
     * callbacks without detaching the button listeners, since each click checks for null.
     */
    public void setKeyboardListener(CharKeyboardListener mKeyboardListener) {
        this.mKeyboardListener = mKeyboardListener;
    }

    /**
     * Inflates the layout, resolves the 28 buttons, tags them and attaches the listeners, in that
     * order. The tags must be in place before any click or focus event can arrive, because both
     * handlers cast the tag to int. Each id must exist in the inflated layout, otherwise
     * findViewById returns null and the setTag calls below throw a NullPointerException.
     */
    public void initView(Context context){
        mContext = context;
        // Passing this as the root attaches the inflated children to this layout, and the returned
        // view is this layout itself. That is why the lookups below can call findViewById on this
        // directly and still find the same buttons as view.findViewById.
        View view = View.inflate(context,R.layout.ifap_search_char_keyboard,this);
        btn_a = (Button) view.findViewById(R.id.btn_a);
         btn_b = (Button) findViewById(R.id.btn_b);
         btn_c = (Button) findViewById(R.id.btn_c);
         btn_d = (Button) findViewById(R.id.btn_d);
         btn_e = (Button) findViewById(R.id.btn_e);
         btn_f = (Button) findViewById(R.id.btn_f);
         btn_g = (Button) findViewById(R.id.btn_g);
         btn_h = (Button) findViewById(R.id.btn_h);
         btn_i = (Button) findViewById(R.id.btn_i);
         btn_j = (Button) findViewById(R.id.btn_j);
         btn_k = (Button) findViewById(R.id.btn_k);
         btn_l = (Button) findViewById(R.id.btn_l);
         btn_m = (Button) findViewById(R.id.btn_m);
         btn_n = (Button) findViewById(R.id.btn_n);
         btn_o = (Button) findViewById(R.id.btn_o);
         btn_p = (Button) findViewById(R.id.btn_p);
         btn_q = (Button) findViewById(R.id.btn_q);
         btn_r = (Button) findViewById(R.id.btn_r);
         btn_s = (Button) findViewById(R.id.btn_s);
         btn_t = (Button) findViewById(R.id.btn_t);
         btn_u = (Button) findViewById(R.id.btn_u);
         btn_v = (Button) findViewById(R.id.btn_v);
         btn_w = (Button) findViewById(R.id.btn_w);
         btn_x = (Button) findViewById(R.id.btn_x);
         btn_y = (Button) findViewById(R.id.btn_y);
         btn_z = (Button) findViewById(R.id.btn_z);
         // The delete key's id is btn_del_char, which does not follow the btn_ plus letter pattern
         // used for the other keys.
         btn_del = (Button) findViewById(R.id.btn_del_char);
         // The last of the 28 lookups. Every field declared above is now resolved from the
         // inflated layout.
         btn_0_9 = (Button) findViewById(R.id.btn_0_9);


        // The tag is the key index reported to the listener and used to pick the background
        btn_a.setTag(0);
        btn_b.setTag(1);
        btn_c.setTag(2);
        btn_d.setTag(3);
        btn_e.setTag(4);
        btn_f.setTag(5);
        btn_g.setTag(6);
        btn_h.setTag(7);
        btn_i.setTag(8);
        btn_j.setTag(9);
        btn_k.setTag(10);
        btn_l.setTag(11);
        btn_m.setTag(12);
        btn_n.setTag(13);
        btn_o.setTag(14);
        btn_p.setTag(15);
        btn_q.setTag(16);
        btn_r.setTag(17);
        btn_s.setTag(18);
        btn_t.setTag(19);
        btn_u.setTag(20);
        btn_v.setTag(21);
        btn_w.setTag(22);
        btn_x.setTag(23);
        btn_y.setTag(24);
        btn_z.setTag(25);
        // Index 26 follows the letters, so indexes 0 to 25 cover exactly a to z and a listener can
        // turn them into letters by offset.
        btn_del.setTag(26);
        // Index 27 is the highest index, and it matches the last case in each switch in
        // setBtnBackground.
        btn_0_9.setTag(27);

        // Every button gets its own anonymous click listener, and all of them forward through the
        // shared mKeyboardListener field. A listener set later with setKeyboardListener is
        // therefore seen by every button without re-registering.
        setBtnOnClickLisener(btn_a);
        setBtnOnClickLisener(btn_b);
        setBtnOnClickLisener(btn_c);
        setBtnOnClickLisener(btn_d);
        setBtnOnClickLisener(btn_e);
        setBtnOnClickLisener(btn_f);
        setBtnOnClickLisener(btn_g);
        setBtnOnClickLisener(btn_h);
        setBtnOnClickLisener(btn_i);
        setBtnOnClickLisener(btn_j);
        setBtnOnClickLisener(btn_k);
        setBtnOnClickLisener(btn_l);
        setBtnOnClickLisener(btn_m);
        setBtnOnClickLisener(btn_n);
        setBtnOnClickLisener(btn_o);
        setBtnOnClickLisener(btn_p);
        setBtnOnClickLisener(btn_q);
        setBtnOnClickLisener(btn_r);
        setBtnOnClickLisener(btn_s);
        setBtnOnClickLisener(btn_t);
        setBtnOnClickLisener(btn_u);
        setBtnOnClickLisener(btn_v);
        setBtnOnClickLisener(btn_w);
        setBtnOnClickLisener(btn_x);
        setBtnOnClickLisener(btn_y);
        setBtnOnClickLisener(btn_z);
        setBtnOnClickLisener(btn_del);
        setBtnOnClickLisener(btn_0_9);

        // The focus listeners drive the highlighted and plain backgrounds. The background changes
        // only when focus changes, so a button that never gains focus keeps the background it was
        // given in the layout.
        setBtnOnfocusLisener(btn_a);
        setBtnOnfocusLisener(btn_b);
        setBtnOnfocusLisener(btn_c);
        setBtnOnfocusLisener(btn_d);
        setBtnOnfocusLisener(btn_e);
        setBtnOnfocusLisener(btn_f);
        setBtnOnfocusLisener(btn_g);
        setBtnOnfocusLisener(btn_h);
        setBtnOnfocusLisener(btn_i);
        setBtnOnfocusLisener(btn_j);
        setBtnOnfocusLisener(btn_k);
        setBtnOnfocusLisener(btn_l);
        setBtnOnfocusLisener(btn_m);
        setBtnOnfocusLisener(btn_n);
        setBtnOnfocusLisener(btn_o);
        setBtnOnfocusLisener(btn_p);
        setBtnOnfocusLisener(btn_q);
        setBtnOnfocusLisener(btn_r);
        setBtnOnfocusLisener(btn_s);
        setBtnOnfocusLisener(btn_t);
        setBtnOnfocusLisener(btn_u);
        setBtnOnfocusLisener(btn_v);
        setBtnOnfocusLisener(btn_w);
        setBtnOnfocusLisener(btn_x);
        setBtnOnfocusLisener(btn_y);
        setBtnOnfocusLisener(btn_z);
        setBtnOnfocusLisener(btn_del);
        setBtnOnfocusLisener(btn_0_9);

    }

    /**
     * Wraps the button in a listener that forwards its tag index. The listener field is read at
     * click time rather than captured here, so swapping or clearing it later takes effect at once.
     */
    private void setBtnOnClickLisener(Button btn){
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This null check lets the keyboard be shown and navigated before any listener is
                // registered, without a crash.
                if(mKeyboardListener!=null){
                    // The tag was stored as an autoboxed Integer, so the cast unboxes it. If a
                    // button had no tag, or a tag that is not an Integer, this would throw at
                    // click time.
                    mKeyboardListener.onClickCharKeyboard((int) v.getTag());
                }
            }
        });
    }

    /**
     * Both the gain and the loss of focus are forwarded, so the background switches to the
     * selected drawable and back again as focus moves between keys.
     */
    private void setBtnOnfocusLisener(Button btn){
        btn.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The view passed in is the button that changed focus, so its own tag picks the
                // drawable.
                setBtnBackground(v,hasFocus);
            }
        });
    }

    /**
     * Picks the background from two inputs: the key index in the tag and whether the key now has
     * focus. The static Common.DEVICE_PARAM_WIDTH picks the drawable set. There is no default
     * case, so an index outside 0 to 27 leaves the background as it was.
     */
    private void setBtnBackground(View v,boolean hasFocus){

        // Unboxes the tag that initView set. For example, btn_z yields 25.
        int btn_index = (int) v.getTag();
        // Only a width of exactly 1920 selects the first drawable set. Any other value, including
        // 1280 or an unset 0, falls to the else branch. The value is read on every focus change,
        // so a later change to it affects the next background swap.
        if (Common.DEVICE_PARAM_WIDTH == 1920){
            // Logs once per focus change, both on gaining and on losing focus, so moving focus
            // between two keys logs twice.
            Log.i(TAG,"加载1080p图片！");
            // Each case sets the _sel drawable when the key gains focus and the plain drawable
            // when it loses it. At width 1920, focusing btn_z gives index 25 and sets
            // search_char_z_sel; moving focus away sets search_char_z.
            switch (btn_index){
                // Cases 0 to 25 follow the alphabet in the same order as the tags, so case n
                // handles the letter at offset n from a.
                case  0:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_a_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_a);
                    break;
                case 1:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_b_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_b);
                    break;
                case 2:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_c_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_c);
                    break;
                case 3:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_d_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_d);
                    break;
                case 4:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_e_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_e);
                    break;
                case 5:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_f_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_f);
                    break;
                case 6:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_g_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_g);
                    break;
                case 7:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_h_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_h);
                    break;
                case 8:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_i_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_i);
                    break;
                case 9:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_j_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_j);
                    break;
                case 10:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_k_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_k);
                    break;
                case 11:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_l_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_l);
                    break;
                case 12:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_m_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_m);
                    break;
                case  13:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_n_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_n);
                    break;
                case 14:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_o_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_o);
                    break;
                case 15:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_p_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_p);
                    break;
                case 16:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_q_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_q);
                    break;
                case 17:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_r_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_r);
                    break;
                case 18:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_s_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_s);
                    break;
                case 19:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_t_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_t);
                    break;
                case  20:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_u_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_u);
                    break;
                case 21:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_v_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_v);
                    break;
                case 22:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_w_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_w);
                    break;
                case 23:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_x_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_x);
                    break;
                case 24:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_y_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_y);
                    break;
                case 25:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_z_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_z);
                    break;
                // The delete key, tag 26, has its own pair of drawables, following the same
                // focused or unfocused rule as the letters.
                case 26:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_del_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_del);
                    break;
                // The 0 to 9 key, tag 27, is the last index in this switch.
                case 27:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_0_9_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_0_9);
                    break;
            }
        }else{
            // This branch handles every width other than 1920, and like the first branch it logs
            // on both focus gain and focus loss.
            Log.i(TAG,"加载720图片！");
            // Uses the same index-to-key mapping as the switch above, with drawables from the
            // second set. For example, at width 1280, focusing btn_z gives index 25 and sets
            // search_char_z_sel_720p.
            switch (btn_index){
                // Case n again handles the letter at offset n from a, so these cases line up with
                // the tags set in initView.
                case  0:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_a_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_a_720p);
                    break;
                case 1:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_b_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_b_720p);
                    break;
                case 2:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_c_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_c_720p);
                    break;
                case 3:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_d_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_d_720p);
                    break;
                case 4:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_e_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_e_720p);
                    break;
                case 5:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_f_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_f_720p);
                    break;
                case 6:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_g_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_g_720p);
                    break;
                case 7:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_h_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_h_720p);
                    break;
                case 8:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_i_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_i_720p);
                    break;
                case 9:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_j_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_j_720p);
                    break;
                case 10:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_k_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_k_720p);
                    break;
                case 11:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_l_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_l_720p);
                    break;
                case 12:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_m_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_m_720p);
                    break;
                case  13:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_n_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_n_720p);
                    break;
                case 14:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_o_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_o_720p);
                    break;
                case 15:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_p_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_p_720p);
                    break;
                case 16:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_q_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_q_720p);
                    break;
                case 17:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_r_sel);
                    else
                        v.setBackgroundResource(R.drawable.search_char_r);
                    break;
                case 18:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_s_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_s_720p);
                    break;
                case 19:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_t_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_t_720p);
                    break;
                case  20:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_u_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_u_720p);
                    break;
                case 21:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_v_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_v_720p);
                    break;
                case 22:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_w_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_w_720p);
                    break;
                case 23:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_x_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_x_720p);
                    break;
                case 24:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_y_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_y_720p);
                    break;
                case 25:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_z_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_z_720p);
                    break;
                // Delete key, tag 26, in the second drawable set.
                case 26:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_del_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_del_720p);
                    break;
                // The 0 to 9 key, tag 27. This is the final case, so an index above 27 matches
                // nothing and the background stays unchanged.
                case 27:
                    if(hasFocus)
                        v.setBackgroundResource(R.drawable.search_char_0_9_sel_720p);
                    else
                        v.setBackgroundResource(R.drawable.search_char_0_9_720p);
                    break;

            }
        }

    }
}
