/*
 * Shows a search landing screen with two lists filled from the server and a history list, plus a
 * title bar whose search box opens the full search page. onCreate builds the three recycler views,
 * then the pull-to-refresh layout, then calls loadData. loadData starts two separate GET requests,
 * and each reply replaces one list. Picking a category item posts event code 10008 with that item,
 * and onEvent closes the screen when code 10008 or 10009 arrives. The refresh layout's spinners
 * are stopped only by the recent-posts request.
 */
package com.obrania.youxibaike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import base.BaseActivity;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class SearchCategoryActivity extends BaseActivity {


    /**
     * Shows categoryList, the recommended items filled by loadRecommendPosts.
     */
    private WrapRecyclerView categoryRecycler;

    /**
     * Shows joinList, the recent items filled by loadRecentPosts; its section recentLayout is
     * hidden when that reply is empty.
     */
    private WrapRecyclerView joinRecycler;
    private BaseRecyclerAdapter<LunBoItemBean> joinAdapter;

    /**
     * Shows historyList through an adapter that only the view holds, with no field of its own.
     */
    private WrapRecyclerView historyRecycler;

    private BaseRecyclerAdapter<LunBoItemBean> categoryAdapter;
    /**
     * The load methods clear these lists and refill them in place, then pass them to their
     * adapter's refresh.
     */
    List<LunBoItemBean> categoryList = new ArrayList<>();
    List<LunBoItemBean> joinList = new ArrayList<>();
    List<SquareBean> historyList = new ArrayList<>();
    SmartRefreshLayout refreshLayout;
    /**
     * Read by onLoadMore to decide whether to show the no-more-data footer.
     */
    private boolean noMoreData = false;
    /**
     * Starts at 1. onRefresh in onCreate resets it to 1 and onLoadMore raises it, but neither request
     * sends it.
     */
    private int pageIndex = 1;

    /**
     * Codes 10008 and 10009 both close this screen; the event is still passed on to the base class
     * afterwards.
     */
    @Override
    public void onEvent(EventMessage event) {
        if (event.getCode() == 10008) {
            this.finish();
        }
        if (event.getCode() == 10009) {
            this.finish();
        }
        super.onEvent(event);
    }

    /**
     * Builds the recommended list. A one-column vertical staggered grid lays the items out as a
     * plain list, and each row shows the title in both its title and intro fields with the follow
     * button hidden.
     */
    public void initCategoryList() {
        categoryRecycler = this.findViewById(R.id.categoryRecyclerView);
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, LinearLayout.VERTICAL));
        categoryAdapter = new BaseRecyclerAdapter<LunBoItemBean>(categoryList) {
            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> data, final LunBoItemBean item, int position, int viewType) {
                holder.loadImage(R.id.title_img, item.getCoverImg(), thisActivity);
                holder.setText(R.id.item_title, item.getTitle());
                holder.setText(R.id.intro, item.getTitle());
                holder.findView(R.id.guanzhu).setVisibility(View.GONE);
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts the chosen item under code 10008 before closing, so screens
                        // listening for that code receive it.
                        TrStatic.postEvent(10008, item);
                        finish();
                    }
                });
            }

            @Override
            protected int getLayoutId(LunBoItemBean bean) {
                return R.layout.item_category;
            }
        };
        categoryRecycler.setAdapter(categoryAdapter);
    }

    /**
     * Builds the recent list with the same row layout as the category list; its click handler
     * posts code 10008 but does not call finish itself.
     */
    public void initJoinList() {
        joinRecycler = this.findViewById(R.id.joinRecyclerView);
        joinRecycler.setItemAnimator(new DefaultItemAnimator());
        joinRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, LinearLayout.VERTICAL));
        joinAdapter = new BaseRecyclerAdapter<LunBoItemBean>(joinList) {
            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> data, final LunBoItemBean item, int position, int viewType) {
                holder.loadImage(R.id.title_img, item.getCoverImg(), thisActivity);
                holder.setText(R.id.item_title, item.getTitle());
                holder.setText(R.id.intro, item.getTitle());
                holder.findView(R.id.guanzhu).setVisibility(View.GONE);
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrStatic.postEvent(10008, item);
                    }
                });
            }

            @Override
            protected int getLayoutId(LunBoItemBean bean) {
                return R.layout.item_category;
            }
        };
        joinRecycler.setAdapter(joinAdapter);
    }

    /**
     * The search text box is made unfocusable, so it takes no typing and a tap on it works as a
     * button. Both title-bar actions 1 and 2 close the screen.
     */
    public void initTitleBar() {
        titleBar = this.findViewById(R.id.commonTitleBar);
        if (titleBar.searchEditText != null) {
            titleBar.searchEditText.setHint("输入要搜索的内容");
            titleBar.searchEditText.setCursorVisible(false);
            titleBar.searchEditText.clearFocus();
            titleBar.searchEditText.setFocusable(false);
        }

        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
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
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Only logs the text; typing does not filter either list.
                Logger.print("输入了");
                Logger.print(text);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }
        });

        titleBar.setFocusListener(new CommonTitleBar.OnFocusListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // the search box only opens the search page
        titleBar.searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SearchParentBaseActivity with categoryTypes 10001 in the extras; this
                // screen stays open underneath.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("categoryTypes", 10001);
                intent.putExtras(bundle);
                intent.setClass(thisActivity, SearchParentBaseActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the history list; each row shows the item's summary, and a tap opens
     * SuperDetailActivity with the item's id and mId and with fun set to 2.
     */
    public void initHistoryList() {
        historyRecycler = this.findViewById(R.id.historyRecyclerView);
        historyRecycler.setItemAnimator(new DefaultItemAnimator());
        historyRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, LinearLayout.VERTICAL));
        historyRecycler.setAdapter(new BaseRecyclerAdapter<SquareBean>(historyList) {
            @Override
            protected void onBindItem(SmartViewHolder holder, List<SquareBean> data, final SquareBean item, int position, int viewType) {
                holder.setText(R.id.simple_title, item.getSummary());
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(thisActivity, SuperDetailActivity.class);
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
            protected int getLayoutId(SquareBean bean) {
                return R.layout.item_textview_grey;
            }
        });
    }

    /**
     * Starts both requests at once; their replies may arrive in either order, and each reply
     * touches only its own list.
     */
    public void loadData() {
        loadRecentPosts();
        loadRecommendPosts();
    }

    /**
     * Fetches recentPostCircle and replaces joinList with the parsed data list; recentLayout is
     * shown only when at least one item came back.
     */
    public void loadRecentPosts() {
        RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/recentPostCircle");
        TrStatic.requestGet(requestParams, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                List<LunBoItemBean> recentList = JsonUtil.parseResult(result, LunBoItemBean.class).getDataList();
                joinList.clear();
                joinList.addAll(recentList);
                joinAdapter.refresh(joinList);
                if (recentList.size() > 0) {
                    SearchCategoryActivity.this.findViewById(R.id.recentLayout).setVisibility(View.VISIBLE);
                } else {
                    SearchCategoryActivity.this.findViewById(R.id.recentLayout).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinished() {
                // Runs after success or failure, so a pull or load-more ends when this request
                // ends, even if the recommend request is still running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * Fetches recommendPostCircle and replaces categoryList; errors and cancels leave the previous
     * list on screen, and this request stops no spinner.
     */
    public void loadRecommendPosts() {
        RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/recommendPostCircle");
        TrStatic.requestGet(requestParams, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                List<LunBoItemBean> recommendList = JsonUtil.parseResult(result, LunBoItemBean.class).getDataList();
                categoryList.clear();
                categoryList.addAll(recommendList);
                categoryAdapter.refresh(categoryList);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * Order matters. The adapters must exist before loadData because the callbacks call refresh on
     * them, and refreshLayout must be found before loadData because the onFinished in
     * loadRecentPosts uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_search_category);
        hasEvenBus = true;
        setupWindow(this, false);
        if (extras != null) {
            // The title extra is read but its value is not kept.
            extras.getString("title");
        }
        initCategoryList();

        initJoinList();

        initHistoryList();

        refreshLayout = this.findViewById(R.id.refreshLayout);


        TrStatic.configureRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets the page counter and fetches both lists again.
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // When the flag is set the footer shows no more data, yet both requests are still
                // sent. Each reply clears its list before adding, so a load-more replaces the
                // lists rather than appending to them.
                if (noMoreData) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
                pageIndex++;
                loadRecentPosts();
                loadRecommendPosts();
            }

        });
        loadData();

        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        Logger.print("子类销毁");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * This screen has no player list, so the position change is ignored.
     */
    @Override
    public void onPlayPositionChanged(Context context, int index) {

    }
}
