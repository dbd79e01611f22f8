/*
 * Shares a title, text, link and image to Weibo, WeChat chats, WeChat Moments, QQ and Qzone
 * through each service's SDK, with toasts reporting the outcome. The constructor creates and
 * registers the three SDK clients once, and the share methods reuse them. A Weibo share first
 * reads a saved token; if that token is not valid, it runs web authorization, saves the new token
 * and calls the share again. WeChat shares load a thumbnail through the image loader before
 * sending. QQ shares pass either a server image URL or the path of a bundled logo written out as a
 * PNG. The Weibo login and both QQ shares cast the context to Activity, so it must be one.
 */
package com.fenlezo.health.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenlezo.health.android.R;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.share.AccessTokenKeeper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 调用第三方分享类
 */
public class ShareUtil {
    // APP_KEY替换为申请到的
    public final static String APP_KEY_WEIBO = "YOUR_WEIBO_APP_KEY";
    /**
     * App id that the constructor passes to Tencent.createInstance.
     */
    public final static String APP_KEY_TENCENT = "YOUR_QQ_APP_ID";
    public final static String REDIRECT_URL = "http://www.sina.com";
    /**
     * Permission scope requested during Weibo web authorization.
     */
    public final static String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    /**
     * Created and registered once in the constructor.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;

    /**
     * WeChat client that sendWhenThumbLoaded uses for every WeChat request.
     */
    private IWXAPI mWxAPI;

    /**
     * Client behind shareToQQ and shareToQQZone.
     */
    private Tencent mTencent;

    /**
     * Used for toasts, resources and SDK calls. It must be an Activity for the Weibo login and the
     * QQ shares.
     */
    private Context mContext;
    public ShareUtil(Context context) {
        mContext = context;
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, APP_KEY_WEIBO);
        mWeiboShareAPI.registerApp();

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mWxAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // Registered with the same app id the client was created with.
        mWxAPI.registerApp("YOUR_WECHAT_APP_ID");

