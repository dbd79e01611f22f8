/*
 * Shows one news article in an embedded WebView and lets the user open its comments, favourite it,
 * like it and share it. startInvoke reads the article id from the launching intent and fetches
 * Member/GetNewsInfo. The reply is stored in mNewsDetailInfo, and updateNewsDetailInfo then loads
 * the article page and fills the latest-comment block. newsDetailOnClick requires login for
 * favourite, like and comment, and sharing waits until mNewsDetailInfo exists. The WebChromeClient
 * moves HTML5 fullscreen video into a holder on the window's decor view and back, and the
 * lifecycle overrides pause, resume and destroy the WebView along with the activity.
 */
package com.fenlezo.health.android.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.entity.LittleCommentInfo;
import com.fenlezo.health.android.entity.NewsDetailBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.fenlezo.health.android.util.ShareUtil;

import java.util.List;

/**
 * 资讯详情
 */
public class NewsDetailActivity extends BaseActivity {
    /**
     * Intent extra key under which callers put the news id string; startInvoke reads it into mNid.
     */
    public static final String NEWS_DETAIL_NID_CODE = "news_detail_nid_code";

    /**
     * 资讯id
     */
    private String mNid;

    /**
     * Ties the startActivityForResult call in the comment case to the check in onActivityResult.
     */
    private final int NEWS_COMMENTLIST_REQUEST_CODE = 110;

    @InjectView(R.id.news_detail_comment_info_layout)
    protected View mcommentInfoView;

    /**
     * The WebView is not in the layout; initWidget creates it and adds it to this container.
     */
    @InjectView(R.id.news_detail_content_group_view)
    protected FrameLayout mViewParent;

    @InjectView(R.id.news_detail_bottom_layout)
    protected View mBottomView;

    @InjectView(R.id.news_detail_comment_item_user_imv)
    protected ImageView mCommentItemUserImv;

    @InjectViews({R.id.news_detail_comment_item_user_name_tv, R.id.news_detail_comment_item_time_tv,
            R.id.news_detail_comment_item_content_tv})
    protected List<TextView> mTextViewLists;

    private WebView mWebView;

