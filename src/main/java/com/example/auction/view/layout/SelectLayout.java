/*
 * Inflates select_layout into this layout and exposes two methods that each toggle the visibility
 * of one option panel, all_select or online_select. All three constructors run the same init, so
 * the view works whether it is built in code or inflated from XML with attributes.
 */
package com.example.auction.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.auction.R;

public class SelectLayout extends LinearLayout{
    private View view;
    private LinearLayout all_select;
    private LinearLayout online_select;
    private Context mcontext;
    public SelectLayout(Context context) {
        super(context);
        init(context);
    }

    public SelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void  init(Context context){
        mcontext=context;
        view= LayoutInflater.from(context).inflate(R.layout.select_layout,this);
        all_select=view.findViewById(R.id.all_select);
        online_select=view.findViewById(R.id.online_select);
    }
    /**
     * The panel switches between VISIBLE and GONE; if it is INVISIBLE, neither branch matches and
     * nothing changes.
     */
    public void setAllSelect(){
        if(all_select.getVisibility()==VISIBLE){
            all_select.setVisibility(GONE);
        }else if(all_select.getVisibility()==GONE){
            all_select.setVisibility(VISIBLE);
        }
    }
    /**
     * This works the same way for online_select and does not touch all_select, so both panels can
     * be visible at once.
     */
    public void setOnlineSelect(){
        if(online_select.getVisibility()==VISIBLE){
            online_select.setVisibility(GONE);
        }else if(online_select.getVisibility()==GONE){
            online_select.setVisibility(VISIBLE);
        }
    }
}
