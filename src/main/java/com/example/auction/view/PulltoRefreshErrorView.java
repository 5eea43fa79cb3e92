/*
 * Inflates an error layout into itself and switches between a no-network panel and a no-data
 * panel, always showing one and hiding the other. Each constructor calls init, which looks up the
 * child views once, so the show methods and setRefreshClick work as soon as the view is built.
 */
package com.example.auction.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.auction.R;

public class PulltoRefreshErrorView extends LinearLayout{

	private TextView tv_nodata_text;
	private LinearLayout ll_no_data;
	private LinearLayout ll_no_internet;
	private Button bt_refresh;
	private View view=null;
	public PulltoRefreshErrorView(Context context) {
		super(context);
		init(context);
	}

	public PulltoRefreshErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PulltoRefreshErrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the layout to this LinearLayout and returns this, so
		// the lookups below search the inflated children.
		view = inflater.inflate(R.layout.layout_pulltorefresh_error,this);
		tv_nodata_text=view.findViewById(R.id.tv_nodata_text);
		ll_no_data=view.findViewById(R.id.ll_no_data);
		ll_no_internet=view.findViewById(R.id.ll_no_internet);
		bt_refresh=view.findViewById(R.id.bt_refresh);
	}

	/**
	 * 点击刷新
	 *
	 * @param onRefreshClick
	 */
	public void setRefreshClick(OnClickListener onRefreshClick) {
		bt_refresh.setOnClickListener(onRefreshClick);
	}

	/**
	 * 无网络时显示的界面
	 */
	public void showNoInterNet()
	{
		ll_no_internet.setVisibility(View.VISIBLE);
		ll_no_data.setVisibility(View.GONE);
	}


	/**
	 * 没有数据时显示的界面
	 */
	public void showNoData()
	{
		ll_no_data.setVisibility(View.VISIBLE);
		ll_no_internet.setVisibility(View.GONE);
	}


	/**
	 * 传入提示语句
	 */
	public void showNoData(String word)
	{
		ll_no_data.setVisibility(View.VISIBLE);
		ll_no_internet.setVisibility(View.GONE);
		// A null or empty word leaves the previous text in place; any other word is parsed as
		// HTML, so tags such as font colours render instead of showing as text.
		if(!TextUtils.isEmpty(word))
		{
			tv_nodata_text.setText(Html.fromHtml(word));
		}
	}
}
