/*
 * Drives the home screen: an auto-scrolling banner carousel with dot indicators, a notice line
 * that rotates its text, and shortcut buttons that open other screens. initWidget starts a chain
 * of requests. callGetCarousel fetches banners, binds the pager and builds one dot per banner, and
 * its callback then calls callGetAfficheList, so notices always load after the banner response,
 * whatever its result. A CountDownTimer then steps through the notices every five seconds.
 * onHiddenChanged pauses and resumes both the pager scrolling and the timer, and onDestroyView
 * cancels the timer. mBannerInfos is shared with the adapter and mAfficheInfos with the timer.
 */
package com.fenlezo.health.android.ui.fragment;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseFragment;
import com.fenlezo.health.android.entity.AfficheBean;
import com.fenlezo.health.android.entity.BannerBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.MainActivity;
import com.fenlezo.health.android.ui.home.ConsultRoomListActivity;
import com.fenlezo.health.android.ui.home.FindDoctorActivity;
import com.fenlezo.health.android.ui.home.NewsDetailActivity;
import com.fenlezo.health.android.ui.home.NewsParentActivity;
import com.fenlezo.health.android.ui.home.PopularScienceActivity;
import com.fenlezo.health.android.ui.home.TransnationalServiceActivity;
import com.fenlezo.health.android.ui.mine.MineNotificationActivity;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.fenlezo.health.android.ui.widget.AnimTextView;
import com.fenlezo.health.android.ui.widget.AutoImageButton;
import com.fenlezo.health.android.ui.widget.AutoScrollViewPager;
import com.fenlezo.health.android.util.Sp;

import java.util.List;

