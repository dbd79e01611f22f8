/*
 * Lets the user buy a telephone consultation with a doctor by picking a day, an hour slot, a phone
 * number and a payment channel. Setup runs as a chain of network callbacks: doctor info, which is
 * fetched or taken from DoctorDetailActivity, then the service text, then the doctor's schedule,
 * which builds seven dated entries starting today. mWeekNum picks one of those seven days and the
 * TimeAdapter grid shows its hours. On confirm, an order id is either reused from the intent or
 * created by the server, and payment goes through BasePayActivity. Its success callback triggers a
 * server-side confirmation, whose outcome decides where the screen goes next.
 */
package com.fenlezo.health.android.ui.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BasePayActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.entity.DoctorBean;
import com.fenlezo.health.android.entity.DoctorDetailBean;
import com.fenlezo.health.android.entity.DoctorScheduleBean;
import com.fenlezo.health.android.entity.OrderBean;
import com.fenlezo.health.android.entity.PhotoBean;
import com.fenlezo.health.android.entity.TelCounseEntity;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.widget.picker.CustomDatePicker;
import com.fenlezo.health.android.util.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 购买电话咨询服务
 */

public class BuyTelphoneCounselingActivity extends BasePayActivity {

    @InjectView(R.id.buy_telphone_counseling_money_tv)
    protected TextView moneyTv;                      // 金额

    @InjectView(R.id.buy_telphone_counseling_time_tv)
    protected TextView mTimeSelectTv;                      // 选择时间

    /**
     * Holds the left arrow at index 0 and the right arrow at index 1, in the order the injector
     * builds the list.
     */
    @InjectViews({R.id.buy_telphone_counseling_left_arrow_btn, R.id.buy_telphone_counseling_right_arrow_btn})
    protected List<ImageButton> mImageBtnList;

    @InjectView(R.id.pay_status_item_weichat_layout)
    protected LinearLayout weichatLayout;           // 微信

    @InjectView(R.id.pay_status_item_alipay_layout)
    protected LinearLayout zhifubaoLayout;          // 支付宝

    @InjectView(R.id.telphone_zixun_service_info_text)
    protected TextView mServiceInfoTv;              // 服务说明

    @InjectView(R.id.pay_status_item_upay_layout)
    protected LinearLayout cardLayout;              // 银联

    @InjectView(R.id.buy_telphone_counseling_gridview)
    protected GridView mTimeGridView;

    @InjectView(R.id.buy_telephone_name_tv)
    protected TextView nameTv;                      // 姓名

    @InjectView(R.id.buy_telephone_phone_et)
    EditText phoneEt;                               // 电话号码

    @InjectView(R.id.buy_telephone_time_tv)
    TextView timeTv;                                // 时间

    /**
     * Set either from the GetDoctorServiceInfo response or from DoctorDetailActivity.mDoctorInfo.
     * Almost every later step reads it, so it must be set before updateDoctorInfo runs.
     */
    private DoctorBean.DoctorInfo mDoctorInfo;           // 电话咨询医生

    /**
     * Replaced by the schedule response. getDayOfThisWeek reads index 0 as Monday through index 6
     * as Sunday, so it needs at least seven entries.
     */
    private List<DoctorScheduleBean.DoctorSchedule> mDoctorScheduleList = new ArrayList<DoctorScheduleBean.DoctorSchedule>();

    /**
     * Filled from the intent extra, or from the ApplyTelDoctor response when the screen creates
     * the order itself. It is sent as mtaid when payment is confirmed.
     */
    private String mpaid;                           // 订单号
    /**
     * -1 means no channel chosen yet. 0 is the Alipay layout, 1 the UnionPay card layout and 2 the
     * WeChat layout. The value goes both to selectPayChannel and to the ApplyTelDoctor request.
     */
    private int applytype = -1;                     // 支付方式

    private TimeAdapter mTimeAdapter;               // 时间
    /**
     * A 1-based position in mTelCounseEntities, kept between 1 and 7. For example, 1 is today and
     * 3 is the day after tomorrow, not a weekday number.
     */
    private int mWeekNum = 1;


