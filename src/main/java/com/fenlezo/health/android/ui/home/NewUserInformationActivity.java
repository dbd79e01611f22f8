/*
 * Collects a form of address, a sex and an age for a new family member and posts them to the
 * server. Each selector row opens a dialog that is built on first use and then reused. The
 * dialog's callback stores the chosen value in a field and shows its label. The commit button
 * checks the three fields and, once all are set, posts them with the user's mid and token. On
 * success the activity returns the new gxid and the chosen address to its caller and finishes.
 */
package com.fenlezo.health.android.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.PhotoBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.widget.SelectChenhuDialog;
import com.fenlezo.health.android.ui.widget.SelectNianLingDialog;

import java.util.ArrayList;

public class NewUserInformationActivity extends BaseActivity {
    @InjectView(R.id.new_user_information_xingbie_tv)
    TextView xingbieTv;
    @InjectView(R.id.new_user_information_nianling_tv)
    TextView nianlingTv;
    @InjectView(R.id.new_user_information_chenhu_tv)
    TextView chenhuTv;

    private SelectNianLingDialog mSelectNianLingDialog;
    private Dialog mSelectSexDialog;
    private SelectChenhuDialog mSelectChenhuDialog;
    /**
     * Index of the checked item in the sex dialog, kept as a string and read back with
     * Integer.parseInt, so it has to hold a number. "0" preselects the first item.
     */
    private String mSelectSex = "0";
    /**
     * sex, age and chenhu stay null until the user picks them, and commit will not post while any
     * of them is empty.
     */
    private String sex;
    private String age;
    private String chenhu;
    @Override
    protected void setContentView() {
        setContentView(R.layout.new_user_information_activity);
    }

    @Override
    protected void initWidget() {
    }

    @Override
    protected void startInvoke() {
        mTitleTv.setText("新建用户信息");
    }

    @Override
    @OnClick({R.id.question_commit_tv,R.id.new_user_information_chenhu_layout,R.id.new_user_information_xingbie_layout,R.id.new_user_information_nianling_layout})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.question_commit_tv:
                // The checks run in this order, so only the first missing value gets a toast.
                if (TextUtils.isEmpty(chenhu)) {
                    showShortToast("请选择称呼");
                }else if (TextUtils.isEmpty(sex)) {
                   showShortToast("请选择性别");
                }else if (TextUtils.isEmpty(age)) {
                    showShortToast("请选择年龄");
                }else {
                    callInsertMemberGuanXi();
                }
                break;
            case R.id.new_user_information_chenhu_layout:
                showSelectChenHuDialog();
                break;
            case R.id.new_user_information_xingbie_layout:
                showSelectSexDialog();
                break;
            case R.id.new_user_information_nianling_layout:
                showSelectNianLingDialog();
                break;
                
        }
    }
    
    private void showSelectChenHuDialog() {
        // The dialog and its listener are created once and kept, so a later open shows the same
        // instance.
        if (mSelectChenhuDialog == null){
            mSelectChenhuDialog = new SelectChenhuDialog(this,R.style.select_date_picker_dialog_style);
            mSelectChenhuDialog.setSelectListener(new SelectChenhuDialog.SelectChenhuDictionaryListener() {
                @Override
                public void selectDictionaryCallBack(String dId, String dName) {
                    // chenhu keeps the display name, and that name is what gets posted as call and
                    // returned to the caller.
                    chenhu = dName;
                    chenhuTv.setText(dName);
                }
            });
        }
        mSelectChenhuDialog.show();

    }
    
    private void showSelectNianLingDialog() {
        if (mSelectNianLingDialog == null){
            mSelectNianLingDialog = new SelectNianLingDialog(this,R.style.select_date_picker_dialog_style);
            mSelectNianLingDialog.setSelectListener(new SelectNianLingDialog.SelectNianLingDictionaryListener() {
                @Override
                public void selectDictionaryCallBack(String dId, String dName) {
                    // age keeps the dictionary id while the label shows the name. The id is the
                    // value posted to the server.
                    age = dId;
                    nianlingTv.setText(dName);
                }
            });
        }
        mSelectNianLingDialog.show();

    }

    /**
     * 选择性别的Dialog
     */
    private void showSelectSexDialog() {
        // mSelectSex is read only here, when the dialog is first built.
        if (mSelectSexDialog == null){
            ArrayList<String> itemList = new ArrayList<String>();
            itemList.add("男");
            itemList.add("女");
            // Both items go through an ArrayAdapter with a custom row layout, so item index 0 is
            // male and index 1 is female.
            ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this,R.layout.choice_dialog_item_layout,itemList);
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setSingleChoiceItems(
                    sexAdapter, Integer.parseInt(mSelectSex), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The index goes back into mSelectSex. Sex is sent as "0" for the
                            // first item and "1" for the second.
                            mSelectSex = which+"";
                            switch (which) {
                                case 0:
                                    xingbieTv.setText("男");
                                    sex = "0";
                                    break;
                                case 1:
                                    xingbieTv.setText("女");
                                    sex = "1";
                                    break;
                                default:
                                    break;
                            }

                            dialog.dismiss();
                        }
                    });
            // The dialog can be dismissed by back or by touching outside. Either way sex stays as
            // it was.
            builder.setCancelable(true);
            mSelectSexDialog = builder.create();
            mSelectSexDialog.setCanceledOnTouchOutside(true);
        }
        mSelectSexDialog.show();
    }

    
    /**
     * 新建成员关系
     */
    private void callInsertMemberGuanXi() {
        // Posts a JSON body to Member/InsertMemberGuanXi/ carrying mid, token, call, sex and age.
        // The field names here are the keys the server reads.
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/InsertMemberGuanXi/";
        httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
        httpRequest.addJsonProperty("call",chenhu);
        httpRequest.addJsonProperty("sex",sex);
        httpRequest.addJsonProperty("age",age);
        Log.d("1111111" ,TcApplication.getInstance().mUserMid+"->"+chenhu+"->"+sex+"->"+age);
        mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                // The loading dialog is dismissed on every response, before the status is checked.
                dismissLoadDialog();
                if (statusCode == 200) {
                    // The response is parsed as a PhotoBean, and its getData value is returned to
                    // the caller as gxid.
                    PhotoBean bean = IJsonParse.fromJson(responseValue,PhotoBean.class);
                    if (bean.isIsSuccess()) {
                        Intent intent = new Intent();
                        intent.putExtra("gxid",bean.getData());
                        intent.putExtra("chenhu",chenhu);
                        // RESULT_OK with the gxid and chenhu extras is what the starting activity
                        // receives once this one finishes.
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    } else {
                        showErrorToast(bean);
                    }
                } else {
                    httpError(statusCode);
                }
            }
        });
    }
}
