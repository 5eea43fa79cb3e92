// Stand-in for the city picker library's CityPicker: a plain list dialog of a few regions
// ("省 市 区"); the picked one goes to the listener.
package me.leefeng.citypicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class CityPicker {

    private static final String[] REGIONS = {
            "北京市 北京市 朝阳区", "上海市 上海市 浦东新区", "广东省 广州市 天河区",
            "浙江省 杭州市 西湖区", "江苏省 南京市 鼓楼区", "四川省 成都市 武侯区"
    };

    private final Activity activity;
    private final CityPickerListener listener;

    public CityPicker(Activity activity, CityPickerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Opens the region list. */
    public void show() {
        new AlertDialog.Builder(activity).setTitle("选择地区")
                .setItems(REGIONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.getCity(REGIONS[which]);
                    }
                }).show();
    }
}
