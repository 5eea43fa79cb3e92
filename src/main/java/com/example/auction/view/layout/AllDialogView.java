/*
 * An alert dialog whose text and buttons depend on an integer type. Type 1 shows privacy terms
 * with a tappable summary that opens a web page. Types 2 and 3 show notices with only the confirm
 * button. Clicks on either button go to the Dialoginterface given through setdata, and the dialog
 * closes only when the caller calls dismissdialog.
 */
package com.example.auction.view.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.act.WebViewActivity;
import com.example.auction.utils.Dialoginterface;
import com.example.auction.utils.UrlUtils;

public class AllDialogView extends AlertDialog{

    private TextView title;
    private TextView txt_title;
    private TextView bt_cancel;
    private TextView bt_confirm;
    private View view;
    private Dialoginterface dialoginterface;
    /**
     * Values other than 1, 2 or 3 keep the texts and buttons as the layout defines them.
     */
    private int type=0;
    public AllDialogView(int type,Context context) {
        super(context);
        this.type=type;
        init(context);
    }
    /**
     * Must be set before any button is tapped, since both click handlers call it directly.
     */
    public void setdata(Dialoginterface dialoginterface)
    {
        this.dialoginterface=dialoginterface;
    }

    private void init(Context context)
    {
        view = LayoutInflater.from(context).inflate(R.layout.all_dialog, null);
        title=view.findViewById(R.id.title);
        bt_cancel=view.findViewById(R.id.bt_cancel);
        bt_confirm=view.findViewById(R.id.bt_confirm);
        txt_title=view.findViewById(R.id.txt_title);
        if(this.type==1)
        {
            // The text is parsed as HTML so the trailing font tag shows the "more" link in colour;
            // the whole text view is the click target.
            title.setText(Html.fromHtml("示例拍卖有限公司（以下简称“示例拍卖”）将按法律法规要求，采取相应安全保护措施，尽力保护竞买人、买受人及相关各方的个人信息安全。鉴于此，示例拍卖制定《隐私条款》（以下简称“本条款”）并提醒您：..."+"<font color='#A57A43'>查看更多</font>"));
            txt_title.setText("隐私条款");
            bt_confirm.setText("同意并继续");
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,WebViewActivity.class);
                    // The page address is UrlUtils.online followed by a hash route.
                    intent.putExtra("url", UrlUtils.online+"/#/secret");
                    intent.putExtra("title","隐私条款");
                    intent.putExtra("isrule",true);
                    getContext().startActivity(intent);
                }
            });
        }else if(this.type==2)
        {
            title.setText("网络竞投功能无法保证服务不会因网络技术故障而产生问题。如果您对网络竞投抱有任何疑虑，请勿采用该方式参与竞投，可以采用现场竞投或者委托竞投的方式参与竞投。");
            txt_title.setText("重要提示");
            // Types 2 and 3 hide cancel, so only confirm can reach the callback.
            bt_cancel.setVisibility(View.GONE);
            bt_confirm.setText("我已阅读");
        }else if(this.type==3)
        {
            title.setText("1.每位竞买人在每件拍品的竞买过程中，仅有一次提交半口价的机会（当存在半口价时）,请谨慎使用。\n" +
                    "2.出价一旦提交将无法撤回，竞买人应当先行了解出价和竞价规则，并对自身的竞投行为负责。\n" +
                    "3.根据国家的有关规定，凡标有“*”的拍卖品，恕不办理出境手续。\n" +
                    "4.所有成交价均已包含15%买家佣金。");
            txt_title.setText("重要提示");
            bt_cancel.setVisibility(View.GONE);
            bt_confirm.setText("我已阅读");
        }
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here. The callback must call dismissdialog.
                dialoginterface.confirm();
            }
        });
        // Like confirm, cancel only notifies the callback and leaves the dialog open.
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoginterface.cancel();
            }
        });
    }
    public void showdialog()
    {
        // Not cancelable, so back presses and outside touches do not close it; only dismissdialog
        // or dismiss does.
        setCancelable(false);
        show();
        // The view is set after show because AlertDialog installs its own content when it is first
        // shown; setting the view afterwards replaces that content.
        getWindow().setContentView(view);
    }
    public void dismissdialog()
    {
        dismiss();
    }
}
