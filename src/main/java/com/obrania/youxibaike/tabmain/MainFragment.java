/*
 * Builds the home tab on a lazily created view: it wires three recycler grids, a banner pager, a
 * text marquee and click targets, then fires four GET requests whose callbacks fill the field
 * lists and refresh the matching adapters. The init methods must run before the load methods,
 * because every success callback touches an adapter or view that an init step creates. Banner data
 * takes a separate path. The callback posts a task that swaps the banners list and attaches the
 * pager adapter, and it also sends message 1 to refreshHandler, which calls notifyDataSetChanged.
 * Once a load returns more than one banner, an auto-scroll loop runs until onDestroyViewLazy stops
 * it.
 */
package com.obrania.youxibaike.tabmain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.allen.library.SuperTextView;
import com.obrania.youxibaike.R;
import com.obrania.youxibaike.cun.ProvinceActivity;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.App;
import com.example.threelibrary.circle.PublichCircleActivity;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.UmengMsg;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.ScreenUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.VideoIntentHelper;
import com.example.threelibrary.view.CustomViewPager;
import com.example.threelibrary.view.RoundTextView;
import com.example.threelibrary.view.ViewPagerIndicator;
import com.example.threelibrary.view.roundImage.RoundedImageView;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jgl.baselibrary.model.RemenBean;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.xj.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.xj.marqueeview.base.CommonAdapter;
import com.xj.marqueeview.base.MultiItemTypeAdapter;
import com.xj.marqueeview.base.ViewHolder;

import logging.Logger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import popup.PublishMenu;

public class MainFragment extends DLazyFragment implements View.OnClickListener {


    List placeholderList = new ArrayList<String>();
    /**
     * Each adapter is built over its own list instance, so the loaders clear and refill these
     * lists in place instead of assigning new ones, and then hand the same object to refresh.
     */
    List categoryList = new ArrayList<LunBoItemBean>();
    List topList = new ArrayList<LunBoItemBean>();
    List circleList = new ArrayList<SuperBean>();
    private RecyclerView categoryRecyclerView;
    private BaseRecyclerAdapter categoryAdapter;

    private RecyclerView topRecyclerView;
    private BaseRecyclerAdapter topAdapter;
    private RecyclerView circleRecyclerView;
    private BaseRecyclerAdapter circleAdapter;
    private LinearLayout writeButton;
    private LinearLayout addCunLayout;
    private SuperTextView submitButton;

    private int pageIndex = 1;
    private boolean isLoading = false;
    /*
    * 轮播图相关字段
    * */
    private List<LunBoItemBean> banners = new ArrayList<>();
    private ViewPagerIndicator bannerIndicator; //小白点
    private BannerPagerAdapter bannerAdapter;
    private RelativeLayout findTopLayout;
    private ImageView findTopImage;
    private CustomViewPager bannerPager;
    private PublishMenu publishMenu;