        mTencent = Tencent.createInstance(APP_KEY_TENCENT, context);
    }


    private void weiboAuth(final String text, final String content, final String url, final String photoUrl){
        AuthInfo mAuthInfo = new AuthInfo(mContext, APP_KEY_WEIBO, REDIRECT_URL,SCOPE);
        // The SSO handler takes an Activity, so mContext must be one here.
        SsoHandler mSsoHandler = new SsoHandler((Activity)mContext, mAuthInfo);
        mSsoHandler.authorizeWeb(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                // 从 Bundle 中解析 Token
                Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                // Only a valid session is saved and used. Otherwise the login counts as failed.
                if (mAccessToken.isSessionValid()) {
                    // 保存 Token
                    AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
                    Toast.makeText(mContext,
                            "授权成功", Toast.LENGTH_SHORT)
                            .show();
                    shareToWeiBo(text, content, url, photoUrl);
                } else {
                    // The bundle of a failed login may carry a code. It is added to the message
                    // only when non-empty.
                    String code = values.getString("code");
                    String message = mContext.getString(R.string.share_sina_login_exception);
                    if (!TextUtils.isEmpty(code)) {
                        message = message + "\nObtained the code: " + code;
                    }
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(mContext,
                        R.string.share_sina_login_cancel_by_user, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWeiboException(WeiboException e) {
                Toast.makeText(mContext,
                        "登录时异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 分享到微博
     * @param text
     * @param content
     * @param url
     */
    public void shareToWeiBo(String text, String content, String url, String photoUrl){
        // Shown before the token check, so it also appears when a login is about to start.
        Toast.makeText(mContext, R.string.shareing_sina_weibo, Toast.LENGTH_SHORT).show();

        // 读取已保存的 Token
        Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
        // A missing or invalid token goes to weiboAuth, which calls this method again after a
        // successful login.
        if(mAccessToken.isSessionValid()){
            final StatusesAPI mStatusesAPI = new StatusesAPI(mContext, APP_KEY_WEIBO, mAccessToken);
            // An empty photoUrl uses a bundled drawable, otherwise the path is appended to the
            // image server base. The image loads off the calling thread; the post goes when it is
            // loaded, or without an image when it fails.
            String imageUrl = TextUtils.isEmpty(photoUrl)?"drawable://2130837719":(IHttpAPI.MEDIA_HOST_URL+photoUrl);
            ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    onLoadingComplete(imageUri, view, null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // The status text is the three strings joined by newlines. For example, text
                    // "A", content "B" and url "C" give "A\nB\nC".
                    mStatusesAPI.upload(text+"\n"+content+"\n"+url, bitmap, null, null,  new RequestListener() {
                        @Override
                        public void onComplete(String response) {
                            if(!TextUtils.isEmpty(response)) {
                                // Success is detected by the response starting with a created_at
                                // JSON field. Any other non-empty response is shown to the user as
                                // it is, and an empty one shows nothing.
                                if (response.startsWith("{\"created_at\"")) {
                                    // 调用成功，返回json串
                                    Toast.makeText(mContext,R.string.share_success_by_weibo,Toast.LENGTH_SHORT).show();
                                } else {
                                    // 调用返回失败，返回值是错误信息
                                    Toast.makeText(mContext, response,Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onWeiboException(WeiboException e) {
                            LogUtil.e("", e.getMessage());
                            Toast.makeText(mContext,R.string.share_failed_by_weibo,Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }else {
            weiboAuth(text, content, url, photoUrl);
        }
    }

    /**
     * 分享到微信,会话
     * @param title
     * @param content
     * @param url
     */
    public void shareToWeChatUrl(String title, String content, String url, String photoUrl){
        boolean isInstall = Constants.isInstallPackage(mContext, "com.tencent.mm");
        // Without the WeChat app installed, only a toast appears and nothing is sent.
        if(!isInstall){
            Toast.makeText(mContext, mContext.getString(R.string.share_uninstall_wechat_text), Toast.LENGTH_SHORT).show();
        }else{
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = title;
            // The launcher icon becomes a first thumbnail, encoded to PNG bytes and recycled right
            // away. The loaded image is set on the message later, in sendWhenThumbLoaded.
            Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
            msg.thumbData = bmpToByteArray(thumb, true);
            //加载缩略图
            String imageUrl = TextUtils.isEmpty(photoUrl)?"drawable://2130837719":(IHttpAPI.MEDIA_HOST_URL+photoUrl);
            // The thumbnail is requested at 150x150, off the calling thread; the request goes when
            // it is loaded. If it fails to load, the bundled default drawable is loaded instead.
            ImageSize imageSize = new ImageSize(150,150);
            // The session scene sends to a chat. shareToMomentsURL follows the same flow with the
            // timeline scene.
            sendWhenThumbLoaded(imageUrl, imageSize, msg, SendMessageToWX.Req.WXSceneSession);
        }
    }

    /**
     * 分享到朋友圈
     * @param title
     * @param content
     * @param url
     */
    public void shareToMomentsURL(String title, String content, String url, String photoUrl){
        boolean isInstall = Constants.isInstallPackage(mContext, "com.tencent.mm");
        if(!isInstall){
            Toast.makeText(mContext, mContext.getString(R.string.share_uninstall_wechat_text), Toast.LENGTH_SHORT).show();
        }else{
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = title;
            // Same as the chat share, except the first thumbnail comes from the share logo and the
            // scene is the timeline.
            Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_logo_bg);
            msg.thumbData = bmpToByteArray(thumb, true);
            //加载缩略图
            String imageUrl = TextUtils.isEmpty(photoUrl)?"drawable://2130837719":(IHttpAPI.MEDIA_HOST_URL+photoUrl);
            ImageSize imageSize = new ImageSize(150,150);
            // No size comment repeats here: the same 150x150 request and fallback as the chat
            // share apply.
            sendWhenThumbLoaded(imageUrl, imageSize, msg, SendMessageToWX.Req.WXSceneTimeline);
        }
    }

    /**
     * Sends msg to WeChat in the given scene once its thumbnail has loaded off the calling thread.
     */
    private void sendWhenThumbLoaded(String imageUrl, ImageSize imageSize, final WXMediaMessage msg, final int scene){
        ImageLoader.getInstance().loadImage(imageUrl, imageSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure goes through the completion path with a null bitmap, so one place
                // handles both outcomes.
                onLoadingComplete(imageUri, view, null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap asyncThumb) {
                if(asyncThumb == null){
                    //加载失败显示默认图片
                    asyncThumb = ImageLoader.getInstance().loadImageSync("drawable://2130837719");
                }
                msg.setThumbImage(asyncThumb);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current milliseconds make the transaction id differ from one share to the
                // next.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                req.scene = scene;
                mWxAPI.sendReq(req);
            }
        });
    }

    /**
     * 分享到QQ空间
     * @param title
     * @param content
     * @param url
     */
    public void shareToQQZone(String title, String content, String url, String photoUrl){
        // Unlike shareToQQ, this checks that the QQ app is installed before building the request.
        boolean isInstall = Constants.isInstallPackage(mContext, "com.tencent.mobileqq");
        if(!isInstall){
            Toast.makeText(mContext, mContext.getString(R.string.share_uninstall_qq_text), Toast.LENGTH_SHORT).show();
        }else {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", content);
            params.putString("targetUrl", url);
            ArrayList<String> imageUrls = new ArrayList<String>();
            // Without a photoUrl, the bundled logo is written to app storage and its local path is
            // shared. Otherwise the server URL is used. Qzone takes a list, here holding one
            // entry.
            String imagePath = TextUtils.isEmpty(photoUrl)?(writeBitmapToSD()):IHttpAPI.MEDIA_HOST_URL+photoUrl;
            imageUrls.add(imagePath);
            params.putStringArrayList("imageUrl", imageUrls);

            // The context is cast to Activity for the SDK call.
            mTencent.shareToQzone((Activity)mContext, params, new IUiListener() {
                @Override
                public void onError(UiError error) {
                    Toast.makeText(mContext,
                            mContext.getString(R.string.share_failed_by_qq), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(Object response) {
                    Toast.makeText(mContext,
                            mContext.getString(R.string.share_success_by_qq), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(mContext,
                            mContext.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 分享到QQ
     * @param title
     * @param content
     * @param url
     */
    public void shareToQQ(String title, String content, String url, String photoUrl){
        // No install check here. The SDK call runs directly.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", url);

        // Same image choice as the Qzone share, but passed as a single string.
        String imagePath = TextUtils.isEmpty(photoUrl)?writeBitmapToSD():IHttpAPI.MEDIA_HOST_URL+photoUrl;
        params.putString("imageUrl", imagePath);
        mTencent.shareToQQ((Activity) mContext, params, new IUiListener() {
            @Override
            public void onCancel() {
                Toast.makeText(mContext,"取消QQ分享", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Object response) {
                Toast.makeText(mContext,"分享QQ成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError e) {
                // The SDK error code and message are printed before the failure toast.
                System.out.println(e.errorCode+"  "+e.errorMessage);
                Toast.makeText(mContext,"分享QQ失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * QQ等分享时，默认分享图片，因此需要准备一个默认的图片，此处将文件写入到SD卡内
     * @return
     */
    private String writeBitmapToSD(){
        // Decoded fresh on each call and written over the same image.png. It is then recycled,
        // because only the path is returned.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.share_logo_bg);
        String photoUrl = Constants.APPLICATION_PATH + File.separator + "image.png";
        // An IOException inside is only printed, so the path is returned even when the file was
        // not written.
        saveBitmapToPath(bitmap, photoUrl);
        bitmap.recycle();
        return photoUrl;
    }

    /**
     * 将位图写入path中
     * @param bitmap
     * @param path
     */
    private void saveBitmapToPath(Bitmap bitmap,String path){
        File f = new File(path);
        if(f.exists()){
            f.delete();
        }
        // The file is created again after any old copy is removed, then the whole bitmap is
        // written as PNG.
        try {
            f.createNewFile();
            FileOutputStream fOut = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将位图转为PNG字节数组
     * @param bmp
     * @param needRecycle
     * @return
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compression has to come before the recycle below, because a recycled bitmap can no
        // longer be read.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The byte array is taken before closing. Closing a ByteArrayOutputStream does not affect
        // data already written.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
