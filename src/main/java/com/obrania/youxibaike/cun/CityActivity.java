/*
 * Shows a list of cities fetched from the getCityList endpoint for the id passed in the launch
 * extras, plus a recent list from recentPostCircle and a history list, all in single-column views.
 * Each adapter wraps one of the list fields. The network callbacks clear and refill those lists in
 * place, then call refresh. A pull-to-refresh reloads only the city list; load-more fetches both
 * lists. The city request ends the refresh animation and the recent request ends the load-more
 * animation. An event with code 10009 closes the screen, and tapping a recent item posts event
 * 10008 with that item instead of navigating.
 */
package com.obrania.youxibaike.cun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obrania.youxibaike.R;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import org.xutils.http.RequestParams;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;

/**
 * Screen that lists cities for the id passed in extras. It has an optional "recent" list
 * above and a history list below. Tapping a city opens XianActivity.
 */
public class CityActivity extends BaseActivity {
    /**
     * Used by both request callbacks in onFinished. It is assigned in onCreate before the first
     * request is sent, so those callbacks see it set.
     */
    SmartRefreshLayout refreshLayout;
    private WrapRecyclerView categoryRecycler;
    /**
     * Assigned inside the setAdapter call in initCategoryList, and null until that method has run.
     */
    private BaseRecyclerAdapter<SuperBean> categoryAdapter;
    private WrapRecyclerView joinRecycler;
    private WrapRecyclerView historyRecycler;
    private BaseRecyclerAdapter<SuperBean> joinAdapter;
    /**
     * These lists are the same instances the adapters hold. The callbacks use clear plus addAll
     * rather than reassigning, so each adapter keeps pointing at the live data.
     */
    List<SuperBean> categoryList = new ArrayList<>();
    List<SuperBean> joinList = new ArrayList<>();
    List<SquareBean> historyList = new ArrayList<>();

    /**
     * page starts at 1, is reset to 1 on refresh, and goes up by one on each load-more; for
     * example, two load-mores after a refresh leave it at 3.
     */
    private boolean noMoreData = false;
    private int page = 1;

    @Override
    public void onEvent(EventMessage event) {
        // Code 10009 closes this screen. super.onEvent still runs afterwards, so base handling
        // applies to every event, including this one.
        if (event.getCode() == 10009) {
            finish();
        }
        super.onEvent(event);
    }

    /**
     * Requests the recent entries and replaces joinList's contents with the parsed SuperBean list.
     * Errors and cancellations are ignored here, and onFinished stops the load-more animation.
     */
    public void loadRecentList() {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/recentPostCircle");
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            public void onSuccess(String result, int stage) {
                List<SuperBean> list = JsonUtil.parseResult(result, SuperBean.class).getDataList();
                joinList.clear();
                joinList.addAll(list);
                joinAdapter.refresh(joinList);
                // The section shows only when the response has entries: with 0 items it is GONE,
                // with 3 items it is VISIBLE.
                if (list.size() > 0) {
                    findViewById(R.id.recentLayout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.recentLayout).setVisibility(View.GONE);
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Loads only the city list. The first load and every pull-to-refresh therefore leave the
     * recent section hidden until a load-more fetches it.
     */
    public void reloadData() {

        loadCityList();
    }

    public void loadCityList() {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getCityList");
        // Reads extras without a null check, so this screen must be started with extras that carry
        // an "id" string.
        params.addQueryStringParameter("id", extras.getString("id"));
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            public void onSuccess(String result, int stage) {
                List<SuperBean> list = JsonUtil.parseResult(result, SuperBean.class).getDataList();
                categoryList.clear();
                categoryList.addAll(list);
                // Refreshes with the same list instance the adapter already holds, after its
                // contents have been replaced.
                categoryAdapter.refresh(categoryList);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Ends the pull-to-refresh animation once the city request completes. It is also
                // reached on load-more, because onLoadMore calls this method too.
                refreshLayout.finishRefresh();
            }
        });
    }

    public void initCategoryList() {
        categoryRecycler = findViewById(R.id.categoryRecyclerView);
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with one span running vertically lays the items out as a plain
        // single-column list.
        categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        categoryRecycler.setAdapter(categoryAdapter = new BaseRecyclerAdapter<SuperBean>(categoryList) {

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> data, final SuperBean item, int position, int viewType) {
                holder.loadImage(R.id.title_img, item.getCoverImg(), CityActivity.this.thisActivity);
                // The name fills both the title and the intro text, and the guanzhu view is hidden
                // on every row.
                holder.setText(R.id.item_title, item.getName());
                holder.setText(R.id.intro, item.getName());
                holder.findView(R.id.guanzhu).setVisibility(View.GONE);
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The id is turned into text by concatenation, so XianActivity receives a
                        // String extra; for example, id 12 becomes "12", and a null name would
                        // become "null" in titleBar.
                        bundle.putString("id", item.getId() + "");
                        bundle.putString("titleBar", item.getName() + "");
                        intent.putExtras(bundle);
                        intent.setClass(CityActivity.this.thisActivity, XianActivity.class);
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

    public void initJoinList() {
        joinRecycler = findViewById(R.id.joinRecyclerView);
        joinRecycler.setItemAnimator(new DefaultItemAnimator());
        joinRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        joinRecycler.setAdapter(joinAdapter = new BaseRecyclerAdapter<SuperBean>(joinList) {

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> data, final SuperBean item, int position, int viewType) {
                holder.loadImage(R.id.title_img, item.getCoverImg(), CityActivity.this.thisActivity);
                holder.setText(R.id.item_title, item.getName());
                holder.setText(R.id.intro, item.getName());
                holder.findView(R.id.guanzhu).setVisibility(View.GONE);
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts event 10008 carrying the tapped item rather than starting an
                        // activity; whatever subscribes to that code decides what happens.
                        TrStatic.postEvent(10008, item);
                    }
                });

            }

            @Override
            protected int getLayoutId(SuperBean item) {


                return R.layout.item_category;
            }

        });
    }

