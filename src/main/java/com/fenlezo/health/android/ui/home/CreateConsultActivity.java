/*
 * Collects a consultation request, its photos and a payment choice, then publishes it and pays for
 * it. Every bound click arrives at createConsultclick; next step runs checkEmpty, which either
 * starts the uploadPhoto chain or calls callReleaseClinic directly, and the chain also ends in
 * callReleaseClinic. The returned service order number goes with applytype to selectPayChannel
 * from BasePayActivity, and paySuccess reports the payment to the server before finishing with
 * RESULT_OK. The photo list, the upload cursor and array, and the cached price and count are state
 * shared by these steps and by the watchers set up in calcTotalPrice.
 */
package com.fenlezo.health.android.ui.home;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BasePayActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.entity.IllnessBean;
import com.fenlezo.health.android.entity.OrderBean;
import com.fenlezo.health.android.entity.PhotoBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.widget.SelectZhuanChangDialog;
import com.fenlezo.health.android.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 发布 */
public class CreateConsultActivity extends BasePayActivity {

    public static final String CREATE_CONSULT_DATA_CODE = "create_consult_data_code";

    @InjectView(R.id.create_consult_photo_gridview)
    protected GridView mPhotoGridView;

    /**
     * Reads mImagePathList directly, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    private PhotoGridAdapter mPhotoGridAdapter;

    /**
     * Cached by the text watchers in calcTotalPrice; the total shown at mTextViewList index 2 is
     * needPersonCount times perPrice.
     */
    private int needPersonCount;
    private int perPrice;

    @InjectViews({ R.id.create_consult_department_tv, R.id.create_consult_doctor_count_tv, R.id.create_consult_bottom_price_tv, R.id.create_consult_nextstep_tv })
    protected List<TextView> mTextViewList;

    @InjectViews({ R.id.create_consult_xianzhuang_edit, R.id.create_consult_miaoshu_edit, R.id.create_consult_price_edit })
    protected List<EditText> mEditTextList;

    @InjectView(R.id.huizhengshi_service_info_text)
    protected TextView mServiceInfoTv;

    @InjectView(R.id.pay_status_item_upay_layout)
    protected LinearLayout cardLayout;

    @InjectView(R.id.pay_status_item_weichat_layout)
    protected LinearLayout weichatLayout;

    @InjectView(R.id.pay_status_item_alipay_layout)
    protected LinearLayout zhifubaoLayout;

    /** 支付方式：0 支付宝，1 银行卡，2 微信，-1 未选择 */
    private int applytype = -1;

    /**
     * Holds the id of the disease type picked in the dialog and is sent as the type property on
     * publish. It stays null until a choice is made, and checkEmpty blocks publishing while the
     * department text is empty.
     */
    private String mIllnessInfoId;
    private SelectZhuanChangDialog mSelectZhuanChangDialog;

    /**
     * Sentinel path kept as the last list entry; the grid draws it as the add-photo tile and
     * uploadPhoto skips it.
     */
    private final String DEFAULT_GRIDVIEW_ITEM = "localhost";

