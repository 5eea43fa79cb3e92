/*
 * A centred loading dialog whose content holds a message text and a second text view that takes
 * its place when there is no message. getInstance builds it with a theme (a default style when 0),
 * centres the window with a light dim, and applies the message, cancel behaviour and an optional
 * content size. init runs in both constructors, so the text views exist before any setter is
 * called.
 */
package com.example.auction.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.applib.common.UICommon;
import com.example.auction.R;

public class RoundProgressDialog extends Dialog {
    private TextView tv_msg;
    private TextView tv_jiazai;
    private RotateAnimation anim;
    private ViewGroup vg_container;

    public RoundProgressDialog(Context context) {
		super(context);
		init(context);
	}

	public RoundProgressDialog(Context context, int theme) {
		super(context, theme);
        init(context);
	}

	private void init(Context context) {
        anim = UICommon.getRotateAnimationForLoop(context);
        // The container is inflated with no parent; setContentView then supplies the layout params
        // that setLayoutParams edits later.
        vg_container = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.applib_view_round_progress, null);
        tv_msg = vg_container.findViewById(R.id.tv_msg);
        tv_jiazai = vg_container.findViewById(R.id.tv_jiazai);
        setContentView(vg_container);
    }

	public TextView getMessageView() {
		return tv_msg;
	}

	public void setMessage(String message) {
        // The two text views are mutually exclusive: a null or empty message hides tv_msg and
        // shows tv_jiazai, and any other message does the reverse.
        if (TextUtils.isEmpty(message)) {
            tv_msg.setText("");
            tv_msg.setVisibility(View.GONE);
            tv_jiazai.setVisibility(View.VISIBLE);
        } else {
            tv_msg.setText(message);
            tv_msg.setVisibility(View.VISIBLE);
            tv_jiazai.setVisibility(View.GONE);
        }
	}
    /**
     * 设置内容布局参数
     *
     * @param width   宽度(px)
     * @param height  高度(px)
     */
    public void setLayoutParams(int width, int height) {
        // A 0 argument keeps that dimension as it is, so (300, 0) sets the width to 300 px and
        // keeps the height. The params object is edited in place.
        ViewGroup.LayoutParams params = vg_container.getLayoutParams();
        if (width != 0) {
            params.width = width;
        }
        if (height != 0) {
            params.height = height;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    public static RoundProgressDialog getInstance(Context context, String message, boolean isCancelable, DialogInterface.OnCancelListener cancelListener,
                                                  int bg_res, int themeResId, int width, int height) {
        // 0 selects RoundProgressDialog_Theme; any other id is used as given.
        themeResId = themeResId == 0 ? R.style.RoundProgressDialog_Theme : themeResId;
		RoundProgressDialog dialog = new RoundProgressDialog(context, themeResId);
        dialog.setTitle("");

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// A dim of 0.2 darkens what lies behind the dialog only lightly, on a scale from 0 (no
		// dim) to 1 (fully dark).
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);

		if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        } else {
            // With no message, only tv_msg is hidden; tv_jiazai keeps whatever visibility the
            // layout gives it.
            dialog.getMessageView().setVisibility(View.GONE);
        }

        dialog.setCancelable(isCancelable);
        // Outside-touch cancel is only turned on together with back-key cancel.
        if (isCancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setOnCancelListener(cancelListener);
        // Skipped when both are 0, since setLayoutParams would change nothing.
        if (width != 0 || height != 0) {
            dialog.setLayoutParams(width, height);
        }

        return dialog;
	}

	public static RoundProgressDialog getInstance(Context context, String message, boolean isCancelable,
                                                  DialogInterface.OnCancelListener cancelListener) {

        // The zeros pick the default theme and leave the content size unchanged.
        return getInstance(context, message, isCancelable, cancelListener, 0, 0, 0, 0);
	}

}
