/*
 * One screen both adds and edits a shipping address. If the "data" extra holds an existing
 * address, the fields are filled from it and submit calls updateAddress with its addressId;
 * otherwise submit calls addAddress. The region text comes from CityPicker through the getCity
 * callback, and the keyboard is hidden before the picker opens. Both submit paths send the form as
 * a map keyed receiver, phone, receiveAddress, regionName and isDefault, and close the screen only
 * on success.
 */
package com.example.auction.act;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.dao.AddressDao;
import com.example.auction.entity.AddressListEntity;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.citypicker.CityPicker;
import me.leefeng.citypicker.CityPickerListener;

public class EditorAddressActivity extends BaseActivity implements CityPickerListener {
    private EditText edit_name,  edit_phone, edit_address_detail;
    private TextView edit_address;
    private Button submit_bt;
    /**
     * Address being edited. Null means add mode, and this null check picks the title and the
     * submit path.
     */
    private AddressListEntity.DataBean bean;
    private CityPicker cityPicker;
    private CheckBox checkbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_address_layout);
        init();
    }

    private void init() {
        setTitle(this, "添加新地址");
        edit_name = findViewById(R.id.edit_name);
        edit_address = findViewById(R.id.edit_address);
        edit_phone = findViewById(R.id.edit_phone);
        edit_address_detail = findViewById(R.id.edit_address_detail);
        submit_bt = findViewById(R.id.submit_bt);
        checkbox = findViewById(R.id.checkbox);
        // The activity is both the context and the listener, so the chosen region arrives in
        // getCity.
        cityPicker = new CityPicker(this, this);
        bean = (AddressListEntity.DataBean) getIntent().getSerializableExtra("data");
        if (bean != null) {
            setTitle(this, "编辑地址");
            edit_name.setText(bean.getReceiver());
            edit_address.setText(bean.getRegionName());
            edit_address_detail.setText(bean.getReceiveAddress());
            edit_phone.setText(bean.getPhone());
            // "1" marks the default address, and any other value leaves the box unchecked.
            if (bean.getIsDefault().equals("1")) {
                checkbox.setChecked(true);
            }else{
                checkbox.setChecked(false);
            }
        }
        submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean != null) {
                    updateAddress();
                }else {
                    addAddress();
                }


            }
        });

        edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first so it does not cover the picker.
                hideSoftKeyboard(EditorAddressActivity.this);
                cityPicker.show();
            }
        });

    }

    //隐藏键盘
    public void hideSoftKeyboard(Activity activity) {
        // The focused view supplies the window token the keyboard is tied to. With no focus,
        // nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    //修改地址
    private void updateAddress() {
        Map map = new HashMap();
        map.put("receiver", edit_name.getText().toString());
        map.put("phone", edit_phone.getText().toString());
        map.put("receiveAddress", edit_address_detail.getText().toString());
        map.put("regionName", edit_address.getText().toString());
        // The default flag sent here comes from the checkbox, as in addAddress.
        map.put("isDefault", checkbox.isChecked() ? "1" : "0");
        // addressId tells the server which record to change, and only the update map carries it.
        map.put("addressId", bean.getAddressId()+"");
        AddressDao.updateAddress(map, new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });

            }

            @Override
            public void onError(Result rs) {

            }
        });

    }
    //添加地址
    private void addAddress() {
        Map<String ,String > map = new HashMap<>();
        map.put("receiver", edit_name.getText().toString());
        map.put("phone", edit_phone.getText().toString());
        map.put("receiveAddress", edit_address_detail.getText().toString());
        map.put("regionName", edit_address.getText().toString());
        if (checkbox.isChecked()) {
            map.put("isDefault", "1");
        }else {
            map.put("isDefault", "0");
        }

        // onError is empty, so a failed save leaves the screen open with the typed values.
        AddressDao.AddAddress(map, new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });


            }

            @Override
            public void onError(Result rs) {

            }
        });
    }


    @Override
    public void getCity(String s) {
        // The picker's string fills the region field and is later sent as regionName.
        edit_address.setText(s);

    }
}