    // 从今天起连续七天的日期及排班
    private List<TelCounseEntity> mTelCounseEntities = new ArrayList<TelCounseEntity>();
    /**
     * When both extras are non-empty, the screen works on an existing order: it fetches the doctor
     * and pays that order instead of creating a new one.
     */
    public static final String BUY_TEL_COUNSELING_ORDERID = "buy_tel_counseling_orderid";
    public static final String BUY_TEL_COUNSELING_DOCTORID = "buy_tel_counseling_doctorid";
    private String mDoctorMId;
    /**
     * Formats the day header, for example month 03 and day 07 become "03月07日".
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM月dd日");


    @Override
    protected void setContentView() {
        setContentView(R.layout.buy_telphone_counseling_activity);
    }

    @Override
    protected void initWidget() {
        // A tap highlights the slot first, so getSelectionItem can read it, and then rejects it if
        // that hour has already passed today.
        mTimeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTimeAdapter.selection(position);
                // The current time is formatted and parsed back so that seconds and milliseconds
                // are dropped and both sides compare at minute precision.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String current = df.format(new Date());

                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
                // Joins the shown day's date with the slot hour. For example, a slot "9" gives
                // "<yyyy-MM-dd> 9:00", which is also the text sent later as selecttime.
                String timeStr = sd.format(mTelCounseEntities.get(mWeekNum - 1).getDate()) + " " + mTimeAdapter.getSelectionItem() + ":00";

                Date currentDate = null;
                Date selectedDate = null;
                try {
                    currentDate = df.parse(current);
                    selectedDate = df.parse(timeStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // A positive difference means the slot starts before now. For example, at 14:30
                // slot 14 (14:00) is rejected and slot 15 is accepted. At exactly 14:00 the
                // difference is 0, so slot 14 is still allowed.
                if ((currentDate.getTime() - selectedDate.getTime()) > 0) {
                    showShortToast("不能小于当前时间");
                    // Clearing the highlight leaves timeTv holding any earlier valid choice.
                    mTimeAdapter.selection(-1);
                } else {
                    mTimeAdapter.selection(position);
                    timeTv.setText(timeStr);
                }
            }
        });
    }


    @Override
    protected void startInvoke() {
        mTitleTv.setText("购买服务");
        // The adapter must exist before any network callback, because updateTimeGridView and the
        // grid click listener both use it.
        mTimeAdapter = new TimeAdapter();
        mTimeGridView.setAdapter(mTimeAdapter);

        mpaid = getIntent().getStringExtra(BUY_TEL_COUNSELING_ORDERID);
        mDoctorMId = getIntent().getStringExtra(BUY_TEL_COUNSELING_DOCTORID);
        // If both extras are present, this is the existing-order mode and doctor info is fetched.
        // Otherwise the doctor is taken from the detail screen's static field and shown at once.
        // Either way updateDoctorInfo starts the rest of the loading chain.
        if (!TextUtils.isEmpty(mpaid) && !TextUtils.isEmpty(mDoctorMId)) {
            callGetDoctor();
        } else {
            mDoctorInfo = DoctorDetailActivity.mDoctorInfo;
            updateDoctorInfo();
        }

    }

    /**
     * 获取医生服务解释说明接口
     */
    private void callGetTranServiceExplain() {
        showLoadDialog();
        IHttpRequest httpRequest = new IHttpRequest();
        // Type "4" is sent as a fixed parameter. The response data is HTML, rendered with
        // Html.fromHtml.
        httpRequest.mApiValue = "Other/GetTranServiceExplain";
        httpRequest.addRequestParams("type", "4");
        mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {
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

                // The schedule is requested after every response, whether it succeeded or not, so
                // a failed service text does not block choosing a time.
                callGetDoctorSchedule();
            }
        });

    }

    @Override
    @SuppressLint("NewApi")
    @OnClick({R.id.buy_telphone_counseling_bt, R.id.buy_telphone_counseling_left_arrow_btn,
            R.id.buy_telphone_counseling_right_arrow_btn,
            R.id.buy_telphone_counseling_time_tv,
            R.id.pay_status_item_alipay_layout,
            R.id.pay_status_item_weichat_layout,
            R.id.pay_status_item_upay_layout})
    public void onClick(View v) {
        // The base pay activity gets the click first, then the switch handles this screen's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.buy_telphone_counseling_bt:
                // The checks run in order: payment channel, then phone number, then time. Only the
                // first problem found is reported.
                if (-1 == applytype) {
                    showShortToast("请选择支付方式");
                } else if (TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
                    showShortToast("接听电话不能为空");
                } else if (TextUtils.isEmpty(timeTv.getText().toString().trim())) {
                    showShortToast("请选定时间");
                } else {
                    // An existing order is paid directly with its id. Otherwise the order is
                    // created on the server first, and its response starts the payment.
                    if (!TextUtils.isEmpty(mpaid) && !TextUtils.isEmpty(mDoctorMId)) {
                        selectPayChannel(applytype, 4, mpaid, "购买电话咨询服务", "电话咨询服务", mDoctorInfo.getDhmoney());
                    } else {
                        callApplyTelDoctor();
                    }
                }
                break;
            case R.id.buy_telphone_counseling_left_arrow_btn:
                // The seven days exist only once the schedule has arrived; until then the arrows
                // do nothing.
                if (mTelCounseEntities.isEmpty()) {
                    break;
                }
                // Stepping past either end is clamped, so day 1 stays on day 1 and day 7 stays on
                // day 7. updateTimeGridView also disables the arrow at that end.
                mWeekNum--;
                if (mWeekNum < 1) {
                    mWeekNum = 1;
                }
                updateTimeGridView();
                break;
            case R.id.buy_telphone_counseling_right_arrow_btn:
                if (mTelCounseEntities.isEmpty()) {
                    break;
                }
                mWeekNum++;
                if (mWeekNum > 7) {
                    mWeekNum = 7;
                }
                updateTimeGridView();
                break;
            case R.id.pay_status_item_alipay_layout:
                // Each channel highlights its own layout in orange, greys the other two, and
                // records its code in applytype.
                zhifubaoLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_orange_bg));
                cardLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_gray_bg));
                weichatLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_gray_bg));
                applytype = 0;
                break;
            case R.id.pay_status_item_upay_layout:
                cardLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_orange_bg));
                zhifubaoLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_gray_bg));
                weichatLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_gray_bg));
                applytype = 1;
                break;
            case R.id.pay_status_item_weichat_layout:
                // WeChat can only be chosen when the package check passes. Otherwise a toast is
                // shown and the previous applytype and highlights stay unchanged.
                if (Constants.isInstallPackage(this, "com.tencent.mm")) {
                    weichatLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_orange_bg));
                    zhifubaoLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_gray_bg));
                    cardLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_gray_bg));
                    applytype = 2;
                } else {
                    showShortToast("未安装微信");
                }
                break;
        }
    }


    /**
     * 获取医生信息
     */
    private void callGetDoctor() {
        showLoadDialog();
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/GetDoctorServiceInfo/";
        // mid carries the logged-in user's id and mdid the doctor id from the intent.
        httpRequest.addRequestParams("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addRequestParams("mdid", mDoctorMId);
        mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                dismissLoadDialog();
                if (statusCode == 200) {
                    DoctorDetailBean detailBean = IJsonParse.fromJson(responseValue, DoctorDetailBean.class);
                    if (detailBean.isIsSuccess()) {
                        mDoctorInfo = detailBean.getData();
                        updateDoctorInfo();
                    } else {
                        showErrorToast(detailBean);
                    }
                } else {
                    httpError(statusCode);
                }
            }
        });

    }

    /**
     * <p>Title: updateDoctorInfo</p>
     * <p>Description: 更新医生信息</p>
     */
    private void updateDoctorInfo() {
        // String.valueOf turns a null price or nickname into the text "null" rather than throwing.
        moneyTv.setText(new StringBuilder(String.valueOf(mDoctorInfo.getDhmoney())).append("元").toString());
        nameTv.setText(new StringBuilder(String.valueOf(mDoctorInfo.getNickname())).append("-").append("电话咨询").toString());
        // The phone field is prefilled with the user's own number, which they can still edit
        // before confirming.
        phoneEt.setText(TcApplication.getInstance().mPhone);
        callGetTranServiceExplain();
    }

    /**
     * 医生的排班 (一周的排班)
     */
    private void callGetDoctorSchedule() {
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/GetDoctorSchedule/";
        // Here the doctor's mdid is sent under the name mid. Unlike the other requests, this one
        // shows no loading dialog.
        httpRequest.addRequestParams("mid", mDoctorInfo.getMdid());
        mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                if (statusCode == 200) {
                    DoctorScheduleBean doctorScheduleBean = IJsonParse.fromJson(responseValue, DoctorScheduleBean.class);
                    if (doctorScheduleBean.isIsSuccess()) {
                        mDoctorScheduleList = doctorScheduleBean.getList();
                        // The dated entries must be built before updateTimeGridView, which indexes
                        // mTelCounseEntities by mWeekNum.
                        getDayOfThisWeek();
                        updateTimeGridView();
                    } else {
                        showErrorToast(doctorScheduleBean);
                    }
                } else {
                    httpError(statusCode);
                }
            }
        });

    }

    /**
     * 获取从今天起的七天及对应排班
     */
    private void getDayOfThisWeek() {
        // Builds one entry per day for today and the next six days. For example, starting on a
        // Friday, i=0 is Friday, which takes schedule index 4, and i=2 is Sunday, which takes
        // index 6.
        for (int i = 0; i < 7; i++) {
            TelCounseEntity counseEntity = new TelCounseEntity();
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.add(Calendar.DATE, i);
            Date date = calendar.getTime();
            // Calendar.DAY_OF_WEEK counts Sunday as 1 and Saturday as 7. Subtracting 1 and mapping
            // 0 to 7 gives Monday=1 through Sunday=7, so day-1 is the schedule index.
            int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            day = (day == 0) ? 7 : day;
            String weekValue = null;
            switch (day) {
                case 1:
                    weekValue = "周一";
                    counseEntity.setHourlist(mDoctorScheduleList.get(0).getHourlist());
                    break;
                case 2:
                    weekValue = "周二";
                    counseEntity.setHourlist(mDoctorScheduleList.get(1).getHourlist());
                    break;
                case 3:
                    weekValue = "周三";
                    counseEntity.setHourlist(mDoctorScheduleList.get(2).getHourlist());
                    break;
                case 4:
                    weekValue = "周四";
                    counseEntity.setHourlist(mDoctorScheduleList.get(3).getHourlist());
                    break;
                case 5:
                    weekValue = "周五";
                    counseEntity.setHourlist(mDoctorScheduleList.get(4).getHourlist());
                    break;
                case 6:
                    weekValue = "周六";
                    counseEntity.setHourlist(mDoctorScheduleList.get(5).getHourlist());
                    break;
                case 7:
                    weekValue = "周日";
                    counseEntity.setHourlist(mDoctorScheduleList.get(6).getHourlist());
                    break;
            }
            counseEntity.setDate(date);
            counseEntity.setWeekNum(day);
            counseEntity.setWeekValue(weekValue);
            mTelCounseEntities.add(counseEntity);
        }
    }


    /**
     * 更新时间选择列表
     */
    private void updateTimeGridView() {
        // The highlight is cleared first, so a position chosen on the previous day is not carried
        // onto the new day's hours.
        mTimeAdapter.selection(-1);
        if (mWeekNum == 1) {
            mImageBtnList.get(0).setEnabled(false);
            // A disabled arrow is only dimmed slightly, to alpha 0.9.
            mImageBtnList.get(0).setAlpha(0.9F);

            mImageBtnList.get(1).setEnabled(true);
            mImageBtnList.get(1).setAlpha(1F);
        } else if (mWeekNum == 7) {
            mImageBtnList.get(1).setEnabled(false);
            mImageBtnList.get(1).setAlpha(0.9F);

            mImageBtnList.get(0).setEnabled(true);
            mImageBtnList.get(0).setAlpha(1F);
        } else {
            mImageBtnList.get(0).setEnabled(true);
            mImageBtnList.get(0).setAlpha(1F);
            mImageBtnList.get(1).setEnabled(true);
            mImageBtnList.get(1).setAlpha(1F);
        }
        // The header shows the chosen day's date and weekday, for example "03月07日 周五".
        Date date = mTelCounseEntities.get(mWeekNum - 1).getDate();
        mTimeSelectTv.setText(new StringBuilder(String.valueOf(mSimpleDateFormat.format(date))).append(" ").append(mTelCounseEntities.get(mWeekNum - 1).getWeekValue()).toString());
        int day = Constants.dayOfWeekByDate(date);
        // The seven entries cover consecutive days, so their weekday numbers 1 to 7 are all
        // distinct and at most one entry can match. If none matches, the grid keeps the hours it
        // already had.
        for (TelCounseEntity tel : mTelCounseEntities) {
            if (tel.getWeekNum() == day) {
                mTimeAdapter.setData(tel.getHourlist());
            }
        }

    }


    /**
     * 申请购买电话咨询
     */
    private void callApplyTelDoctor() {
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/ApplyTelDoctor/";
        // The server answers with the new order id, which is stored in mpaid and used to start
        // payment with the channel already chosen.
        httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
        httpRequest.addJsonProperty("mdid", mDoctorInfo.getMdid());
        httpRequest.addJsonProperty("money", mDoctorInfo.getDhmoney());
        httpRequest.addJsonProperty("selecttime", timeTv.getText().toString());
        httpRequest.addJsonProperty("tel", phoneEt.getText().toString().trim());
        httpRequest.addJsonProperty("applytype", applytype);
        mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                if (statusCode == 200) {
                    PhotoBean bean = IJsonParse.fromJson(responseValue, PhotoBean.class);
                    if (bean.isIsSuccess()) {
                        mpaid = bean.getData();
                        selectPayChannel(applytype, 4, mpaid, "购买电话咨询服务", "电话咨询服务", mDoctorInfo.getDhmoney());
                    } else {
                        showErrorToast(bean);
                    }
                } else {
                    httpError(statusCode);
                }

            }
        });

    }

    /**
     * Shows the hours of one day as grid cells and tracks a single highlighted position, where -1
     * means none.
     */
    private class TimeAdapter extends BaseAdapter {
        private int mSelection = -1;
        private List<String> mTimeList = new ArrayList<String>();
        /**
         * The resource colour is resolved once when the adapter is created, and it needs the
         * enclosing activity's resources.
         */
        private int mSelectionBg = getResources().getColor(R.color.home_tab_item_checked_color);

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list do
         * not show up. An empty list simply empties the grid.
         */
        public void setData(List<String> list) {
            mTimeList.clear();
            if (!list.isEmpty()) {
                mTimeList.addAll(list);
            }
            notifyDataSetChanged();
        }

        public void selection(int position) {
            mSelection = position;
            notifyDataSetChanged();
        }

        /**
         * Valid only while mSelection is a real position. The click listener sets it just before
         * calling this.
         */
        public String getSelectionItem() {
            return mTimeList.get(mSelection);
        }

        @Override
        public int getCount() {
            return mTimeList.size();
        }

        @Override
        public String getItem(int position) {
            return mTimeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("ResourceType")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // The TextView is kept in the row's tag, so a recycled row skips findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.buy_telphone_counseling_item_layout, null);
                tv = (TextView) convertView.findViewById(R.id.buy_telphone_counseling_item_tv);
                convertView.setTag(tv);
            } else {
                tv = (TextView) convertView.getTag();
            }

            // Each entry is a bare hour, so "9" is shown as "9:00".
            tv.setText(new StringBuilder(String.valueOf(getItem(position))).append(":00").toString());
            // Because the tag reuses rows, both branches set text colour and background, so a
            // recycled row never keeps another slot's highlight.
            if (position == mSelection) {
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundColor(mSelectionBg);
            } else {
                tv.setTextColor(Color.BLACK);
                tv.setBackgroundResource(R.drawable.telphone_counseling_time_box_bg);
            }
            return convertView;
        }
    }

    /**
     * 支付成功回调
     */
    @Override
    protected void paySuccess(int payStatus, String serviceNo, String orderNo, String trandeNo) {
        // Only the order and trade numbers are forwarded. The order id comes from mpaid.
        callApplyTelDoctorConfirm(orderNo, trandeNo);

    }

    /**
     * 支付完成确认接口
     *
     * @param orderNO 订单号
     * @param tradNO  交易号
     */
    private void callApplyTelDoctorConfirm(String orderNO, String tradNO) {
        showLoadDialog("确认支付结果");
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/ApplyTelDoctorConfirm/";
        httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
        // mpaid is the consultation order id, set either from the intent or from the
        // ApplyTelDoctor response.
        httpRequest.addJsonProperty("mtaid", mpaid);
        httpRequest.addJsonProperty("order", orderNO);
        httpRequest.addJsonProperty("trading", tradNO);
        mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                dismissLoadDialog();
                if (statusCode == 200) {
                    BaseBean baseBean = IJsonParse.fromJson(responseValue, BaseBean.class);
                    if (baseBean.isIsSuccess()) {
                        showShortToast("购买成功");
                        // In existing-order mode the screen returns RESULT_OK to its caller and
                        // closes. Otherwise it goes back to the doctor detail screen.
                        if (!TextUtils.isEmpty(mpaid) && !TextUtils.isEmpty(mDoctorMId)) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Intent intent = new Intent(BuyTelphoneCounselingActivity.this, DoctorDetailActivity.class);
                            // CLEAR_TOP with SINGLE_TOP reuses a running DoctorDetailActivity and
                            // removes the activities above it, including this one, instead of
                            // stacking a new copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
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
     * 选择预约时间
     */
    private void showSelectionTimeDialog() {
        Dialog dialog = new Dialog(this, R.style.select_date_picker_dialog_style);
        dialog.setContentView(R.layout.buy_service_selection_time_dialog_layout);
        // 选择时间
        final CustomDatePicker datePicker = (CustomDatePicker) dialog.findViewById(R.id.buy_service_selection_time_dialog_datepicker);
        // Blocking descendant focus stops the picker's inner fields from taking focus and opening
        // the soft keyboard.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // DatePicker months are zero-based. The change listener is empty, so picking a date has no
        // effect here.
        datePicker.init(2015, 5, 5, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }
}
