/*
 * A dialog that shows illness names as tappable chips in a flow layout and hands the chosen ones
 * to a listener. The name list comes from a disk cache when one is stored. Otherwise it comes from
 * a GET request, and a successful result is written back to that cache before the chips are built.
 * Each tap updates a selection list and a position map, then repaints every chip from those two.
 * The confirm button passes the selection to the listener, so setSelectionListener must be called
 * first for confirm to do anything.
 */
package com.fenlezo.health.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.entity.IllnessBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.util.ACache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择病症dialog
 */
public class UserZhuanChangDialog extends Dialog{

    private Context mContext;
    private FlowLayout mFlowLayout;

    /**
     * Names to show, in chip order. This is null or empty until the cache read or the request
     * fills it.
     */
    private ArrayList<IllnessBean.IllnessInfo> mIllnessInfos;
    /**
     * Gets callBack on confirm and cancel from the "after" button. The close button and a back
     * press dismiss without calling it.
     */
    private SelectZhuanChangListener mSelectionListener;
    private View mFailedView;
    private View mLoadingView;
    private IHttpClient mIhttpClient;//网络请求

    /**
     * False makes a tap replace the selection with one item. True makes a tap toggle the item in
     * or out.
     */
    private boolean isMultiple = false;
    /**
     * The current selection in both modes. Confirm passes this same list object to the listener.
     */
    private ArrayList<IllnessBean.IllnessInfo> mMultipleList = new ArrayList<IllnessBean.IllnessInfo>();
    private int mPaddingLeft;
    private int mPaddingTop;
    /**
     * How many chips reSetCheckBoxStatus repaints, taken from mTextViewList after each build.
     */
    private int mChildViewCount;
    /**
     * Chip text views in the order they were added. Their indexes line up with the keys of map.
     */
    private List<TextView> mTextViewList = new ArrayList<TextView>();
    /**
     * Positions selected in multi-select mode. Only whether a key is present matters, because
     * every stored value is true. Single-select taps clear it and add nothing.
     */
    private Map<Integer,Boolean> map = new HashMap<Integer,Boolean>();

    public UserZhuanChangDialog(Context context) {
        super(context, R.style.select_date_picker_dialog_style);
        this.mContext = context;
        // Null when nothing is cached under this key, and init then falls back to the network
        // request.
        mIllnessInfos = (ArrayList<IllnessBean.IllnessInfo>) ACache.get(context)
                .getAsObject("cache_illness_name_list");
        // init needs mIllnessInfos already read, because it chooses between building chips and
        // fetching.
        init();
    }

    /**
     * set listener of dialog
     * @param listener
     */
    public void setSelectionListener(boolean isMultiple,SelectZhuanChangListener listener){
        // Read on every tap, so calling this after the chips exist changes how later taps behave.
        this.isMultiple = isMultiple;
        this.mSelectionListener = listener;
    }

    /**
     * set dismiss listener of dialog
     * @param listener
     */
    public void setDismissListner(DialogInterface.OnDismissListener listener){
        setOnDismissListener(listener);
    }

    private void init(){
        mIhttpClient = new IHttpClient();

        Resources r = mContext.getResources();
        // Kept so setTextChecked can restore chip padding after each background change.
        mPaddingLeft = r.getDimensionPixelSize(R.dimen.guanzhu_item_left_padding);
        mPaddingTop = r.getDimensionPixelSize(R.dimen.guanzhu_item_top_padding);

        setCancelable(true);
        // A back press still closes the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.user_zhuanchang_dialog_layout);
        mFlowLayout = (FlowLayout) findViewById(R.id.user_zhuanchang_dialog_gridview);
        mLoadingView = findViewById(R.id.user_zhuanchang_dialog_loading_view);
        mFailedView = findViewById(R.id.user_zhuanchang_dialog_failed_tv);

        //关闭按钮响应事件
        findViewById(R.id.user_zhuanchang_dialog_closebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //取消关注
        findViewById(R.id.user_zhuanchang_dialog_after_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, this button only closes the dialog.
                if(mSelectionListener != null){
                    mSelectionListener.cancel();
                }
                dismiss();
            }
        });

