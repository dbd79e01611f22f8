/*
 * A base fragment for the app's screens. onCreateView gets the view from the subclass's
 * onCreateLayout, binds it with ButterKnife and passes it to initWidget. It offers the same
 * helpers as the activity base: a reusable loading dialog, toasts, a mapping from HTTP status to
 * messages, and handling of server error beans. The host activity saved in onAttach serves as the
 * context for the dialog and for the login intent, so those helpers need the fragment to be
 * attached.
 */
package com.fenlezo.health.android.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;

public abstract class BaseFragment extends Fragment {

    protected ProgressDialog mProgressDialog;

    private final String TAG = this.getClass().getName();

    /**
     * Set in onAttach; the dialog and the login Intent use it, so both need onAttach to have run
     * first.
     */
    protected Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binding has to follow inflation and come before initWidget, so initWidget sees fields
        // that are already injected.
        View view = onCreateLayout(inflater);
        ButterKnife.inject(this, view);
        initWidget(view);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        mActivity = activity;

    }

    /**
     * 短暂显示Toast提示(来自String)
     *
     * @param text
     */
    protected void showShortToast(String text) {

        // getActivity() is the host at call time, so this call needs the fragment to be attached.
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();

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
     * 显示错误信息（来自服务端）
     *
     * @param msg
     */
    protected void showErrorToast(String msg) {

        showShortToast(msg);

    }

    /**
     * 显示错误提示信息
     *
     * @param baseBean
     */
    protected void showErrorToast(BaseBean baseBean) {

        // Only code 109 gets special handling (a toast and the login screen); any other code, 156
        // included, shows the server's message.
        switch (baseBean.getCode()) {
            case 109:
                showShortToast("登录已失效，请重新登录");
                Intent intent = new Intent(mActivity, UserLoginActivity.class);
                startActivity(intent);
                break;
            default:
                showShortToast(baseBean.getMsg());
                break;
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

        // -1 means "no message": no dialog is shown.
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

        // Built on the first call with the host activity as its context and reused after that; it
        // is not cancelable, so only dismissLoadDialog closes it.
        if ( null == mProgressDialog ) {

            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);

        }

        mProgressDialog.setMessage(msg);
        mProgressDialog.show();

    }

    /**
     * 关闭加载对话框
     */
    protected void dismissLoadDialog() {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Closes a dialog that is still showing when the fragment is destroyed.
        dismissLoadDialog();

    }

    /**
     * 公共错误码处理
     *
     * @param statusCode
     */
    protected void httpError(int statusCode) {

        // The same mapping as in the activity base: 0, 404, 405 and 500 get toasts, and other
        // statuses are ignored.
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

    public abstract View onCreateLayout(LayoutInflater inflater);

    public abstract void initWidget(View view);

}