    public void initTitleBar() {
        // titleBar is a field declared outside this file; from here on this method configures its
        // search box and its listeners.
        titleBar = findViewById(R.id.commonTitleBar);
        EditText edit = titleBar.searchEditText;
        if (edit != null) {
            edit.setHint("搜索");

            // Making the search box non-focusable keeps the keyboard from opening on tap. The tap
            // then reaches the click listener set at the end of this method, which opens the
            // search page.
            titleBar.searchEditText.setCursorVisible(false);
            titleBar.searchEditText.clearFocus();
            titleBar.searchEditText.setFocusable(false);
        }
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {

                // Actions 1 and 2 both close the screen, and any other action value is ignored.
                if (action == 1) {
                    finish();
                }
                if (action == 2) {
                    finish();
                }

            }
        });

        titleBar.setTextChangeListener(new CommonTitleBar.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typed text is only logged; it does not filter the lists on this screen.
                Logger.print("输入了");
                Logger.print(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        titleBar.setFocusListener(new CommonTitleBar.OnFocusListener() {


            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        //点击可跳转搜索页
        titleBar.searchEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setClass(thisActivity, SearchParentBaseActivity.class);
                startActivity(intent);
            }

        });

    }
    public void initHistoryList() {
        historyRecycler = findViewById(R.id.historyRecyclerView);
        historyRecycler.setItemAnimator(new DefaultItemAnimator());
        historyRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        historyRecycler.setAdapter(new BaseRecyclerAdapter<SquareBean>(historyList) {

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SquareBean> data, final SquareBean item, int position, int viewType) {
                // History rows show only the summary. A tap opens SuperDetailActivity with the
                // item's int id, its mId string and fun set to 2.
                holder.setText(R.id.simple_title,item.getSummary());
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(CityActivity.this.thisActivity, SuperDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", item.getId());
                        bundle.putString("mId", item.getmId());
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which is why these two
        // calls are in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(R.layout.activity_search_province);
        hasEvenBus = true;
        setupWindow(this, false);
        String title = "";
        // extras may be null at this point, so title stays "" in that case.
        if (extras != null) {
            title = extras.getString("title");


        }

        // The adapters must exist before reloadData, because the request callbacks call
        // categoryAdapter.refresh and joinAdapter.refresh.
        initCategoryList();
        initJoinList();
        initHistoryList();
        // Sets a fixed prompt above the city list.
        findTextView(R.id.choose_text).setText("请选择要加入的城市");
        // Starts hidden; loadRecentList shows it only when the recent response has entries.
        findViewById(R.id.recentLayout).setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.refreshLayout);
        TrStatic.configureRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page to 1 comes before the reload, so the next load-more bumps it to
                // 2.
                page = 1;
                reloadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When noMoreData is set, the layout is told so, but execution still falls
                // through to the page bump and both loads.
                if (noMoreData) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                page = page + 1;
                // Both requests run on every load-more. The recent request stops the load-more
                // animation and the city request calls finishRefresh.
                loadRecentList();
                loadCityList();
            }
        });
        // Runs after refreshLayout and all adapters are assigned, since its callback touches both.
        reloadData();
        initTitleBar();





    }




    @Override
    protected void onDestroy() {

        // Logs first and then lets the base class finish its own teardown.
        Logger.print("子类销毁");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Left empty, so play position changes have no effect on this screen.
     */
    @Override
    public void onPlayPositionChanged(Context context, int position) {

    }
}