public class HomeFragment extends BaseFragment
        implements View.OnClickListener
{
    @InjectView(R.id.home_top_banner_viewpager)
    protected AutoScrollViewPager                mViewPager;

    @InjectView(R.id.home_fragment_msg_btn)
    protected AutoImageButton                    home_fragment_msg_btn;
    @InjectView(R.id.home_fragment_msg_new_icon_imv)
    protected ImageView                          mNewIconImv;

    @InjectView(R.id.home_top_banner_content_tv)
    protected AnimTextView                       mBannerContentTv;
    @InjectView(R.id.home_top_banner_indicate_layout)
    protected LinearLayout                       mBannerIndicateLayout;

    /**
     * The auto-scroll interval in milliseconds. It is passed to startAutoScroll both on the first
     * bind and when the fragment is shown again.
     */
    private final int                            PAGER_SCROLL_TIME = 5000;
    /**
     * Set only by a successful carousel response. The adapter's page count reads it, which is why
     * the adapter is attached only after the list is set.
     */
    private List<BannerBean.BannerInfo>          mBannerInfos;
    private List<AfficheBean.AfficheInfo>        mAfficheInfos;
    private BannerAdapter                        mBannerAdapter;

    /**
     * Holds one dot view per banner. It stays null until bindViewPagerAdapter runs, and the page
     * listener indexes it by page position.
     */
    private ImageView[]                          imageViews;
    private TextViewCountTimer                   mCountTimer;
    /**
     * Index of the notice on screen. onTick increments it before reading, so with three notices
     * the ticks show items 1, 2, 0, 1 and so on.
     */
    private int                                  mSysContentIndex  = 0;

    @Override
    public View onCreateLayout(LayoutInflater layoutInflater)
    {
        return layoutInflater.inflate(R.layout.home_fragment_layout, null);
    }

    @Override
    public void initWidget(View v)
    {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i2) {}

            @Override
            public void onPageSelected(int position)
            {
                // Each pass marks the selected dot as checked and resets every other index to
                // normal. For page 2 of 4, dots 0, 1 and 3 end up normal and dot 2 checked. The
                // position stays in range because the page count and the array length both come
                // from mBannerInfos.size().
                for (int i = 0; i < imageViews.length; i++)
                {
                    imageViews[position].setBackgroundResource(R.drawable.home_banner_status_checked_bg);
                    if (position != i)
                    {
                        imageViews[i].setBackgroundResource(R.drawable.home_banner_status_normal_bg);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });

        // The constructor only grabs the inflater. The adapter reads the banner list later, once
        // it is set on the pager.
        mBannerAdapter = new BannerAdapter();

        // Starts both network loads, since the carousel callback goes on to request the notices.
        callGetCarousel();
    }

    /**
     * http请求通告信息
     */
    private void callGetAfficheList()
    {
        IHttpRequest httpReq = new IHttpRequest();
        httpReq.mApiValue = "Other/GetAfficheList";
        httpReq.addRequestParams("row", "5");

        ((MainActivity) mActivity).getIhttpClient().httpGet(mActivity, httpReq, new IHttpClient.IHttpClientListener()
        {
            @Override
            public void onSuccess(int statusCode, String responseValue)
            {
                // A non-200 status goes to httpError. With a 200 status, the isSuccess flag in the
                // parsed body decides between using the data and showing the error toast.
                if (statusCode == 200)
                {
                    AfficheBean afficheBean = IJsonParse.fromJson(responseValue, AfficheBean.class);
                    if (afficheBean.isIsSuccess())
                    {
                        mAfficheInfos = afficheBean.getList();
                        // Runs for 7,200,000 ms, which is two hours, with 5,000 ms ticks: up to
                        // 1,440 notice changes before it stops, and onFinish does nothing. Each
                        // successful response creates a new timer and replaces the reference.
                        mCountTimer = new TextViewCountTimer(7200000L, 5000L);
                        // 没有通告时不启动轮换
                        if (mAfficheInfos != null && mAfficheInfos.size() > 0)
                        {
                            mCountTimer.start();
                        }
                    }
                    else
                    {
                        showErrorToast(afficheBean);
                    }
                }
                else
                {
                    httpError(statusCode);
                }
            }
        });
    }

    /**
     * http请求首页轮播图信息
     */
    private void callGetCarousel()
    {
        // The loading dialog opened here is closed at the start of the callback, whatever the
        // response.
        showLoadDialog();
        IHttpRequest httpReq = new IHttpRequest();
        httpReq.mApiValue = "Other/GetCarousel";
        httpReq.addRequestParams("row", "5");

        ((MainActivity) mActivity).getIhttpClient().httpGet(mActivity, httpReq, new IHttpClient.IHttpClientListener()
        {
            @Override
            public void onSuccess(int statusCode, String responseValue)
            {
                dismissLoadDialog();
                if (statusCode == 200)
                {
                    BannerBean bannerBean = IJsonParse.fromJson(responseValue, BannerBean.class);
                    if (bannerBean.isIsSuccess())
                    {
                        mBannerInfos = bannerBean.getList();
                        // The pager and dots are bound only on success. On failure the pager gets
                        // no adapter and no dots are built.
                        bindViewPagerAdapter();
                    }
                    else
                    {
                        showErrorToast(bannerBean);
                    }
                }
                else
                {
                    httpError(statusCode);
                }

                // Runs after every carousel response, success or not, so the two requests go one
                // after the other instead of together.
                callGetAfficheList();
            }
        });
    }

    /**
     * 针对推送消息，设置图标状态
     */
    public void changeNewIconImvStatus(boolean isdis)
    {
        // true shows the new-message marker; false sets it to GONE, so it takes no layout space.
        mNewIconImv.setVisibility(isdis ? View.VISIBLE : View.GONE);
    }

    /**
     * 绑定viewPagerAdapter设置indicate
     */
    private void bindViewPagerAdapter()
    {
        mViewPager.setAdapter(mBannerAdapter);
        mViewPager.setScrollFactgor(5.0);
        // Keeps two pages on each side of the current one alive, so nearby banners are not
        // inflated again while scrolling.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.startAutoScroll(PAGER_SCROLL_TIME);

        // One dot per banner. An empty list leaves the indicator layout without dots.
        imageViews = new ImageView[mBannerInfos.size()];
        for (int i = 0; i < imageViews.length; ++i)
        {
            ImageView imv = new ImageView(mActivity);
            LinearLayout.LayoutParams layoutParmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The left margin is in pixels, because LayoutParams margins are raw pixel values.
            layoutParmas.leftMargin = 30;
            imv.setLayoutParams(layoutParmas);
            imageViews[i] = imv;

            // The first dot starts as checked to match the pager's first page, and later changes
            // come from onPageSelected.
            if (i == 0)
            {
                imageViews[i].setBackgroundResource(R.drawable.home_banner_status_checked_bg);
            }
            else
            {
                imageViews[i].setBackgroundResource(R.drawable.home_banner_status_normal_bg);
            }

            mBannerIndicateLayout.addView(imv);
        }
    }

    /**
     * Each page is a single inflated view that also serves as the page's key object. So
     * isViewFromObject compares the two directly, and destroyItem removes that view from the
     * container.
     */
    private class BannerAdapter extends PagerAdapter
    {
        private LayoutInflater mLayoutInflater;

        public BannerAdapter()
        {
            mLayoutInflater = mActivity.getLayoutInflater();
        }

        @Override
        public int getCount()
        {
            return mBannerInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            return view.equals(o);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            // Inflating with the container but attachToRoot false keeps the container's layout
            // params. The view is then added by hand below and returned as the key.
            View imageLayout = mLayoutInflater.inflate(R.layout.home_banner_viewpager_item_layout, container, false);
            assert imageLayout != null;
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.home_top_banner_imv);

            imageLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                    // The position is captured per page, so tapping a banner opens the detail
                    // screen for that banner's nid.
                    intent.putExtra("news_detail_nid_code", mBannerInfos.get(position).getNid());
                    startActivity(intent);
                }
            });

            // The image URL is the media host prefix joined with the banner's picurl.
            String bannerUrl = IHttpAPI.MEDIA_HOST_URL + mBannerInfos.get(position).getPicurl();
            IImageLoad.loadImage(bannerUrl, imageView);

            container.addView(imageLayout, 0);

            return imageLayout;
        }

    }

    @OnClick({ R.id.home_fragment_news_btn, R.id.home_fragment_cancer_science_btn, R.id.home_fragment_anticancer_story_btn, R.id.home_fragment_inter_perspective_btn, R.id.home_fragment_find_doctor_btn,
            R.id.home_fragment_free_diagnose_btn, R.id.home_fragment_msg_btn, R.id.home_fragment_contory_btn })
    @Override
    public void onClick(View v)
    {
        // Dispatches on the tapped view's id. The free-diagnose and message buttons first check
        // login and send a logged-out user to the login screen instead.
        switch (v.getId())
        {
            /**
             * 新闻脚本
             */
        case R.id.home_fragment_news_btn:
            Intent newsintent = new Intent(mActivity, NewsParentActivity.class);
            // The three news shortcuts all open NewsParentActivity with kepu type "0" and differ
            // only in the news type code.
            newsintent.putExtra(NewsParentActivity.NEWS_PARENT_NEWS_TYPE_CODE, NewsParentActivity.NEWS_TYPE_KAXW);
            newsintent.putExtra(NewsParentActivity.NEWS_PARENT_KEPU_TYPE_CODE, "0");
            startActivity(newsintent);
            break;
        case R.id.home_fragment_cancer_science_btn:
            Intent kepuintent = new Intent(mActivity, PopularScienceActivity.class);
            startActivity(kepuintent);
            break;
        case R.id.home_fragment_anticancer_story_btn:
            Intent storyintent = new Intent(mActivity, NewsParentActivity.class);
            storyintent.putExtra(NewsParentActivity.NEWS_PARENT_NEWS_TYPE_CODE, NewsParentActivity.NEWS_TYPE_KAGS);
            storyintent.putExtra(NewsParentActivity.NEWS_PARENT_KEPU_TYPE_CODE, "0");
            startActivity(storyintent);
            break;
        case R.id.home_fragment_inter_perspective_btn:
            Intent interperintent = new Intent(mActivity, NewsParentActivity.class);
            interperintent.putExtra(NewsParentActivity.NEWS_PARENT_NEWS_TYPE_CODE, NewsParentActivity.NEWS_TYPE_GJSY);
            interperintent.putExtra(NewsParentActivity.NEWS_PARENT_KEPU_TYPE_CODE, "0");
            startActivity(interperintent);
            break;

        case R.id.home_fragment_find_doctor_btn:
            Intent intent = new Intent(mActivity, FindDoctorActivity.class);
            startActivity(intent);
            break;
        case R.id.home_fragment_free_diagnose_btn:
            if (TcApplication.getInstance().isUserLogin())
            {
                Intent intentCon = new Intent(mActivity, ConsultRoomListActivity.class);
                startActivity(intentCon);
            }
            else
            {
                Intent intentLogin = new Intent(mActivity, UserLoginActivity.class);
                startActivity(intentLogin);
            }
            break;
        case R.id.home_fragment_msg_btn:
            if (TcApplication.getInstance().isUserLogin())
            {
                Intent intentMsg = new Intent(mActivity, MineNotificationActivity.class);
                startActivity(intentMsg);
                // Only a logged-in user reaches this branch. It clears the stored push flag and
                // hides the new-message marker as the notifications screen opens.
                Sp.putString("push_notification_status", "");
                changeNewIconImvStatus(false);
            }
            else
            {
                Intent intentLogin = new Intent(mActivity, UserLoginActivity.class);
                startActivity(intentLogin);
            }
            break;
        case R.id.home_fragment_contory_btn:
            Intent transIntent = new Intent(mActivity, TransnationalServiceActivity.class);
            startActivity(transIntent);
            break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Called when the fragment is hidden or shown without being destroyed. Both rotations
        // pause while it is hidden.
        super.onHiddenChanged(hidden);
        if (hidden)
        {
            mViewPager.stopAutoScroll();
            if (mCountTimer != null)
                mCountTimer.cancel();
            Logger.d("mViewPager is stop auto");
        }
        else
        {
            mViewPager.startAutoScroll(PAGER_SCROLL_TIME);
            // The timer is restarted only when notices exist, because onTick indexes the list.
            // CountDownTimer.start begins the full two-hour countdown again, while
            // mSysContentIndex is kept, so the rotation carries on from the current notice.
            if (mAfficheInfos != null && mAfficheInfos.size() > 0 && mCountTimer != null)
            {
                mCountTimer.start();
            }
            Logger.d("mViewPager is start auto");
        }
    }

    @Override
    public void onDestroyView()
    {
        // After the superclass teardown, the timer is cancelled so its ticks stop touching the
        // notice text view.
        super.onDestroyView();
        // The rotation ends with the view; a new view loads the notices and starts a new timer.
        if (mCountTimer != null)
            mCountTimer.cancel();
    }

    /**
     * 首页通告信息轮换
     */
    private class TextViewCountTimer extends CountDownTimer
    {
        public TextViewCountTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Increment, then wrap: with three notices, index 2 becomes 3 and then 0, so the list
            // is read from 0 to size minus 1.
            mSysContentIndex++;
            mBannerContentTv.next();
            if (mSysContentIndex == mAfficheInfos.size())
                mSysContentIndex = 0;
            mBannerContentTv.setText(mAfficheInfos.get(mSysContentIndex).getContent());
        }

        @Override
        public void onFinish() {}

    }
}