        //确定关注
        findViewById(R.id.user_zhuanchang_dialog_finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener this button does nothing and the dialog stays open.
                if(mSelectionListener != null){
                    // An empty selection keeps the dialog open and shows a hint instead of
                    // reporting nothing.
                    if(mMultipleList.size() == 0){
                        Toast.makeText(mContext,"至少需要选择一项",Toast.LENGTH_SHORT).show();
                    }else{
                        mSelectionListener.callBack(mMultipleList);
                        dismiss();
                    }
                }
            }
        });

        //失败重试点击
        mFailedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the retry so a new failure can show it again. The request shows
                // the loading view itself.
                mFailedView.setVisibility(View.GONE);
                callGetAizhengList();
            }
        });

        //判断是否进行网络请求
        if(mIllnessInfos != null && mIllnessInfos.size() > 0){
            // A non-empty cached list is shown without any request.
            addViews();
        }else{
            //默认加载病症列表
            callGetAizhengList();
        }
    }

    /**
     * http request for getting illness name list
     */
    private void callGetAizhengList(){
        // Only onSuccess is handled below, and it hides the loading view before checking the
        // result.
        mLoadingView.setVisibility(View.VISIBLE);
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Other/GetAiZhengList";
        httpRequest.addRequestParams("type","0");
        mIhttpClient.httpGet(mContext, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                mLoadingView.setVisibility(View.GONE);
                // Any status other than 200, or a body whose success flag is false, shows the
                // retry view and builds no chips.
                if (statusCode == 200) {
                    IllnessBean illnessBean = IJsonParse.fromJson(responseValue, IllnessBean.class);
                    if (illnessBean.isIsSuccess()) {
                        mIllnessInfos = illnessBean.getList();
                        //缓存病症列表
                        ACache.get(mContext).put("cache_illness_name_list", mIllnessInfos);
                        addViews();
                    } else {
                        mFailedView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mFailedView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * add views
     */
    private void addViews(){
        // Removes chips from any earlier build. An empty list leaves the layout blank.
        mFlowLayout.removeAllViews();
        if(mIllnessInfos == null || mIllnessInfos.size() <= 0){
            return;
        }
        int count = mIllnessInfos.size();

        View convertView;
        TextView view;
        LinearLayout.LayoutParams layoutParams;
        for(int i = 0;i < count;i ++){
            // Copied into finals so each click listener captures its own item and position.
            final int position = i;
            final IllnessBean.IllnessInfo info = mIllnessInfos.get(i);
            convertView = getLayoutInflater().inflate(R.layout.select_zhuanchang_dialog_item_layout, null);
            view = (TextView) convertView.findViewById(R.id.select_zhuanchang_guanzhu_item_tv);
            // Stored so reSetCheckBoxStatus can repaint chips by index. Index i matches position i
            // of this build.
            mTextViewList.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View buttonView) {
                    if(isMultiple){
                        // A second tap on a selected item removes it from both the list and the
                        // map.
                        if(mMultipleList.contains(info)){
                            mMultipleList.remove(info);
                            map.remove(position);
                        }else{
                            mMultipleList.add(info);
                            map.put(position,true);
                        }
                        reSetCheckBoxStatus();
                    }else{
                        // Single-select cuts the list to this one item and empties map, so the
                        // repaint greys every other chip.
                        mMultipleList.clear();
                        map.clear();
                        mMultipleList.add(info);
                        reSetCheckBoxStatus();
                    }
                }
            });
            view.setText(info.getName());
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            mFlowLayout.addView(convertView,layoutParams);
        }
        mChildViewCount = mTextViewList.size();
    }

    /**
     * select a illness name,set background color of textview
     */
    private void reSetCheckBoxStatus(){
        int size = mMultipleList.size();
        //没有选中项时全部恢复为未选中
        if(size == 0){
            // With nothing selected the loop below does not run, so this pass is what clears the
            // last highlight.
            for(int i = 0;i < mChildViewCount;i ++){
                setTextChecked(mTextViewList.get(i),false);
            }
        }
        // Chips are matched to selected items by display text. Example in multi mode with
        // positions 0 and 2 selected: map holds keys 0 and 2. While checking item 0, chip 2 has
        // different text but stays highlighted because map has key 2, and chip 1 has no key so it
        // is greyed.
        for(int k = 0;k < size;k ++){
            IllnessBean.IllnessInfo in = mMultipleList.get(k);
            for(int i = 0;i < mChildViewCount;i ++){
                TextView box = mTextViewList.get(i);
                String name = in.getName();
                String value = box.getText().toString();
                // Chips with the same name all light up when any of them is selected.
                if(name.equals(value)){
                    setTextChecked(box,true);
                }else{
                    Object obj = map.get(i);
                    if(obj == null){
                        setTextChecked(box,false);
                    }
                }
            }
        }
    }

    /**
     * config textview style,if is checked,value is true,other is false
     * @param tv
     * @param checked
     */
    private void setTextChecked(TextView tv,boolean checked){
        if(checked){
            tv.setBackgroundResource(R.drawable.center_guanzhu_item_bg);
            tv.setTextColor(Color.WHITE);
        }else{
            tv.setBackgroundResource(R.drawable.center_guanzhu_item_gray_bg);
            tv.setTextColor(mContext.getResources().getColor(R.color.listview_divider_color));
        }
        // Reapplied after the background change, because setting a background resource can replace
        // the view's padding with the drawable's own.
        tv.setPadding(mPaddingLeft,mPaddingTop,mPaddingLeft,mPaddingTop);
    }

    /**
     * select listener callback
     */
    public interface SelectZhuanChangListener{
        /**
         * callback selected objects
         * @param selectedList
         */
        public void callBack(List<IllnessBean.IllnessInfo> selectedList);

        /**
         * cancel callback
         */
        public void cancel();
    }
}