    /**
     * Non-null exactly while a video is shown fullscreen; both fullscreen callbacks use it as
     * their guard.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    protected FrameLayout mFullscreenContainer;
    private int mOriginalOrientation;

    @Override
    protected void setContentView() {
        setContentView(R.layout.news_detail_activity);
    }

    @Override
    protected void initWidget() {
        mShare = new ShareUtil(this);

        // Added to mViewParent at full size, so mViewParent must already be bound when initWidget
        // runs.
        mWebView = new WebView(this);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the URL was handled, and nothing loads it, so
                // links tapped inside the article do not navigate.
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one fullscreen view at a time: a second request is refused by telling its
                // callback the view is already hidden.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomViewCallback = callback;
                mOriginalOrientation = getRequestedOrientation();
                // Adding the holder to the decor view lays it over the whole window, title bar and
                // content alike.
                FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                mFullscreenContainer = new FullscreenHolder(NewsDetailActivity.this);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mFullscreenContainer.addView(view, lp);
                decor.addView(mFullscreenContainer, lp);
                // Set only after the view is attached, so the guards see fullscreen state only
                // once it is on screen.
                mCustomView = view;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // Single top: the screen on top gets its own intent again instead of a fresh copy
                // over the fullscreen view.
                Intent intent = getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            @Override
            public void onHideCustomView() {
                if (mCustomView == null) {
                    return;
                }
                FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                // The holder is detached from the window and then emptied, so the video view has
                // no parent when the WebView gets it back.
                decor.removeView(mFullscreenContainer);
                mFullscreenContainer.removeAllViews();
                mFullscreenContainer = null;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mCustomView = null;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // The WebView is told fullscreen ended only after the window, orientation and
                // flags have been restored.
                mCustomViewCallback.onCustomViewHidden();
            }
        });

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // setMediaPlaybackRequiresUserGesture exists from API 17, so older devices skip it; with
        // false, page media may start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode lays the page out at its own viewport width
        // and zooms out to fit the screen.
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);

        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);

        // getDir creates each private directory if it is missing, so the cache, database and
        // geolocation paths exist before the WebView uses them.
        webSetting.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    @Override
    protected void startInvoke() {
        // If the extra is missing, mNid is null, and that null is what every request and
        // comment-list intent below receives.
        mNid = this.getIntent().getStringExtra(NEWS_DETAIL_NID_CODE);
        mTitleTv.setText("资讯详情");

        callGetNewsInfo();
    }

    @OnClick({R.id.news_detail_all_comment_tv, R.id.news_detail_favorite_imv, R.id.news_detail_comment_imv,
            R.id.news_detail_zan_imv, R.id.news_detail_share_imv})
    public void newsDetailOnClick(View view) {
        switch (view.getId()) {
            // 全部-评论列表
            case R.id.news_detail_all_comment_tv: {
                // Started without a result, so coming back from the full list does not reload the
                // details, unlike the comment button.
                Intent intent = new Intent(this, NewsCommentListActivity.class);
                intent.putExtra("news_comment_list_nid_code", mNid);
                startActivity(intent);
            }
            break;
            // 收藏
            case R.id.news_detail_favorite_imv: {
                // Without login the user is only sent to the login screen, and must tap again
                // afterwards to favourite.
                if (TcApplication.getInstance().isUserLogin()) {
                    callNewsCollection();
                } else {
                    startGoToLogin();
                }
            }
            break;
            // 评论
            case R.id.news_detail_comment_imv: {
                if (TcApplication.getInstance().isUserLogin()) {
                    Intent intent = new Intent(this, NewsCommentListActivity.class);
                    intent.putExtra("news_comment_list_nid_code", mNid);
                    // Started for a result, so a RESULT_OK return reloads the details and the
                    // latest comment shown here.
                    startActivityForResult(intent, NEWS_COMMENTLIST_REQUEST_CODE);
                } else {
                    startGoToLogin();
                }
            }
            break;
            // 赞
            case R.id.news_detail_zan_imv: {
                if (TcApplication.getInstance().isUserLogin()) {
                    callNewsLaud();
                } else {
                    startGoToLogin();
                }
            }
            break;
            // 分享
            case R.id.news_detail_share_imv: {
                // Nothing to share until the news has come.
                if (mNewsDetailInfo == null) {
                    break;
                }
                // The dialog is built once and reused; each tap sets its layout and button
                // listeners again.
                if (shareDialog == null) {
                    shareDialog = new Dialog(this, R.style.Theme_dialog);
                }
                shareDialog.getWindow().setGravity(Gravity.BOTTOM);
                // Setting the content view again inflates a fresh layout, so the findViewById
                // calls below attach to the new buttons.
                shareDialog.setContentView(R.layout.share_dialog);
                shareDialog.setCanceledOnTouchOutside(true);
                shareDialog.findViewById(R.id.friend).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.cancel();
                        // The shared link is built the same way as the page loaded in
                        // updateNewsDetailInfo: server host plus the article's relative info URL.
                        mShare.shareToMomentsURL(mNewsDetailInfo.getTitle(), mNewsDetailInfo.getContent(), IHttpAPI.SERVER_HOST_NAME_URL + mNewsDetailInfo.getInfourl(), mNewsDetailInfo.getPic());
                    }
                });
                shareDialog.findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dismiss();
                        mShare.shareToWeChatUrl(mNewsDetailInfo.getTitle(), mNewsDetailInfo.getContent(), IHttpAPI.SERVER_HOST_NAME_URL + mNewsDetailInfo.getInfourl(), mNewsDetailInfo.getPic());
                    }
                });
                shareDialog.findViewById(R.id.sina).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dismiss();
                        // Weibo and QQ Zone get a fixed text as second argument, not the article
                        // content.
                        mShare.shareToWeiBo(mNewsDetailInfo.getTitle(), "穹顶医生", IHttpAPI.SERVER_HOST_NAME_URL + mNewsDetailInfo.getInfourl(), mNewsDetailInfo.getPic());
                    }
                });
                shareDialog.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dismiss();
                        mShare.shareToQQZone(mNewsDetailInfo.getTitle(), "穹顶医生", IHttpAPI.SERVER_HOST_NAME_URL + mNewsDetailInfo.getInfourl(), mNewsDetailInfo.getPic());
                    }
                });
                shareDialog.show();
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled return or one from another request code leaves the
        // page as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == NEWS_COMMENTLIST_REQUEST_CODE) {
            callGetNewsInfo();
        }
    }

    /**
     * 跳转到登录页面
     */
    private void startGoToLogin() {
        startActivity(new Intent(this, UserLoginActivity.class));
    }

