/*
 * Title bar view that inflates title_layout, which holds a back image and a title text. All three
 * constructors share init, so the view can be built in code or from XML.
 */
package com.example.auction.view.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.auction.R;

/**
 * 自定义控件 标题
 */
public class TitleLyout extends LinearLayout {
    private Context mcontext;
    private View view;
    private ImageView img_back;
    private TextView title;

    public TitleLyout(Context context) {
        super(context);
        init(context);
    }

    public TitleLyout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleLyout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void  init(Context context){
        mcontext=context;
        view= LayoutInflater.from(context).inflate(R.layout.title_layout,this);
        img_back=view.findViewById(R.id.img_back);
        title=view.findViewById(R.id.title);
    }
    /**
     * Until this is called, the title is empty as inflated and the back image has no listener.
     * Calling it again replaces both, and the listener keeps a reference to the given activity,
     * which it finishes on tap.
     */
    public void setData(Activity activity,String titleStr){
        img_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        title.setText(titleStr);
    }
}