    /**
     * Starts empty; startInvoke adds the sentinel, so from then on the size is the photo count
     * plus one.
     */
    private List<String> mImagePathList = new ArrayList<String>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.create_consult_activity);
    }

    @Override
    protected void initWidget() {
        // Only a tap on the last cell, the sentinel tile, opens the picker; taps on photos do
        // nothing.
        mPhotoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一个添加图片用
                if (position == parent.getAdapter().getCount() - 1) {
                    showPhotoDialog();
                }
            }
        });
    }

    @Override
    protected void startInvoke() {
        mTitleTv.setText("发布");
        // The sentinel is added before the adapter is attached, so the first layout already shows
        // the add tile.
        mImagePathList.add(DEFAULT_GRIDVIEW_ITEM);
        mPhotoGridAdapter = new PhotoGridAdapter();
        mPhotoGridView.setAdapter(mPhotoGridAdapter);

        // Installs the price and count watchers, then requests the service explanation text.
        calcTotalPrice();
    }

    /**
     * Fetches explanatory HTML with type 5 and renders it through Html.fromHtml into
     * mServiceInfoTv. A non-200 status goes to httpError, and a body that reports failure goes to
     * showErrorToast.
     */
    private void callGetTranServiceExplain() {
        showLoadDialog();

        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Other/GetTranServiceExplain";
        httpRequest.addRequestParams("type", "5");
        mIhttpClient.httpGet(CreateConsultActivity.this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                dismissLoadDialog();
                if (statusCode == 200) {
                    OrderBean orderBean = IJsonParse.fromJson(responseValue, OrderBean.class);
                    if (orderBean.isIsSuccess()) {
                        mServiceInfoTv.setText(Html.fromHtml(orderBean.getData()));
                    } else {
                        showErrorToast(orderBean);
                    }
                } else {
                    httpError(statusCode);
                }
            }
        });
    }

    @OnClick({ R.id.create_consult_department_tv, R.id.create_consult_doctor_count_minus_btn, R.id.create_consult_doctor_count_add_btn,
            R.id.create_consult_nextstep_tv, R.id.pay_status_item_upay_layout, R.id.pay_status_item_weichat_layout,
            R.id.pay_status_item_alipay_layout })
    public void createConsultclick(View view) {
        // Handles every bound click. The three payment layouts act as a radio group: the tapped
        // one is highlighted, the other two are greyed and applytype is set.
        switch (view.getId()) {
            case R.id.create_consult_department_tv:
                showSelectZhuanChangDialog();
                break;
            case R.id.create_consult_doctor_count_minus_btn:
                updateDoctorCountTv(false);
                break;
            case R.id.create_consult_doctor_count_add_btn:
                updateDoctorCountTv(true);
                break;
            case R.id.create_consult_nextstep_tv:
                checkEmpty();
                break;
            case R.id.pay_status_item_upay_layout:
                cardLayout.setBackgroundResource(R.drawable.buy_price_layout_orange_bg);
                zhifubaoLayout.setBackgroundResource(R.drawable.buy_price_layout_gray_bg);
                weichatLayout.setBackgroundResource(R.drawable.buy_price_layout_gray_bg);
                applytype = 1;
                break;
            case R.id.pay_status_item_weichat_layout:
                // This option needs the named package to be installed; otherwise a toast is shown,
                // and applytype and the backgrounds keep their previous state.
                if (Constants.isInstallPackage(this, "com.tencent.mm")) {
                    weichatLayout.setBackgroundResource(R.drawable.buy_price_layout_orange_bg);
                    zhifubaoLayout.setBackgroundResource(R.drawable.buy_price_layout_gray_bg);
                    cardLayout.setBackgroundResource(R.drawable.buy_price_layout_gray_bg);
                    applytype = 2;
                } else {
                    showShortToast("未安装微信");
                }
                break;
            case R.id.pay_status_item_alipay_layout:
                zhifubaoLayout.setBackgroundResource(R.drawable.buy_price_layout_orange_bg);
                cardLayout.setBackgroundResource(R.drawable.buy_price_layout_gray_bg);
                weichatLayout.setBackgroundResource(R.drawable.buy_price_layout_gray_bg);
                applytype = 0;
                break;
            default:
                break;
        }
    }

    /** 显示专长类型 */
    private void showSelectZhuanChangDialog() {
        // The dialog is created once and reused, so its listener is registered only on the first
        // open.
        if (mSelectZhuanChangDialog == null) {
            mSelectZhuanChangDialog = new SelectZhuanChangDialog(this);
            mSelectZhuanChangDialog.setSelectionListener(false, new SelectZhuanChangDialog.SelectZhuanChangListener() {
                @Override
                public void callBack(List<IllnessBean.IllnessInfo> illnessInfo) {
                    // Only the first entry of the returned list is used: its ncid becomes the type
                    // sent on publish, and its name fills the department text that checkEmpty
                    // tests.
                    mIllnessInfoId = illnessInfo.get(0).getNcid();
                    mTextViewList.get(0).setText(illnessInfo.get(0).getName());
                }
            });
        }
        mSelectZhuanChangDialog.show();
        mSelectZhuanChangDialog.setTitle("请选择疾病类型");
    }

    private void updateDoctorCountTv(boolean isAdd) {
        // The count is read back from the displayed text, so that text is the source of truth, not
        // needPersonCount.
        int value = Integer.parseInt(mTextViewList.get(1).getText().toString());
        if (isAdd) {
            ++value;
        } else {
            --value;
            // Decrement stops at 1: from 1 the value drops to 0 and is clamped back to 1.
            // Increment has no upper bound.
            if (value < 1) {
                value = 1;
            }
        }
        // Setting the text fires the count watcher from calcTotalPrice, which recomputes the
        // total.
        mTextViewList.get(1).setText(value + "");
    }

    /**
     * 检测是否为空
     */
    private void checkEmpty() {
        // Checks run in display order and stop at the first failing one, so the user sees one
        // toast at a time; text is trimmed, so whitespace alone counts as empty.
        if (TextUtils.isEmpty(mTextViewList.get(0).getText().toString().trim())) {
            showShortToast("请选择疾病类型");
        } else if (TextUtils.isEmpty(mEditTextList.get(0).getText().toString().trim())) {
            showShortToast("请填写病情现状");
        } else if (TextUtils.isEmpty(mEditTextList.get(1).getText().toString().trim())) {
            showShortToast("请填写病情描述");
        } else if (TextUtils.isEmpty(mEditTextList.get(2).getText().toString().trim())) {
            showShortToast("请填写会诊单价");
        } else if (applytype == -1) {
            showShortToast("请选择支付方式");
        } else if (mImagePathList.size() > 1) {
            mPhotoPosition = 0;
            mPhotoArray.clear();
            showLoadDialog("上传第1张图片");
            uploadPhoto();
        } else {
            callReleaseClinic();
        }
    }

    /**
     * mPhotoArray collects the data value returned for each uploaded file, in list order, and is
     * sent as imgpic on publish.
     */
    private int mPhotoPosition = 0;
    private JSONArray mPhotoArray = new JSONArray();

    /**
     * Uploads photos one at a time. Each success advances mPhotoPosition and calls this method
     * again; after the last index it submits the form. The sentinel and paths whose file no longer
     * exists are skipped. Any failure ends the chain without submitting. Each tap of next step
     * resets mPhotoPosition and mPhotoArray, so every photo in the list, one added after a failure
     * too, is uploaded again and sent.
     */
    private void uploadPhoto() {
        // Runs while the cursor is a valid index; once it passes the end, the chain publishes.
        if (mPhotoPosition <= mImagePathList.size() - 1) {
            String filePath = mImagePathList.get(mPhotoPosition);
            // Skipping advances the cursor and recurses synchronously, so the method calls itself
            // once for each skipped entry.
            if (filePath.equals(DEFAULT_GRIDVIEW_ITEM)) {
                ++mPhotoPosition;
                uploadPhoto();
            } else {
                File file = new File(filePath);
                if (!file.exists()) {
                    ++mPhotoPosition;
                    uploadPhoto();
                } else {
                    // The message shows the 1-based list position, so cursor 0 shows picture 1;
                    // skipped entries still count toward the number.
                    updateLoadDialogMessage("上传第" + (mPhotoPosition + 1) + "张图片");
                    mIhttpClient.postFile(CreateConsultActivity.this, "Other/PostFile/", file, new IHttpClient.IHttpClientListener() {
                        @Override
                        public void onSuccess(int statusCode, String responseValue) {
                            System.out.println("上传第" + mPhotoPosition + "张照片成功！！！！！！！");
                            if (statusCode == 200) {
                                PhotoBean bean = IJsonParse.fromJson(responseValue, PhotoBean.class);
                                if (bean.isIsSuccess()) {
                                    mPhotoArray.add(bean.getData());
                                    mPhotoPosition++;
                                    uploadPhoto();
                                } else {
                                    dismissLoadDialog();
                                    showErrorToast(bean);
                                }
                            } else {
                                dismissLoadDialog();
                                httpError(statusCode);
                            }
                        }
                    });
                }
            }
        } else {
            System.out.println("照片上传完成，提交 数据 ");
            // 照片上传完成，提交 数据
            callReleaseClinic();
        }
    }

    private String mServiceOrderNO;

    /** 发布信息 */
    private void callReleaseClinic() {
        updateLoadDialogMessage("发布信息");

        // The body carries the user mid and token from TcApplication and the form values. number
        // comes from the count text, and imgpic comes from mPhotoArray, which is empty when no
        // photo was added.
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Clinic/ReleaseClinic";
        httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
        // type |疾病类型
        httpRequest.addJsonProperty("type", mIllnessInfoId);
        // actuality | 病情现状
        httpRequest.addJsonProperty("actuality", mEditTextList.get(0).getText().toString().trim());
        // problem | 问题描述
        httpRequest.addJsonProperty("problem", mEditTextList.get(1).getText().toString().trim());
        // money | 会诊报价
        httpRequest.addJsonProperty("money", mEditTextList.get(2).getText().toString().trim());
        // number | 需要人数
        httpRequest.addJsonProperty("number", mTextViewList.get(1).getText().toString().trim());
        // imgpic | 照片 （路径集合）
        httpRequest.addJsonProperty("imgpic", mPhotoArray);
        mIhttpClient.httpPost(CreateConsultActivity.this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                dismissLoadDialog();
                if (statusCode == 200) {
                    OrderBean orderBean = IJsonParse.fromJson(responseValue, OrderBean.class);
                    // On success the data field is the service order number. It is kept in
                    // mServiceOrderNO and passed to selectPayChannel with applytype, 5, two fixed
                    // descriptions and the total text at index 2.
                    if (orderBean.isIsSuccess()) {
                        mServiceOrderNO = orderBean.getData();
                        selectPayChannel(applytype, 5, mServiceOrderNO, "购买会诊室服务", "会诊室服务", mTextViewList.get(2).getText().toString());
                    } else {
                        showErrorToast(orderBean);
                    }
                } else {
                    httpError(statusCode);
                }
            }
        });
    }

    /**
     * Wires the total so that both watchers put perPrice times needPersonCount into the bottom
     * price text. Example: price 50 and count 3 show 150; tapping add makes the count 4 and the
     * total 200.
     */
    private void calcTotalPrice() {
        mTextViewList.get(1).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // If the count does not parse, the price edit is cleared and the count set to 0.
                // That text change fires this watcher again, which parses 0 and shows perPrice
                // times 0.
                try {
                    needPersonCount = Integer.parseInt(s.toString());
                    mTextViewList.get(2).setText(String.valueOf(perPrice * needPersonCount));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    mEditTextList.get(2).setText("");
                    mTextViewList.get(1).setText("0");
                }
            }
        });

        mEditTextList.get(2).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Empty price text is ignored, so perPrice and the total keep their last values
                // when the field is cleared.
                if (s.toString().length() > 0) {
                    try {
                        perPrice = Integer.parseInt(s.toString());
                        needPersonCount = Integer.parseInt(mTextViewList.get(1).getText().toString());
                        mTextViewList.get(2).setText((perPrice * needPersonCount) + "");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        mEditTextList.get(2).setText("");
                        mTextViewList.get(1).setText("1");
                    }
                }
            }
        });

        callGetTranServiceExplain();
    }

    /**
     * Request code that onActivityResult matches to recognise the picker's reply.
     */
    private final int PIC_SELECTION_DIALOG_REQUESTCODE = 101;

    private void showPhotoDialog() {
        // The picker's reply is read for the chosen file path in its path extra.
        Intent intent = new Intent(this, PicSelectionDialogActivity.class);
        startActivityForResult(intent, PIC_SELECTION_DIALOG_REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored.
        if (resultCode == RESULT_OK && requestCode == PIC_SELECTION_DIALOG_REQUESTCODE) {
            String path = data.getStringExtra("path");
            // Inserting at size minus 1 keeps the sentinel last: [a, localhost] becomes [a, b,
            // localhost].
            mImagePathList.add(mImagePathList.size() - 1, path);
            mPhotoGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hook of BasePayActivity. It reports the service, order and trade numbers to the server; on
     * success it shows a toast, returns RESULT_OK to the caller and closes. On failure the
     * activity stays open with the error shown.
     */
    @Override
    protected void paySuccess(int payStatus, String serviceNo, String orderNo, String trandeNo) {
        IHttpRequest iHttpRequest = new IHttpRequest();
        iHttpRequest.mApiValue = "Clinic/ReleaseClinicPay";
        iHttpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
        iHttpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
        iHttpRequest.addJsonProperty("cid", serviceNo);
        iHttpRequest.addJsonProperty("order", orderNo);
        iHttpRequest.addJsonProperty("trading", trandeNo);
        mIhttpClient.httpPost(CreateConsultActivity.this, iHttpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                if (statusCode == 200) {
                    BaseBean baseBean = IJsonParse.fromJson(responseValue, BaseBean.class);
                    if (baseBean.isIsSuccess()) {
                        showShortToast("发布成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showErrorToast(baseBean);
                    }
                } else {
                    httpError(statusCode);
                }
            }
        });

    }

    /**
     * 照片展示
     */
    private class PhotoGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count includes the sentinel, so after startInvoke the grid has at least one
            // cell.
            return mImagePathList.size();
        }

        @Override
        public String getItem(int position) {
            return mImagePathList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder reuse: a recycled convertView keeps its ImageView in its tag, which
            // avoids a findViewById on each bind.
            FreeDiagnosePhotoViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new FreeDiagnosePhotoViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.free_diagnose_photo_item_layout, null);
                viewHolder.photoImv = (ImageView) convertView.findViewById(R.id.free_diagnose_photo_item_imv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FreeDiagnosePhotoViewHolder) convertView.getTag();
            }
            String path = getItem(position);
            // The sentinel loads a fixed drawable URI for the add tile; real entries are local
            // paths turned into file URIs for IImageLoad.
            if (path.equals(DEFAULT_GRIDVIEW_ITEM)) {
                path = "drawable://2130837508";
            } else {
                path = "file://" + path;
            }
            IImageLoad.loadImage(path, viewHolder.photoImv);
            return convertView;
        }

        private final class FreeDiagnosePhotoViewHolder {
            ImageView photoImv;
        }
    }

}
