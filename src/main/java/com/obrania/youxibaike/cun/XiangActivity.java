/*
 * Township picker. onCreate builds three single-column lists, hides the recent section, wires the
 * refresh layout and then loads the townships of the county id found in the extras. Pull-down
 * reloads only the township request. Pull-up starts both the recent and the township requests, and
 * each request's onFinished ends its own refresh-layout animation. A township row starts the next
 * screen with its id and name as string extras. A recent row posts a bus event instead, and
 * onEvent can close the screen.
 */
package com.obrania.youxibaike.cun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obrania.youxibaike.R;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Screen listing the townships of the county whose id it was opened with (/getXiangList); tapping
 * one opens CunActivity. It reuses the province layout, as XianActivity does.
 */
public class XiangActivity extends BaseActivity {

    /**
     * The township list. Its adapter is kept in categoryAdapter so loadXiangList can refresh it.
     */
    private WrapRecyclerView categoryRecycler;
    private BaseRecyclerAdapter<SuperBean> categoryAdapter;
    /**
     * Backing list of the township adapter. loadXiangList clears and refills this same object
     * instead of replacing it.
     */
    List<SuperBean> categoryList = new ArrayList<>();

    private WrapRecyclerView joinRecycler;
    private BaseRecyclerAdapter<SuperBean> joinAdapter;
    /**
     * Backing list of the recent adapter, filled only by loadRecentList.
     */
    List<SuperBean> joinList = new ArrayList<>();

    private WrapRecyclerView historyRecycler;
    /**
     * Backing list of the history adapter. That adapter is not kept in a field.
     */
    List<SquareBean> historyList = new ArrayList<>();

    /**
     * Assigned in onCreate before the first refreshData, so both request callbacks can call finish
     * methods on it.
     */
    SmartRefreshLayout refreshLayout;

    @Override
    public void onEvent(EventMessage rxBean) {
        // Code 10009 (a village was joined) closes this screen.
        if (rxBean.getCode() == 10009) {
            finish();
        }
        // Runs for every code, including 10009 after finish, so the base handling is never
        // skipped.
        super.onEvent(rxBean);
    }

    /**
     * Fetches the recent list into joinList. Only onLoadMore calls this.
     */
    public void loadRecentList() {
        // Same request helper as loadXiangList, but this request sends no query parameters.
        RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/recentPostCircle");

        // The stage argument is not checked here, so every onSuccess call replaces joinList,
        // whatever its stage.
        TrStatic.requestGet(requestParams, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                List<SuperBean> beanArrayList = JsonUtil.parseResult(result, SuperBean.class).getDataList();

                // Clearing and refilling keeps the list object the adapter was built with.
                joinList.clear();
                joinList.addAll(beanArrayList);
                joinAdapter.refresh(joinList);

                // recentLayout is shown only when the response holds at least one item.
                if (beanArrayList.size() > 0) {
                    findViewById(R.id.recentLayout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.recentLayout).setVisibility(View.GONE);
                }
            }

            // Errors and cancellations are ignored, so the list keeps its previous items.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only load-more calls this method, so this ends the load-more animation.
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * The first load and pull-down refresh reload only the township list.
     */
    public void refreshData() {
        // Kept as a separate entry point, so the first load and pull-down share one path.
        loadXiangList();
    }

    /**
     * Fetches the townships of the current county into categoryList. Called by refreshData and by
     * load-more.
     */
    public void loadXiangList() {

        RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getXiangList");

        // The "id" string from XianActivity is sent as the id query parameter.
        requestParams.addQueryStringParameter("id", extras.getString("id"));

        // The result is parsed as a SuperBean list. An empty answer empties the township list.
        TrStatic.requestGet(requestParams, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                List<SuperBean> beanArrayList = JsonUtil.parseResult(result, SuperBean.class).getDataList();

                categoryList.clear();
                categoryList.addAll(beanArrayList);
                categoryAdapter.refresh(categoryList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Ends the pull-down animation. When load-more starts this request,
                // loadRecentList's callback ends the load-more animation instead.
                refreshLayout.finishRefresh();
            }
        });

    }

