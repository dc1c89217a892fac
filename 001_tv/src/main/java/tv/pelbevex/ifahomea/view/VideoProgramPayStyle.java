/*
 * Every constructor calls initView, which stores the context and inflates video_pay_style_layout
 * as this layout's children. Beyond that inflation, the class only declares fields for a scroll
 * view, eight buttons, a title, arrow images, paging counters, a recycler view and a string list.
 */
package tv.pelbevex.ifahomea.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.pelbevex.ifahomea.R;

/**
 * 用于展示付费样式
 */
public class VideoProgramPayStyle extends RelativeLayout
{
    private String TAG = "SelectProgramItem";


    private HorizontalScrollView mHorizonScrollView;
    private LinearLayout mHorizontalScrollViewParent;
    // 用于展现支付方式布局
    private Button[] mButtons = new Button[8];

    TextView txt_title;
    private ImageView img_select_left;
    private ImageView img_select_right;


    private Context mContext;
    private String mTitle;
    // 点播集数数据开始
    private int maxPage; // 最大页码组数
    private int mPage; // 当前页码

    public VideoProgramPayStyle(Context context)
    {
        super(context);
        initView(context);
    }

    public VideoProgramPayStyle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public VideoProgramPayStyle(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context)
    {
        mContext = context;
        // Passing this as the root attaches the inflated views as children, so any lookup by id
        // has to come after this call.
        inflate(context, R.layout.video_pay_style_layout, this);
    }

    private RecyclerView mRecyclerView;

    private List<String> mProgramList;

}