    /**
     * 更新资讯详情数据
     */
    private void updateNewsDetailInfo() {
        // infourl is relative and gets the server host prefixed before loading.
        mWebView.loadUrl(IHttpAPI.SERVER_HOST_NAME_URL + mNewsDetailInfo.getInfourl());

        LittleCommentInfo commentInfo = mNewsDetailInfo.getInfo();

        // The comment block shows only when the latest comment has a non-empty hmid; otherwise it
        // is hidden, which also hides a block shown by an earlier load.
        if (commentInfo != null && !TextUtils.isEmpty(commentInfo.getHmid())) {
            mcommentInfoView.setVisibility(View.VISIBLE);
            mTextViewLists.get(0).setText(commentInfo.getNickname());
            // The time goes through cutCreateTime, which keeps only what comes before the last
            // space.
            mTextViewLists.get(1).setText(cutCreateTime(commentInfo.getHfcreatetime()));
            mTextViewLists.get(2).setText(commentInfo.getHfcontent());

            IImageLoad.loadImage(IHttpAPI.SERVER_HOST_NAME_URL + commentInfo.getHeadpic(), mCommentItemUserImv);
        } else {
            mcommentInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * 资讯详情
     */
    private void callGetNewsInfo() {
        // Each request shows the loading dialog, and its onSuccess dismisses it first, whatever
        // the status code.
        showLoadDialog();

        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/GetNewsInfo";
        httpRequest.addRequestParams("nid", mNid);

        mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                dismissLoadDialog();

                if (statusCode == 200) {
                    // The body is parsed only on HTTP 200; other codes go to httpError, and a
                    // parsed reply whose success flag is false shows the server's error toast.
                    NewsDetailBean resultBean = IJsonParse.fromJson(responseValue, NewsDetailBean.class);
                    if (resultBean.isIsSuccess()) {
                        // Stored before the update, since updateNewsDetailInfo and the share
                        // listeners both read this field.
                        mNewsDetailInfo = resultBean.getData();
                        updateNewsDetailInfo();
                    } else {
                        showErrorToast(resultBean);
                    }
                } else {
                    httpError(statusCode);
                }
            }
        });
    }

    /**
     * 赞
     */
    private void callNewsLaud() {
        showLoadDialog();

        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/NewsLaud";
        // Like and favourite POST the user's mid and token with the news id as JSON properties,
        // while the detail fetch sends only nid as a GET parameter.
        httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
        httpRequest.addJsonProperty("nid", mNid);

        mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                dismissLoadDialog();

                if (statusCode == 200) {
                    BaseBean baseBean = IJsonParse.fromJson(responseValue, BaseBean.class);
                    if (baseBean.isIsSuccess()) {
                        showShortToast("点赞成功");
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
     * 收藏
     */
    private void callNewsCollection() {
        showLoadDialog();

        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/NewsCollection";
        httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
        httpRequest.addJsonProperty("nid", mNid);

        mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                dismissLoadDialog();

                if (statusCode == 200) {
                    BaseBean baseBean = IJsonParse.fromJson(responseValue, BaseBean.class);
                    if (baseBean.isIsSuccess()) {
                        showShortToast("收藏成功");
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
     * 去掉时间部分，只保留日期
     */
    private String cutCreateTime(String time) {
        // Null or empty input gives an empty string, so the time TextView is simply cleared.
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        // Example: "a b c" has its last space at index 3, so the result is "a b"; input without
        // any space comes back unchanged.
        int spaceIndex = time.lastIndexOf(" ");
        if (spaceIndex < 0) {
            return time;
        }
        return time.substring(0, spaceIndex);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's pausable work, such as animations, while the activity is not in
        // front; onResume undoes this.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After destroy the reference is dropped, so the WebView cannot be used again.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
            System.gc();
        }
    }

    /**
     * Dark-backed container for fullscreen video, so the area around the video shows dark instead
     * of the page.
     */
    private class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.background_dark));
        }
    }

    private ShareUtil mShare;
    private Dialog shareDialog;
    /**
     * Null until the first successful GetNewsInfo reply; the share button checks it before
     * building the dialog.
     */
    private NewsDetailBean.NewsDetailInfo mNewsDetailInfo;
    private boolean mIsH5VideoFullScreen = false;
}