    /**
     * Builds the township list as a one-column staggered grid over categoryList, using
     * item_category rows.
     */
    public void initCategoryList() {
        categoryRecycler = findViewById(R.id.categoryRecyclerView);

        categoryRecycler.setItemAnimator(new DefaultItemAnimator());

        categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        categoryRecycler.setAdapter(categoryAdapter = new BaseRecyclerAdapter<SuperBean>(categoryList) {
            @Override
            protected void onBindItem(SmartViewHolder viewHolder, List<SuperBean> data, SuperBean bean, int position, int type) {
                viewHolder.loadImage(R.id.title_img, bean.getCoverImg(), XiangActivity.this.thisActivity);
                viewHolder.setText(R.id.item_title, bean.getName());
                // The intro line shows the name again, the same text as the title.
                viewHolder.setText(R.id.intro, bean.getName());

                // The follow button of item_category is hidden on this screen.
                viewHolder.findView(R.id.guanzhu).setVisibility(View.GONE);
                viewHolder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();

                        // The id goes out as a string, the same type this screen reads its own id
                        // with.
                        bundle.putString("id", "" + bean.getId());
                        // The titleBar extra carries the township name.
                        bundle.putString("titleBar", "" + bean.getName());

                        intent.putExtras(bundle);
                        intent.setClass(XiangActivity.this.thisActivity, CunActivity.class);
                        startActivity(intent);

                    }
                });
            }

            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.item_category;
            }
        });

    }

    /**
     * Same layout and binding as the township list, but over joinList, and taps post an event
     * instead of opening a screen.
     */
    public void initJoinList() {
        joinRecycler = findViewById(R.id.joinRecyclerView);

        joinRecycler.setItemAnimator(new DefaultItemAnimator());

        joinRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        joinRecycler.setAdapter(joinAdapter = new BaseRecyclerAdapter<SuperBean>(joinList) {
            @Override
            protected void onBindItem(SmartViewHolder viewHolder, List<SuperBean> data, SuperBean bean, int position, int type) {
                viewHolder.loadImage(R.id.title_img, bean.getCoverImg(), XiangActivity.this.thisActivity);
                viewHolder.setText(R.id.item_title, bean.getName());
                viewHolder.setText(R.id.intro, bean.getName());

                viewHolder.findView(R.id.guanzhu).setVisibility(View.GONE);
                viewHolder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Joined items don't navigate. The tap is posted as event 10008.
                        TrStatic.postEvent(10008, bean);
                    }
                });
            }

            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.item_category;
            }
        });

    }

    /**
     * The search field is made unfocusable, so a tap runs its click listener instead of raising
     * the keyboard.
     */
    public void initTitleBar() {
        titleBar = findViewById(R.id.commonTitleBar);

        titleBar.searchEditText.setHint("搜索");
        titleBar.searchEditText.setCursorVisible(false);// 失去光标
        titleBar.searchEditText.clearFocus();
        titleBar.searchEditText.setFocusable(false);  //无焦点

        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Actions 1 and 2 both close the screen. Any other action does nothing.
                if (action == 1) {
                    finish();
                }
                if (action == 2) {
                    finish();
                }
            }
        });

        // Opens the shared search screen without extras.
        titleBar.searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, SearchParentBaseActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Single-column list of SquareBean summaries. A tap opens SuperDetailActivity with the item's
     * id and mId, and fun set to 2.
     */
    public void initHistoryList() {
        historyRecycler = findViewById(R.id.historyRecyclerView);

        historyRecycler.setItemAnimator(new DefaultItemAnimator());

        historyRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        historyRecycler.setAdapter(new BaseRecyclerAdapter<SquareBean>(historyList) {
            @Override
            protected void onBindItem(SmartViewHolder viewHolder, List<SquareBean> data, SquareBean bean, int position, int type) {
                // Only the summary is shown, in the item_textview_grey row.
                viewHolder.setText(R.id.simple_title, bean.getSummary());
                viewHolder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(XiangActivity.this.thisActivity, SuperDetailActivity.class);

                        Bundle bundle = new Bundle();

                        // Here the id is put as an int, unlike the string id handed to
                        // CunActivity.
                        bundle.putInt("id", bean.getId());
                        bundle.putString("mId", bean.getmId());
                        bundle.putInt("fun", 2);

                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

            @Override
            protected int getLayoutId(SquareBean item) {
                return R.layout.item_textview_grey;
            }
        });

    }

    /**
     * Order matters: layout first, then the three adapters, then refreshLayout, and only then the
     * first load, because the load callbacks use both adapters and refreshLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_province);

        hasEvenBus = true;
        setupWindow(this, false);

        // The adapters have to be created before refreshData runs.
        initCategoryList();
        initJoinList();
        initHistoryList();

        // The shared province layout's prompt is replaced with the township prompt.
        findTextView(R.id.choose_text).setText("请选择要加入的乡镇");

        // Stays hidden until loadRecentList gets a non-empty response.
        findViewById(R.id.recentLayout).setVisibility(View.GONE);

        // 上拉加载、下拉刷新监听
        refreshLayout = findViewById(R.id.refreshLayout);

        // Applies the common header and footer setup before the listener is attached.
        TrStatic.configureRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more fetches both the recent list and the township list.
                loadRecentList();
                // These are two independent requests. loadRecentList ends the load-more animation,
                // while loadXiangList's callback calls finishRefresh.
                loadXiangList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                refreshData();
            }

        });

        // 一开始加载列表
        refreshData();

        // The title bar is set up last; it does not depend on the loaded data.
        initTitleBar();
    }

}
