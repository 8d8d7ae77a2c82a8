/*
 * Edits one address or creates a new one. The integer extra "type" set to 1 means edit: the form
 * is filled from the passed model and the delete entry is shown. Any other value starts from an
 * empty model. A background thread parses province.json into three index-aligned lists for a
 * three-level picker, and the area field opens the picker only after the static isLoaded flag
 * turns true. Save checks the form, copies it into the model and disables the button until the
 * presenter answers. Delete goes through a confirmation dialog, and the screen finishes only on a
 * success callback.
 */
package com.eldatix.gamecenter.business.mine.address.view;

import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.AddressRspModel;
import com.eldatix.gamecenter.bean.ProvinceJsonBean;
import com.eldatix.gamecenter.business.mine.address.presenter.AddressPresenter;
import com.eldatix.gamecenter.common.utils.GsonUtil;
import com.eldatix.gamecenter.common.utils.MatchUtil;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.widget.FilterEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AddAddressActivity extends BaseActivity<IAddressView, AddressPresenter> implements IAddressView, View.OnClickListener {
    public FilterEmojiEditText editName, editDetailAddress;
    public EditText editPhone;
    public TextView area;
    /**
     * Mirrors the switch. It is seeded from the stored model in edit mode, flipped on each tap and
     * written into the model at save.
     */
    public boolean defaultFlag = false;
    public TextView saveBtn;
    public Switch mSwitch;
    public TextView tv_delete_address;
    public Button dialog_bt_address_cancel, dialog_bt_address_delete;
    public Dialog mDialog;
    public int type;
    /**
     * The one model this screen edits in place and passes unchanged to both save and delete.
     */
    public AddressRspModel addressRspModel;


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void initData() {
        //传过来的type为1是编辑，否则是添加
        type = getIntent().getIntExtra("type", 0);
        // Uses views found in initView, so initView must already have run when this executes.
        if (type == 1) {
            addressRspModel = getIntent().getParcelableExtra("addressRspModel");
            // Replaces the add-mode title that initView set.
            getXhActionBar().setCenterText(getString(R.string.editor_address__title)).build();
            tv_delete_address.setVisibility(View.VISIBLE);
            if (addressRspModel != null) {
                mSwitch.setChecked(addressRspModel.isIsDefault());
                // Seeds defaultFlag from the stored value so that later taps toggle from there.
                defaultFlag = mSwitch.isChecked();
                editName.setText(addressRspModel.getName());
                editPhone.setText(addressRspModel.getTel());
                editDetailAddress.setText(addressRspModel.getAddressDetail());
                area.setText(addressRspModel.getProvince() + addressRspModel.getCity() + addressRspModel.getCounty());
                // Keeps the stored names so that saving without opening the picker sends them back
                // unchanged.
                opt1tx = addressRspModel.getProvince();
                opt2tx = addressRspModel.getCity();
                opt3tx = addressRspModel.getCounty();
            }
        } else {
            // An empty model in add mode gives checkSubmit something to fill.
            addressRspModel = new AddressRspModel();
        }
        // isLoaded is static and so shared by every instance. It is cleared here so that this
        // screen waits for its own parse before opening the picker.
        isLoaded = false;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 写子线程中的操作,解析省市区数据
                initJsonData();
            }
        });
        // initData returns at once; isLoaded becomes true only after initJsonData has filled all
        // three lists.
        thread.start();
    }

    @Override
    public void initView() {

        getXhActionBar()
                .setStyle(6)
                .setLeftIcon(R.mipmap.arrow_back_icon)
                .addClickListener(2, v -> finish())
                .setCenterText(getString(R.string.new_address_title))
                .setCenterTextColor(Color.BLACK)
                .refreshBackgroundResource(R.color.white)
                .build();
        editName = findViewById(R.id.ed_name);
        editPhone = findViewById(R.id.ed_phone);
        editDetailAddress = findViewById(R.id.ed_address);
        area = findViewById(R.id.tv_area);
        saveBtn = findViewById(R.id.save_btn);
        mSwitch = findViewById(R.id.switch_default);
        tv_delete_address = findViewById(R.id.tv_delete_address);
        // Hidden for a new address; initData shows it in edit mode.
        tv_delete_address.setVisibility(View.GONE);
        mSwitch.setChecked(false);
        // An OnClickListener fires only on user taps, not on setChecked, so filling the form in
        // initData does not flip defaultFlag.
        mSwitch.setOnClickListener(this);
        area.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        tv_delete_address.setOnClickListener(this);
        initDialog();
    }

    /**
     * Builds the delete confirmation dialog once. Confirming disables both the delete entry and
     * the dialog button, so repeated taps cannot send another request before deleteAddressSuccess
     * or deleteAddressFail re-enables them.
     */
    private void initDialog() {
        mDialog = new Dialog(this, R.style.my_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.seclect_photo_dialog, null);
        dialog_bt_address_cancel = root.findViewById(R.id.dialog_bt_address_cancel);
        dialog_bt_address_delete = root.findViewById(R.id.dialog_bt_address_delete);
        dialog_bt_address_cancel.setOnClickListener(v -> {
            mDialog.dismiss();
        });
        dialog_bt_address_delete.setOnClickListener(v -> {
            tv_delete_address.setEnabled(false);
            dialog_bt_address_delete.setEnabled(false);
            getPresenter().deleteAddress(addressRspModel);
        });
        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 0.9f; // 透明度
        dialogWindow.setAttributes(lp);
        // 150 pixels of padding on each side narrows the dialog content within its window.
        dialogWindow.getDecorView().setPadding(150, 0, 150, 0);
        // Touching outside does not close the dialog; the cancel button does.
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void loadError(int type, String msg) {
        // Shows a generic error view; the code and message are not used.
        showErrorView(getString(R.string.error_hint), R.mipmap.load_error_icon);
    }

    @Override
    public void getAddressListSuccess(List<AddressRspModel> models) {

    }

    @Override
    public void deleteAddressSuccess() {
        tv_delete_address.setEnabled(true);
        mDialog.dismiss();
        // The list screen reloads in onResume, so the deleted entry is gone when it shows again.
        finish();
    }

    @Override
    public void deleteAddressFail() {
        tv_delete_address.setEnabled(true);
        // Both controls come back on so the user can confirm again.
        dialog_bt_address_delete.setEnabled(true);
        ToastUtils.showShort(getString(R.string.delete_address_fail));
    }

    @Override
    public void UpdateAddressSuccess() {
        saveBtn.setEnabled(true);
        // Closing returns to the list, which reloads in onResume.
        finish();
    }

    @Override
    public void UpdateAddressFail() {
        // Only re-enables the button; the form keeps its input for another try.
        saveBtn.setEnabled(true);
    }

    @Override
    public AddressPresenter createPresenter() {
        return new AddressPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area://地址选择
                // The picker needs all three parsed lists; until then a toast asks the user to
                // wait.
                if (isLoaded) {
                    showPickerView();
                } else {
                    ToastUtils.showShort(getString(R.string.getting_data));
                }
                break;
            case R.id.save_btn://保存
                if (checkSubmit()) {
                    // Stays disabled until UpdateAddressSuccess or UpdateAddressFail.
                    saveBtn.setEnabled(false);
                    getPresenter().saveAddress(addressRspModel);
                }
                break;
            case R.id.switch_default:
                defaultFlag = !defaultFlag;
                break;
            case R.id.tv_delete_address:
                if (addressRspModel != null) {
                    mDialog.show();
                }
                break;
        }
    }

    /**
     * Checks in this order: name, phone present, phone format via MatchUtil, area text, detail
     * text. The first failure picks the toast message and returns false. Only when every check
     * passes are the trimmed values, defaultFlag and the three picked names written into the
     * model. The area check tests the displayed text, but the saved names come from opt1tx to
     * opt3tx.
     */
    private boolean checkSubmit() {
        String tip = "";
        if (TextUtils.isEmpty(editName.getText().toString().trim())) {
            tip = getString(R.string.input_name);
        } else if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
            tip = getString(R.string.input_phone);
        } else if (!MatchUtil.isPhone(editPhone.getText().toString().trim())) {
            tip = getString(R.string.phone_is_wrong);
        } else if (TextUtils.isEmpty(area.getText().toString().trim())) {
            tip = getString(R.string.province);
        } else if (TextUtils.isEmpty(editDetailAddress.getText().toString().trim())) {
            tip = getString(R.string.input_address);
        } else {
            addressRspModel.setName(editName.getText().toString().trim());
            addressRspModel.setTel(editPhone.getText().toString().trim());
            addressRspModel.setAddressDetail(editDetailAddress.getText().toString().trim());
            addressRspModel.setIsDefault(defaultFlag);
            addressRspModel.setProvince(opt1tx);
            addressRspModel.setCity(opt2tx);
            addressRspModel.setCounty(opt3tx);
            return true;
        }
        ToastUtils.showShort(tip);
        return false;
    }

    //解析json数据****************
    public List<ProvinceJsonBean> options1Items = new ArrayList<>();
    public ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    public static boolean isLoaded = false;
    public OptionsPickerView pvOptions;
    /**
     * The picked province, city and county names, taken from the model in edit mode or from the
     * picker.
     */
    public String opt1tx, opt2tx, opt3tx;

    /**
     * Runs on the background thread started in initData. For a province with two cities that have
     * 3 and 1 areas, options2Items gains [city0, city1] and options3Items gains [[a, b, c], [d]].
     * Only a parse that completes normally sets isLoaded.
     */
    private void initJsonData() {//解析数据

        //  获取province.json文件数据
        String JsonData = new GsonUtil().getJson(this, "province.json");

        ArrayList<ProvinceJsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                // Copies the areas into a new list so the picker's third level holds plain strings
                // per city.
                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());

                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }


            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }


        isLoaded = true;

    }

    /**
     * Turns each element of the JSON array into a ProvinceJsonBean with Gson. Any exception is
     * printed, and the method returns the entries parsed before it. Text that is not a JSON array
     * gives an empty list.
     */
    public ArrayList<ProvinceJsonBean> parseData(String result) {//Gson 解析
        ArrayList<ProvinceJsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                ProvinceJsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), ProvinceJsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }


    private void showPickerView() {// 弹出选择器

        // Built on first use and kept, so the lists are bound once and the picker reopens on its
        // previous selection.
        if (pvOptions == null) {
            OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    opt1tx = (options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "");
                    opt2tx = (options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2) : "");
                    opt3tx = (options2Items.size() > 0 && options3Items.get(options1).size() > 0 &&
                            options3Items.get(options1).get(options2).size() > 0 ? options3Items.get(options1).get(options2).get(options3) : "");

                    // Names are joined with no separator, for example "A" + "B" + "C" shows as
                    // "ABC"; checkSubmit tests only that this text is non-empty.
                    String res = opt1tx + opt2tx + opt3tx;
                    area.setText(res);
                }
            });
            builder.setTitleText(getString(R.string.select_province_city_county));
            builder.setDividerColor(Color.BLACK);
            builder.setTextColorCenter(Color.BLACK);
            builder.setContentTextSize(16);

            pvOptions = builder.build();
            pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器

        }

        pvOptions.show();

    }

}
