/*
 * Shows the users tied to mId as a one-column list with pull-to-refresh and load-more, and opens a
 * user's profile page on tap. onCreate wires the refresh layout and the adapter, then requests
 * page 1. loadPage sends each request and hands successful bodies to handleListResponse, which
 * either replaces or extends the items list that the adapter was built over. pageIndex and
 * noMoreData are shared between the gesture listeners and the network callbacks: load-more raises
 * pageIndex before it requests, a failed later page steps it back, and refresh resets both.
 */
package com.obrania.youxibaike;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import base.BaseActivity;

import com.arialyy.aria.core.Aria;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.PageRouter;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;


public class CunminListActivity extends BaseActivity {

    /**
     * Built over items, so a page-1 response refreshes it with that same list object.
     */
    private BaseRecyclerAdapter<UserInfo> adapter;
    List<UserInfo> items = new ArrayList<UserInfo>();

    /**
     * Number of the last page asked for. It starts at 1, so the first response replaces the list
     * instead of appending.
     */
    private int pageIndex = 1;


    /**
     * Points to the same view as the local refreshLayout in onCreate. onFinished reads this field
     * to close both indicators.
     */
    RefreshLayout refreshLayout;
    /**
     * Set once a page comes back empty, and cleared only by a refresh.
     */
    private boolean noMoreData = false;

    @Override
    public void onPlayPositionChanged(Context context, int position) {

    }

    /**
     * Same paging rule as the other lists. An empty page sets noMoreData, and pageIndex 1 clears
     * and replaces the list. Later pages append to items and pass only the new entities to
     * loadMore, so both stay in the same order.
     */
    public void handleListResponse(String result, int stage) {
        List<UserInfo> entities = JsonUtil.parseResult(result, UserInfo.class).getDataList();
        if (entities.size() == 0) {
            noMoreData = true;
        }

        // Reads the field at the moment the response arrives, not the page the request was sent
        // for, so a response that lands after pageIndex has changed follows the new value.
        // Example: page 3 is requested, a refresh sets pageIndex to 1, and page 3's body then
        // clears and replaces items.
        if (pageIndex == 1) {
            items.clear();
            items.addAll(entities);
            adapter.refresh(items);
        } else {
            items.addAll(entities);
            adapter.loadMore(entities);
        }
    }

    /**
     * Sends mId and the page number. A stage 1 response is used only for page 1, and any other
     * stage is used for every page.
     */
    public void loadPage(final int page) {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/myCunMinList");
        params.addQueryStringParameter("mId", mId);
        params.addQueryStringParameter("page", page + "");
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                // stage 1 is only applied to the first page
                if (stage == 1) {
                    if (page == 1) {
                        handleListResponse(result, stage);
                    }
                } else {
                    handleListResponse(result, stage);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed later page is asked for again by the next load-more.
                if (page == pageIndex && page > 1) pageIndex--;
            }

            @Override
            public void onFinished() {
                // Both indicators are closed 500 ms after every request ends, whatever the
                // outcome. Neither listener that stays in effect calls finishLoadMore, and its
                // onRefresh does not call finishRefresh, so this is where they are closed.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sannong_item_list);
        setupWindow(this, false);
        // Registers this activity with the Aria download manager.
        Aria.download(this).register();
        String api = getIntent().getStringExtra("api");
        WrapRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setEmptyText("暂时还没有村民加入哦");
        refreshLayout = findViewById(R.id.refreshLayout);
        // A second setOnRefreshLoadMoreListener call further down, on the same view, takes the
        // place of this listener, so these callbacks are not the ones that run.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout layout) {
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMoreData) {
                            layout.finishLoadMoreWithNoMoreData();
                        }
                        pageIndex++;
                        loadPage(pageIndex);
                    }
                }, 0);//延时0s执行
            }

            @Override
            public void onRefresh(final RefreshLayout layout) {
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noMoreData = false;
                        layout.setNoMoreData(false);
                        pageIndex = 1;
                        loadPage(pageIndex);
                        layout.finishRefresh();
                    }
                }, 0);//延时0s执行
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        adapter = new BaseRecyclerAdapter<UserInfo>(items) {
            @Override
            protected int getLayoutId(UserInfo item) {
                return R.layout.item_cunmin;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<UserInfo> data, final UserInfo item, int position, int itemType) {
                holder.setText(R.id.item_title, item.getNickname());
                // A null avatar skips the image load, so resolveImageUrl only receives non-null
                // values.
                if (item.getAvatar() != null) {
                    holder.loadImage(R.id.title_img, TrStatic.resolveImageUrl(item.getAvatar()), thisActivity);
                }
                View parent_view = holder.findView(R.id.parent);
                parent_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "个人中心");
                        bundle.putString("isMine", "yes");
                        bundle.putString("queryUuid", item.getUuid());
                        // PageRouter.open receives route 2011 and this bundle, with the tapped
                        // user's uuid passed as queryUuid.
                        PageRouter.open(2011, bundle);
                    }
                });
            }
        };
        // Same id as the field set above, so this local names the same view, and the listener
        // attached here is the one in effect.
        final RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout layout) {
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once an empty page has arrived, further pulls stop at the no-more-data
                        // footer without sending a request or moving pageIndex.
                        if (noMoreData) {
                            layout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        pageIndex++;
                        loadPage(pageIndex);
                    }
                }, 0);//延时0s执行
            }

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Resetting pageIndex to 1 before the request makes handleListResponse clear and
                // replace items. The spinner is closed by the delayed call in onFinished.
                pageIndex = 1;
                noMoreData = false;
                loadPage(pageIndex);
                refreshLayout.setNoMoreData(false);
            }
        });
        recyclerView.setAdapter(adapter);
        // pageIndex is still 1 here, so the first response replaces the empty list.
        loadPage(pageIndex);


    }
}