    /**
     * autoScrolling is set before the first post so loadBanners won't start a second loop. Every
     * 5000 ms the loop moves one page and posts itself again, but only while the activity exists
     * and isn't finishing. onDestroyViewLazy removes the pending post and clears autoScrolling, so
     * the loadBanners of a new view starts it again.
     */
    private Runnable autoScrollRunnable;
    private void startAutoScroll() {
        autoScrolling = true;
        x.task().postDelayed(autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The count check makes an empty banner list a do-nothing tick, but the loop
                    // still reschedules below.
                    if (bannerPager != null && bannerPager.getCurrentItem() >= 0 && bannerPager.getAdapter().getCount() > 0) {
                        int currentIndex = bannerPager.getCurrentItem();
                        // Example with 3 banners: indexes 0 and 1 step forward by one, while index
                        // 2 equals count − 1 and wraps back to 0 in the else branch.
                        if (currentIndex < bannerPager.getAdapter().getCount() - 1) {
                            bannerPager.setCurrentItem(currentIndex + 1, true);
                        } else {
                            bannerPager.setCurrentItem(0, true);
                        }
                    }
                    //再次调用自身，形成一个循环
                    startAutoScroll();
                }
            }
        }, 5000);
    }

    /**
     * Returns early when the join layout is absent from the current view. Otherwise it hides that
     * layout and reveals the category grid. It is called after categories load and when event
     * 10010 arrives.
     */
    public void showCategories() {
        if (findViewById(R.id.add_cun) == null) return;
        findViewById(R.id.add_cun).setVisibility(View.GONE);
        findViewById(R.id.categoryRecyclerView).setVisibility(View.VISIBLE);
    }

    /**
     * Any exception from parsing, refreshing or showing is caught and only logged. A parse failure
     * leaves the old list, but a failure after clear leaves it empty. The error, cancel and finish
     * callbacks do nothing, so a failed request leaves the grid untouched.
     */
    public void loadCategories() {
        RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getCategory");
        TrStatic.requestGet(requestParams, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                try {
                    ResultBean resultBean = JsonUtil.parseResult(result, LunBoItemBean.class);
                    List<LunBoItemBean> dataList = resultBean.getDataList();
                    categoryList.clear();
                    categoryList.addAll(dataList);
                    categoryAdapter.refresh(categoryList);
                    showCategories();
                } catch (Exception e) {
                    Logger.debug("这个地方后期需要修改");
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Follows the same clear, refill and refresh pattern as loadCategories for the 4-column circle
     * grid, but it does not reveal any section.
     */
    public void loadCircleCategories() {
        RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getWuZhongCategorys");
        TrStatic.requestGet(requestParams, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                try {
                    ResultBean resultBean = JsonUtil.parseResult(result, SuperBean.class);
                    List<SuperBean> dataList = resultBean.getDataList();
                    circleList.clear();
                    circleList.addAll(dataList);
                    circleAdapter.refresh(circleList);
                } catch (Exception e) {
                    Logger.debug("这个地方后期需要修改");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Unlike the other loaders, the parse here sits outside any try, so a malformed response
     * throws out of onSuccess. The view work is posted through x.task() rather than done inline.
     */
    public void loadBanners() {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/lunboListWithAd");
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(final String result, final int stage) {
                final ResultBean resultBean = JsonUtil.parseResult(result, LunBoItemBean.class);
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        // The field is reassigned rather than refilled, and BannerPagerAdapter
                        // reads the field on every call, so it sees the new list. getCount treats
                        // a null list as zero pages.
                        banners = resultBean.getDataList();
                        bannerPager.setAdapter(bannerAdapter);
                        bannerIndicator.setViewPager(bannerPager);

                        // Auto-scroll starts only with more than one banner, and at most once per
                        // view, because only onDestroyViewLazy resets autoScrolling.
                        if (banners.size() > 1) {
                            //因为多次loadBanners会多次调用自身，防止startAutoScroll方法生成多个循环
                            if (autoScrolling) return;
                            //自动滚动轮播图
                            startAutoScroll();
                        }
                    }
                });
                //通知刷新轮播适配器
                Message msg = Message.obtain();
                // What 1 is the only code refreshHandler acts on. It makes bannerAdapter call
                // notifyDataSetChanged, and because getItemPosition returns POSITION_NONE, every
                // page is rebuilt.
                msg.what = 1;
                refreshHandler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Uses the same clear, refill and refresh pattern for the 2-column top grid, with failures
     * only logged.
     */
    public void loadTopList() {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getKanxiTopList");
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(final String result, final int stage) {
                try {
                    ResultBean resultBean = JsonUtil.parseResult(result, LunBoItemBean.class);
                    List<LunBoItemBean> dataList = resultBean.getDataList();
                    topList.clear();
                    topList.addAll(dataList);
                    topAdapter.refresh(topList);
                } catch (Exception e) {
                    Logger.debug("这个地方后期需要修改");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private Handler refreshHandler;  //刷新handler
    private TextView tipText; //加载tip
    private ProgressBar loadingBar; //进度条

    /**
     * These are static, so every instance shares them, and each onCreateViewLazy overwrites them
     * with the "user" preferences of the current context.
     */
    protected static SharedPreferences sharedPrefs;
    protected static SharedPreferences.Editor prefsEditor;

    /**
     * Builds a vertical 3-column staggered grid over categoryList. The adapter maps every item to
     * the category_remen layout, so the grid has a single view type.
     */
    public void initCategoryList() {
        categoryRecyclerView = (RecyclerView) findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator()); //2.设置RecyclerView的布局管理器
        categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        categoryAdapter = new BaseRecyclerAdapter<LunBoItemBean>(categoryList) {
            @Override
            protected int getLayoutId(LunBoItemBean item) {
                return getItemLayout(item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> data, LunBoItemBean item, int position, int viewType) {
                bindItem(holder, data, item, position, viewType);
            }

            protected int getItemLayout(LunBoItemBean bean) {
                return com.example.threelibrary.R.layout.category_remen;
            }

            protected void bindItem(SmartViewHolder holder, List<LunBoItemBean> data, final LunBoItemBean item, final int position, int viewType) {
                holder.setText(com.example.threelibrary.R.id.remen_title, item.getTitle());
                // A null cover image skips the load call entirely instead of passing null to the
                // loader.
                if (item.getCoverImg() != null) {
                    holder.loadImage(com.example.threelibrary.R.id.category_img, item.getCoverImg(), MainFragment.this.getContext());
                }
                // Each bind gets a fresh bundle carrying the first SuperBean id as a string under
                // queryCunId. That bundle and the item go to TrStatic.handleBannerClick, which
                // sets up the click behaviour.
                Bundle bundle = new Bundle();
                bundle.putString("queryCunId", "" + TrStatic.getFirstSuperBeanId());
                TrStatic.handleBannerClick(holder, item, bundle);
            }
        };
        categoryRecyclerView.setAdapter(categoryAdapter);

    }

    /**
     * Builds a vertical 4-column staggered grid over circleList, using the remen_cirle_img layout
     * for every item.
     */
    public void initCircleList() {
        //1.初始化 RecyclerView 相关
        circleRecyclerView = (RecyclerView) findViewById(R.id.gcwRecyclerView);
        circleRecyclerView.setItemAnimator(new DefaultItemAnimator()); //2.设置RecyclerView的布局管理器
        circleRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        circleAdapter = new BaseRecyclerAdapter<SuperBean>(circleList) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return getItemLayout(item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> data, SuperBean item, int position, int viewType) {
                bindItem(holder, data, item, position, viewType);
            }

            protected int getItemLayout(SuperBean bean) {
                return com.example.threelibrary.R.layout.remen_cirle_img;
            }

            protected void bindItem(SmartViewHolder holder, List<SuperBean> data, SuperBean superBean, int position, int viewType) {
                holder.setText(com.example.threelibrary.R.id.remen_title, superBean.getName());
                if (superBean.getCoverImg() != null) {
                    RoundedImageView headImg = (RoundedImageView) holder.loadImage(com.example.threelibrary.R.id.remen_img, superBean.getCoverImg(), MainFragment.this.getContext());
                    // Zeroes the border on the rounded image returned by loadImage, so the cover
                    // shows without an outline.
                    headImg.setBorderWidth(0f);
                }

                List<String> cardBgColor = new ArrayList<>();
                cardBgColor.add("#5949B2");
                cardBgColor.add("#3CA5C9");
                cardBgColor.add("#D5413B");
                cardBgColor.add("#33B68A");
                cardBgColor.add("#3EA3C8");
                cardBgColor.add("#3776FE");
                cardBgColor.add("#DD8713");
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // RequestParams serves only to assemble the hash-route web URL plus the
                        // mId query string. openUniWebWithParams then opens that URL titled with
                        // the item name.
                        RequestParams requestParams = TrStatic.buildRequestParams(App.webAppUrl + "#/pages/youxibaike/youxibaikeDetail");
                        requestParams.addQueryStringParameter("mId", superBean.getmId());
                        TrStatic.openUniWebWithParams(requestParams, superBean.getName());
                    }
                });
            }

        };
        circleRecyclerView.setAdapter(circleAdapter);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, which is the
     * thread running onCreateViewLazy.
     */
    public void initRefreshHandler() {
        this.refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    bannerAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    boolean firstLoad = true;
    /**
     * Guards startAutoScroll so that repeated banner loads on one view cannot stack several loops.
     */
    private boolean autoScrolling = false;
    /**
     * Any message it receives, whatever its what, swaps the progress bar for the tip text.
     * onDestroyViewLazy drops pending what-1 messages so this cannot fire after the view is gone.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tipText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }
    };

    /**
     * 初始化顶部轮播图
     */
    public void initFindTop() {
        // The header height is width × 28 / 75 in integer arithmetic before the float cast. For
        // example, 1080 × 28 = 30240, and 30240 / 75 truncates to 403.
        int screenWidth = ScreenUtil.getWidth();

        float finalHeight = (screenWidth) * 28 / 75;
        CollapsingToolbarLayout.LayoutParams lp = new CollapsingToolbarLayout.LayoutParams(screenWidth, (int) finalHeight);

        findTopLayout = (RelativeLayout) findViewById(R.id.new_find_top_lay);
        findTopLayout.setLayoutParams(lp);
        findTopImage = (ImageView) findViewById(R.id.newfind_top_image);
        bannerIndicator = (ViewPagerIndicator) findViewById(R.id.newfragment_main_viewpager_indicator);
        bannerPager = (CustomViewPager) findViewById(R.id.newfragment_main_pager);
        // The adapter is created here but only attached to the pager once banner data arrives in
        // loadBanners.
        bannerAdapter = new BannerPagerAdapter();
    }

    /*
    初始化发布菜单
    * */
    public void initPublishMenu() {
        this.publishMenu = new PublishMenu(getActivity());
        this.publishMenu.setOnMenuClickListener(new PublishMenu.OnMenuClickListener() {
            @Override
            public void onMenuClick(int entryId) {
                // The food entry opens the publish screen; the menu reports which entry was tapped
                // by its layout id.
                if (entryId == com.example.threelibrary.R.id.publish_food_btn_lay) { //发布吃货
                    startActivity(new Intent(getActivity(), PublichCircleActivity.class));
                } else if (entryId == com.example.threelibrary.R.id.publish_circle_btn_lay) {//发布圈子
                    getActivity();
                }
            }
        });
    }

    /*
     *初始化滚动文字消息
     * */
    public void initMarquee() {
        // The titles and ids lists are parallel. Tapping item i reads index i from both, so they
        // must keep the same length and order.
        MarqueeView marqueeView = (MarqueeView) findView(R.id.mv_multi_text5);
        List titles = new ArrayList<String>();
        titles.add("戏聚北京”大赛落幕");
        titles.add("《京城大运河》将演");
        titles.add("《凤鸣关》重现舞台");
        List ids = new ArrayList<String>();
        ids.add("658faee1e84853e6");
        ids.add("429bfa4901563032");
        ids.add("3fe0f5f9e77f94ac");
        MarqueeTextAdapter marqueeTextAdapter = new MarqueeTextAdapter(getContext(), titles);
        marqueeTextAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, View view) {
                Intent detailIntent = new Intent();
                detailIntent.setClass(mContext, SuperDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives mode 3 along with the title and id. The URL is
                // webApiRoot + "/article/" + id.
                bundle.putInt("fun", 3);
                bundle.putString("webTitle", (String) titles.get(i));
                bundle.putString("title", (String) titles.get(i));
                bundle.putString("mId", (String) ids.get(i));
                bundle.putString("webUrl", TrStatic.webApiRoot + "/article/" + ids.get(i));
                detailIntent.putExtras(bundle);
                startActivity(detailIntent);
            }
        });

        marqueeView.setAdapter(marqueeTextAdapter);

    }

    @Override
    public void onClick(View v) {

        // Both the write button and the submit button fall through to the publish screen, because
        // only add_cun is tested.
        int id = v.getId();

        Intent intent = new Intent();
        // The add layout opens the village chain to join one; the write and submit buttons open
        // the publish screen.
        intent.setClass(getActivity(), id == R.id.add_cun ? ProvinceActivity.class : PublichCircleActivity.class);

        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startActivity(intent);

        // The same zoomin animation is used for both the entering and the exiting transition.
        getActivity().overridePendingTransition(com.example.threelibrary.R.anim.zoomin, com.example.threelibrary.R.anim.zoomin);
    }

    /**
     * Builds a vertical 2-column staggered grid over topList, where each title gets a background
     * colour and a read listener.
     */
    public void initTopList() {
        topRecyclerView = (RecyclerView) findViewById(R.id.topRecyclerView);
        topRecyclerView.setItemAnimator(new DefaultItemAnimator()); //2.设置RecyclerView的布局管理器
        topRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        topAdapter = new BaseRecyclerAdapter<LunBoItemBean>(topList) {
            @Override
            protected int getLayoutId(LunBoItemBean item) {
                return getItemLayout(item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> data, LunBoItemBean item, int position, int viewType) {
                bindItem(holder, data, item, position, viewType);
            }

            protected int getItemLayout(LunBoItemBean bean) {
                return com.example.threelibrary.R.layout.item_menu_big;
            }

            protected void bindItem(SmartViewHolder holder, List<LunBoItemBean> data, final LunBoItemBean item, int position, int viewType) {
                holder.setText(com.example.threelibrary.R.id.remen_title, item.getTitle());
                //标签背景
                List<String> cardBgColor = new ArrayList<>();
                cardBgColor.add("#5949B2");
                cardBgColor.add("#3CA5C9");
                cardBgColor.add("#D5413B");
                cardBgColor.add("#33B68A");
                cardBgColor.add("#3EA3C8");
                cardBgColor.add("#3776FE");
                cardBgColor.add("#DD8713");
                ((RoundTextView) holder.findView(com.example.threelibrary.R.id.remen_title)).
                        setBackgroungColor(Color.parseColor(cardBgColor.get(position % cardBgColor.size())));
                TrStatic.bindReadListener(holder.findView(com.example.threelibrary.R.id.remen_title), item.getTitle());
            }
        };
        topRecyclerView.setAdapter(topAdapter);
    }

    /**
     * Reads the outer banners field directly, so a list swapped in by loadBanners takes effect on
     * the next getCount or instantiateItem.
     */
    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return banners == null ? 0 : banners.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A null title is mapped to "" because a switch on a null String throws
            // NullPointerException.
            String name = "";
            if (banners.get(position).getTitle() == null) {
                name = "";
            } else {
                name = banners.get(position).getTitle();
            }
            switch (name) {
            }
            View bannerPageView = layoutInflater.inflate(com.example.threelibrary.R.layout.item_find_top_pager, null);
            // A null URL and the literal text "null", in any letter case, both become "" before
            // the image loader sees them.
            String  imgUrl = position < banners.size() ? banners.get(position).getCoverImg() : "";
            if (imgUrl == null) imgUrl = "";
            if (imgUrl.equalsIgnoreCase("null")) {
                imgUrl = "";
            }
            int screenWidth = ScreenUtil.getWidth();
            // Uses the same 28/75 width ratio as initFindTop, so each page fills the header
            // exactly.
            float finalHeight = (screenWidth) * 28 / 75;
            ImageView slidingImageView = bannerPageView.findViewById(com.example.threelibrary.R.id.item_find_top_image);
            TrStatic.loadImageDefault(slidingImageView, imgUrl);

            slidingImageView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) finalHeight));
            slidingImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is checked again at click time because banners may have been
                    // replaced by a shorter list since this page was built.
                    if (position < banners.size()) {
                        LunBoItemBean bean = banners.get(position);
                        // For video items, resultJson is parsed as a RemenBean, and that bean
                        // opens the video page.
                        if (bean.getContentType().equals("video")) {
                            ResultBean resultBean = JsonUtil.parseResult(bean.getResultJson(), RemenBean.class);
                            RemenBean remenBean = ((RemenBean) resultBean.getData());
                            VideoIntentHelper.openVideoPage(remenBean);
                        }
                        // For "other" items, bundleExtra names a target activity by fully
                        // qualified class name, which is loaded with Class.forName. Its bundle map
                        // becomes intent extras. A bad class name, a non-String value or a
                        // non-numeric "_int" value throws; the exception is caught and logged, and
                        // nothing starts.
                        if (bean.getContentType().equals("other")) {
                            String bundleExtra = bean.getBundleExtra();
                            try {
                                ResultBean resultBean = JsonUtil.parseResult(bundleExtra, UmengMsg.class);

                                Intent intent = new Intent(getContext(), Class.forName(((UmengMsg) resultBean.getData()).getActivity()));
                                Bundle bundle = new Bundle();
                                Iterator iterator = ((UmengMsg) resultBean.getData()).getBundle().entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry entry = (Map.Entry) iterator.next();
                                    // A key containing "_int" anywhere becomes an int extra with
                                    // every "_int" removed. For example, "page_int" with value "5"
                                    // becomes putInt("page", 5). Any other key is copied as a
                                    // String.
                                    if (String.valueOf(entry.getKey()).indexOf("_int") > -1) {
                                        bundle.putInt(String.valueOf(entry.getKey()).replace("_int", ""), Integer.parseInt(((String) entry.getValue())));
                                    } else {
                                        bundle.putString(String.valueOf(entry.getKey()), ((String) entry.getValue()));
                                    }
                                }
                                intent.putExtras(bundle);
                                getActivity().startActivity(intent); // 启动新的Activity
                            } catch (Exception e) {
                                Logger.debug(e);
                            }
                        }

                    }
                }
            });
            container.addView(bannerPageView);
            return bannerPageView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager destroy and re-instantiate every page on
            // notifyDataSetChanged, so replaced banners redraw.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

    }


    @Override
    public void onEventMessage(EventMessage message) {
        // Event 10010 reveals the category grid at once and reloads its data. The base class still
        // handles every event afterwards.
        if (message.getCode() == 10010) {
            showCategories();
            loadCategories();
        }
        super.onEventMessage(message);
    }

    /**
     * Each marquee item is cast to String and written into title_text of item_simple_text. The
     * list passed in must therefore hold only Strings.
     */
    public class MarqueeTextAdapter extends CommonAdapter {


        public MarqueeTextAdapter(Context context, List datas) {
            super(context, com.example.threelibrary.R.layout.item_simple_text, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Object o, int position) {
            bindTitle(holder, (String) o, position);
        }

        protected void bindTitle(ViewHolder holder, String title, int position) {
            ((TextView) holder.getView(R.id.title_text)).setText(title);
        }
    }

    @Override
    protected View createPreviewView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // lazyLoad is set before setContentView and the super call. The layout must be in place
        // before any findViewById below.
        lazyLoad = true;
        setContentView(R.layout.fragment_main);
        super.onCreateViewLazy(savedInstanceState);
        CommonTitleBar titleBar=(CommonTitleBar)findViewById(R.id.commonTitleBar);
        titleBar.getRightTextView().setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        titleBar.getLeftTextView().setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        titleBar.getCenterTextView().setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        initRefreshHandler();
        initMarquee();
        // The "user" preferences are opened in private mode and stored in the static fields.
        sharedPrefs = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        prefsEditor = sharedPrefs.edit();
        writeButton = (LinearLayout) findViewById(R.id.write);
        addCunLayout = (LinearLayout) findViewById(R.id.add_cun);
        submitButton = (SuperTextView) findViewById(R.id.submit_button);
        initCategoryList();
        initTopList();
        initCircleList();

        writeButton.setOnClickListener(this);
        addCunLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        GradientDrawable introBackground = new GradientDrawable();//创建drawable
        introBackground.setCornerRadius(TrStatic.dpToPx(10));
        introBackground.setColors(new int[]{Color.parseColor("#eae4d8"), Color.parseColor("#eae4d8")});
        introBackground.setStroke(2, Color.parseColor("#36291e1a"));//设置描边
        introBackground.setOrientation(GradientDrawable.Orientation.BL_TR);
        findView(R.id.introduction).setBackground(introBackground);
        // The top padding is a third of the screen width, so 1080 gives 360, which pushes the
        // content below the background art.
        int topPadding = TrStatic.getScreenWidth() / 3;
        findView(R.id.minjianyouxi_bg3_wrap).setPadding(0, topPadding, 0, 0);


        Shimmer shimmer = new Shimmer();
        // Starts a shimmer of 2000 ms sweeps, repeated up to 1000 times, after an initial 2000 ms
        // delay.
        shimmer.setRepeatCount(1000).setDuration(2000).setStartDelay(2000);
        shimmer.start((ShimmerTextView) findViewById(R.id.shimmer_tv));
        // The remaining steps run in order. The banner header and publish menu are created before
        // any request is sent, because the loadBanners callback uses bannerPager, bannerIndicator
        // and bannerAdapter.
        initFindTop();
        initPublishMenu();
        loadBanners();
        loadCategories();
        loadTopList();
        loadCircleCategories();

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Clears pending what-1 messages so the tip swap cannot run against a destroyed view.
        delayHandler.removeMessages(1);
        // Stops the banner loop, which would otherwise keep this fragment and its views alive.
        x.task().removeCallbacks(autoScrollRunnable);
        autoScrolling = false;
    }
}
