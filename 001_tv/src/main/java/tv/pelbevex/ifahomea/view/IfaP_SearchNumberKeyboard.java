/*
 * A numeric search keypad view that inflates a layout of twelve buttons into itself and gives each
 * button an integer tag. Clicks forward that tag to one registered listener. Focus changes swap
 * the button's background between a selected and a plain drawable. The full-size or 720 image set
 * is chosen from the device width in Common. The integer tag is the key that both the click path
 * and the focus path read.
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
 * Each of the three constructors calls initView, so the layout and listeners are set up whether
 * the view is built in code or from XML.
 */
public class IfaP_SearchNumberKeyboard extends RelativeLayout {
	private String TAG="IfaP_SearchNumberKeyboard";
	/**
	 * These fields are used only so initView can tag the buttons and attach listeners; later, the
	 * tag, not the field, identifies a button.
	 */
	private Button btn_0, btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8, btn_9, btn_del, btn_a_z;

	public IfaP_SearchNumberKeyboard(Context context) {
		super(context);
		initView(context);
	}

	public IfaP_SearchNumberKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public IfaP_SearchNumberKeyboard(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * At most one listener is kept, and setting a new one replaces the old. While it is null,
	 * clicks are dropped.
	 */
	private NumberKeyboardListener mKeyboardListener;

	public interface NumberKeyboardListener {
		/**
		 * Receives the clicked button's tag: 0 to 9 for digits, 10 for delete and 11 for the a-z
		 * key.
		 */
		void onClickNumberKeboard(int number);
	}

	public void setKeyboardListener(NumberKeyboardListener mKeyboardListener) {
		this.mKeyboardListener = mKeyboardListener;

	}

	/**
	 * Inflating with this as the root attaches the layout to the view itself, which is why the
	 * later plain findViewById calls find the buttons. Both handlers unbox getTag as an Integer,
	 * so every button given a listener here needs an integer tag.
	 */
	public void initView(Context context) {
		View mView = View.inflate(context, R.layout.ifap_search_number_keyboard, this);
		btn_0 = (Button) mView.findViewById(R.id.btn_0);
		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_2 = (Button) findViewById(R.id.btn_2);
		btn_3 = (Button) findViewById(R.id.btn_3);
		btn_4 = (Button) findViewById(R.id.btn_4);
		btn_5 = (Button) findViewById(R.id.btn_5);
		btn_6 = (Button) findViewById(R.id.btn_6);
		btn_7 = (Button) findViewById(R.id.btn_7);
		btn_8 = (Button) findViewById(R.id.btn_8);
		btn_9 = (Button) findViewById(R.id.btn_9);
		btn_a_z = (Button) findViewById(R.id.btn_a_z);
		btn_del = (Button) findViewById(R.id.btn_del);
		// Digit buttons carry their own value as the tag, so a press on btn_7 reports 7.
		btn_1.setTag(1);
		btn_2.setTag(2);
		btn_3.setTag(3);
		btn_4.setTag(4);
		btn_5.setTag(5);
		btn_6.setTag(6);
		btn_7.setTag(7);
		btn_8.setTag(8);
		btn_9.setTag(9);
		btn_del.setTag(10);// 用10代替del
		btn_0.setTag(0);
		btn_a_z.setTag(11);//用11代替a-z
		setBtnOnClickLisener(btn_0);
		setBtnOnClickLisener(btn_1);
		setBtnOnClickLisener(btn_2);
		setBtnOnClickLisener(btn_3);
		setBtnOnClickLisener(btn_4);
		setBtnOnClickLisener(btn_5);
		setBtnOnClickLisener(btn_6);
		setBtnOnClickLisener(btn_7);
		setBtnOnClickLisener(btn_8);
		setBtnOnClickLisener(btn_9);
		setBtnOnClickLisener(btn_del);
		setBtnOnClickLisener(btn_a_z);
		// Focus listeners drive the background swap, so a key's background changes only when its
		// focus changes.
		setBtnOnfocusLisener(btn_0);
		setBtnOnfocusLisener(btn_1);
		setBtnOnfocusLisener(btn_2);
		setBtnOnfocusLisener(btn_3);
		setBtnOnfocusLisener(btn_4);
		setBtnOnfocusLisener(btn_5);
		setBtnOnfocusLisener(btn_6);
		setBtnOnfocusLisener(btn_7);
		setBtnOnfocusLisener(btn_8);
		setBtnOnfocusLisener(btn_9);
		setBtnOnfocusLisener(btn_del);
		setBtnOnfocusLisener(btn_a_z);
	}

	/**
	 * Reads the tag from the clicked view rather than the captured button, so one listener shape
	 * serves all twelve keys.
	 */
	private void setBtnOnClickLisener(Button btn) {
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mKeyboardListener != null) {
					mKeyboardListener.onClickNumberKeboard((Integer) v.getTag());
				}
			}
		});
	}
	
	/**
	 * Each focus gain or loss picks the background again, so leaving a key restores its plain
	 * image.
	 */
	private void setBtnOnfocusLisener(Button btn){
		btn.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			    setBtnBackground(v,hasFocus);
			}
		});
	}
	
	/**
	 * Maps tag and focus state to a drawable. For example, tag 3 gaining focus on a 1920-wide
	 * device gets search_num_3_sel, and tag 3 losing focus at any other width gets
	 * search_num_3_720p.
	 */
	private void setBtnBackground(View v,boolean hasFocus){
		int btn_index=(Integer)v.getTag();
		// Only a width of exactly 1920 picks the full-size images; every other width, larger or
		// smaller, falls through to the 720 set.
		if(Common.DEVICE_PARAM_WIDTH==1920){
			Log.i(TAG, "加载1080图片！");
			switch (btn_index) {
			case 0:
				if(hasFocus){
					
					v.setBackgroundResource(R.drawable.search_num_0_sel);
			}else{
				
					v.setBackgroundResource(R.drawable.search_num_0);
				}
				break;
			case 1:
				if(hasFocus){
					
					v.setBackgroundResource(R.drawable.search_num_1_sel);
			}else{
				
					v.setBackgroundResource(R.drawable.search_num_1);
				}
				break;
			case 2:
				if(hasFocus){
					
					v.setBackgroundResource(R.drawable.search_num_2_sel);
			}else{
				
					v.setBackgroundResource(R.drawable.search_num_2);
				}
				break;
			case 3:
				if(hasFocus){
					
					v.setBackgroundResource(R.drawable.search_num_3_sel);
			}else{
				
					v.setBackgroundResource(R.drawable.search_num_3);
				}
				break;
			case 4:
				if(hasFocus){
					
					v.setBackgroundResource(R.drawable.search_num_4_sel);
			}else{
				
					v.setBackgroundResource(R.drawable.search_num_4);
				}
				break;
			case 5:
				if(hasFocus){
					
					v.setBackgroundResource(R.drawable.search_num_5_sel);
			}else{
				
					v.setBackgroundResource(R.drawable.search_num_5);
				}
				break;
			case 6:
				if(hasFocus){
					
					v.setBackgroundResource(R.drawable.search_num_6_sel);
			}else{
				
					v.setBackgroundResource(R.drawable.search_num_6);
				}
				break;
			case 7:
				if(hasFocus){
					
					v.setBackgroundResource(R.drawable.search_num_7_sel);
			}else{
				
					v.setBackgroundResource(R.drawable.search_num_7);
				}
				break;
			case 8:
				if(hasFocus){
					
					v.setBackgroundResource(R.drawable.search_num_8_sel);
			}else{
				
					v.setBackgroundResource(R.drawable.search_num_8);
				}
				break;
			case 9:
				if(hasFocus){
					
					v.setBackgroundResource(R.drawable.search_num_9_sel);
			}else{
				
					v.setBackgroundResource(R.drawable.search_num_9);
				}
				break;
			case 10:
				if(hasFocus){
					
					v.setBackgroundResource(R.drawable.search_num_del_sel);
			}else{
				
					v.setBackgroundResource(R.drawable.search_num_del);
				}
				break;
			case 11:
				if(hasFocus){
					
					v.setBackgroundResource(R.drawable.search_num_a_z_sel);
			}else{
				
					v.setBackgroundResource(R.drawable.search_num_a_z);
				}
				break;
				
			// A tag outside 0 to 11 leaves the background unchanged.
			default:
				break;
			}}else{
				// Uses the same mapping as the branch above, with the _720p drawables.
				Log.i(TAG, "加载720图片！");
				switch (btn_index) {
				case 0:
					if(hasFocus){
						
						v.setBackgroundResource(R.drawable.search_num_0_sel_720p);
				}else{
					
						v.setBackgroundResource(R.drawable.search_num_0_720p);
					}
					break;
				case 1:
					if(hasFocus){
						
						v.setBackgroundResource(R.drawable.search_num_1_sel_720p);
				}else{
					
						v.setBackgroundResource(R.drawable.search_num_1_720p);
					}
					break;
				case 2:
					if(hasFocus){
						
						v.setBackgroundResource(R.drawable.search_num_2_sel_720p);
				}else{
					
						v.setBackgroundResource(R.drawable.search_num_2_720p);
					}
					break;
				case 3:
					if(hasFocus){
						
						v.setBackgroundResource(R.drawable.search_num_3_sel_720p);
				}else{
					
						v.setBackgroundResource(R.drawable.search_num_3_720p);
					}
					break;
				case 4:
					if(hasFocus){
						
						v.setBackgroundResource(R.drawable.search_num_4_sel_720p);
				}else{
					
						v.setBackgroundResource(R.drawable.search_num_4_720p);
					}
					break;
				case 5:
					if(hasFocus){
						
						v.setBackgroundResource(R.drawable.search_num_5_sel_720p);
				}else{
					
						v.setBackgroundResource(R.drawable.search_num_5_720p);
					}
					break;
				case 6:
					if(hasFocus){
						
						v.setBackgroundResource(R.drawable.search_num_6_sel_720p);
				}else{
					
						v.setBackgroundResource(R.drawable.search_num_6_720p);
					}
					break;
				case 7:
					if(hasFocus){
						
						v.setBackgroundResource(R.drawable.search_num_7_sel_720p);
				}else{
					
						v.setBackgroundResource(R.drawable.search_num_7_720p);
					}
					break;
				case 8:
					if(hasFocus){
						
						v.setBackgroundResource(R.drawable.search_num_8_sel_720p);
				}else{
					
						v.setBackgroundResource(R.drawable.search_num_8_720p);
					}
					break;
				case 9:
					if(hasFocus){
						
						v.setBackgroundResource(R.drawable.search_num_9_sel_720p);
				}else{
					
						v.setBackgroundResource(R.drawable.search_num_9_720p);
					}
					break;
				case 10:
					if(hasFocus){
						
						v.setBackgroundResource(R.drawable.search_num_del_sel_720p);
				}else{
					
						v.setBackgroundResource(R.drawable.search_num_del_720p);
					}
					break;
				case 11:
					if(hasFocus){
						
						v.setBackgroundResource(R.drawable.search_num_a_z_sel_720p);
				}else{
					
						v.setBackgroundResource(R.drawable.search_num_a_z_720p);
					}
					break;
					
				default:
					break;
				}
			}
	}

}
