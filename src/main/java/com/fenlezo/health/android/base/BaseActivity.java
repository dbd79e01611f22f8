/*
 * A shared base for the app's screens. onCreate calls the subclass's setContentView, binds views
 * with ButterKnife, creates the HTTP client and then calls initWidget. onPostCreate looks up the
 * title view and then calls startInvoke. The class also offers helpers that subclasses call from
 * request callbacks: one reusable loading dialog, toasts, handling of HTTP status codes and server
 * error codes, and the back button. Lifecycle overrides report sessions to the Umeng analytics
 * agent and release the client, the dialog and the bound views on destroy.
 */
package com.fenlezo.health.android.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Created on the first showLoadDialog call and reused after that, so at most one loading
     * dialog exists per activity.
     */
    protected ProgressDialog mProgressDialog;

    protected final String TAG = this.getClass().getName();

    protected TextView mTitleTv;

    protected IHttpClient mIhttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.inject, because injection looks up the
        // annotated views in the content view that is already set; in the other order the bound
        // fields would not be found.
        setContentView();

        ButterKnife.inject(this);

        // Created before initWidget so subclasses can already send requests from there; onDestroy
        // dereferences it, so it relies on onCreate having run.
        mIhttpClient = new IHttpClient();

        initWidget();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        // Looked up here rather than in onCreate so it runs after the subclass layout is in place;
        // it stays null if the layout has no activity_title_tv.
        mTitleTv = (TextView) findViewById(R.id.activity_title_tv);

        startInvoke();

    }

    /**
     * 设置标题
     * 
     * @param title
     */
    protected void setTitleValue(String title) {

        // Does nothing for a null or empty title, and does nothing before onPostCreate has bound
        // mTitleTv.
        if ( null != mTitleTv && !TextUtils.isEmpty(title) ) {

            mTitleTv.setText(title);

        }

    }

    /**
     * 显示加载对话框
     */
    protected void showLoadDialog() {

        showLoadDialog("加载中");

    }

    /**
     * 显示加载对话框
     * 
     * @param strRid
     */
    protected void showLoadDialog(int strRid) {

        // -1 acts as a "no message" value: nothing is shown, not even a dialog with empty text.
        if (-1 != strRid) {

            showLoadDialog(getString(strRid));

        }

    }

    /**
     * 显示加载对话框
     * 
     * @param msg
     */
    protected void showLoadDialog(String msg) {

        // The dialog is not cancelable by back press or outside touch, so only dismissLoadDialog
        // closes it.
        if ( null == mProgressDialog ) {

            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);

        }

        // A second call while it is showing only replaces the message on the same dialog.
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();

    }

    /**
     * 更新加载对话框文字提示
     * 
     * @param msg
     */
    protected void updateLoadDialogMessage(String msg) {

        // Has no effect while no dialog is showing, so it never opens one.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {

            mProgressDialog.setMessage(msg);

        }

    }

    /**
     * 关闭加载对话框
     */
    protected void dismissLoadDialog() {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }

    /**
     * 公共错误码处理
     * 
     * @param statusCode
     */
    protected void httpError(int statusCode) {

        // 0 is shown as an unstable network; 404, 405 and 500 get their own messages; any other
        // status is ignored without a toast.
        switch (statusCode) {
            case 0:
                showShortToast("网络不稳定");
                break;
            case 404:
                showShortToast("找不到资源了");
                break;
            case 405:
                showShortToast("访问被拒绝");
                break;
            case 500:
                showShortToast("服务器返回数据错误");
                break;
            default:
                break;
        }

    }

    /**
     * 显示错误提示信息
     * 
     * @param baseBean
     */
    protected void showErrorToast(BaseBean baseBean) {

        // Code 109 shows a toast and opens UserLoginActivity without finishing this activity; 156
        // has a fixed message; every other code shows the server's getMsg text.
        switch (baseBean.getCode()) {
            case 109:
                showShortToast("登录已失效，请重新登录");
                Intent intent = new Intent(BaseActivity.this, UserLoginActivity.class);
                startActivity(intent);
                break;
            case 156:
                showShortToast("您的服务还没到期不能申请");
                break;
            default:
                showShortToast(baseBean.getMsg());
                break;
        }

    }

    /**
     * 短暂显示Toast提示(来自String)
     * 
     * @param text
     */
    protected void showShortToast(String text) {

        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

    }

    /**
     * 短暂显示Toast提示(来自res)
     *
     * @param resId
     */
    protected void showShortToast(int resId) {

        showShortToast(getString(resId));

    }

    /**
     * 关闭软键盘
     * 
     * @param vi
     */
    protected void closeSoftBoard(EditText vi) {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard with no extra conditions; the given EditText only supplies the
        // window token.
        imm.hideSoftInputFromWindow(vi.getWindowToken(), 0);

    }

    /**
     * 界面创建完成后开始调用
     */
    protected abstract void startInvoke();

    /**
     * 组件初始化
     */
    protected abstract void initWidget();

    /**
     * 获取内容布局
     */
    protected abstract void setContentView();

    /**
     * 单击事件
     * 
     * @param vi
     */
    @Override
    public void onClick(View vi) {

        int viewId = vi.getId();

        // Only the back button is handled here, so subclasses that override onClick must call
        // super to keep the back behaviour.
        if (viewId == R.id.activity_back_btn) {

            finish();
            return;

        }

    }

    @Override
    protected void onResume() {

        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so analytics sessions follow the time the
        // screen is in the foreground.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The client is cancelled and the dialog closed before ButterKnife.reset clears the
        // injected view fields.
        mIhttpClient.cancel();

        dismissLoadDialog();

        ButterKnife.reset(this);

    }

    /**
     * 拨打电话
     *
     * @param phoneNum
     */
    protected void startCallTelphone(String phoneNum) {

        // ACTION_DIAL opens the dialer with the number filled in (for example "tel:12345") and
        // leaves placing the call to the user.
        Uri telUri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
        startActivity(intent);

    }
}
