/*
 * Shows a one-column, paged list of items fetched from the sannongDetailList endpoint for this
 * activity's mId, and opens an item's article in SuperDetailActivity when it is tapped. onCreate
 * builds the adapter and the refresh and load-more listeners, which move the shared page counter
 * and noMoreData flag and then call requestPage. The request callback hands each response to
 * handleListResponse, which replaces or extends dataList and the adapter. A failed load-more moves
 * page back so the next attempt asks for the same page again. The layout's spinners are closed
 * half a second after each request ends.
 */
package com.obrania.youxibaike.sannong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.arialyy.aria.core.Aria;
import com.obrania.youxibaike.R;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;

public class SannongDetailListActivity extends BaseActivity {

    /**
     * Assigned in onCreate and closed by requestPage's onFinished after every request.
     */
    RefreshLayout refreshLayout;
    List<LunBoItemBean> dataList = new ArrayList<>();
    private BaseRecyclerAdapter<LunBoItemBean> adapter;
    /**
     * Number of the page most recently requested: load-more raises it, refresh resets it to 1, and
     * a failed later page lowers it again.
     */
    private int page = 1;
    /**
     * Set by any empty response, whatever the page; the second load-more listener then marks the
     * footer as finished instead of requesting again. Refresh clears it.
     */
    private boolean noMoreData = false;

    /**
     * Page 1 replaces the list and later pages are appended; page is the number of the page this
     * response was requested for.
     */
    public void handleListResponse(String result, int stage, int page ) {
        List<LunBoItemBean> entities = JsonUtil.parseResult(result, LunBoItemBean.class).getDataList();
        // For example, if page 3 returns no entries, the next load-more stops, even though pages 1
        // and 2 were full.
        if( entities.size() == 0 ) noMoreData = true;
        if (page == 1) {
            dataList.clear();
            dataList.addAll(entities);
            // The adapter is handed dataList itself, which is also the list it was constructed
            // with.
            adapter.refresh(dataList);
            // The toast is shown only when the first page is empty and stage is 2.
            if( entities.size() == 0 && stage == 2 ) {
                TrStatic.showToastMessage("暂时没有加入任何圈子吆");
            }
        } else {
            dataList.addAll(entities);
            // dataList already holds the new entries, so the adapter receives only this page's
            // entities.
            adapter.loadMore(entities);
        }
    }

    /**
     * requestedPage is the 1-based page number and is sent as the "page" query parameter.
     */
    public void requestPage(int requestedPage) {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/sannongDetailList");
        params.addQueryStringParameter("mId", mId );
        params.addQueryStringParameter("page", ""+requestedPage );
        // Each call builds its own callback, so requestedPage stays fixed per request even while
        // the field page keeps moving.
        TrStatic.requestGet(params, new TrStatic.XCallBack(){
            @Override
            public void onSuccess(String result, int stage) {
                // With stage 1 only a first-page response is applied, and responses for
                // other pages are dropped.
                if( stage == 1 ) {
                    if (requestedPage == 1) {
                        handleListResponse(result, stage, requestedPage);
                    }
                } else {
                    handleListResponse(result, stage, requestedPage);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back only if no newer load-more has changed page in the meantime. For
                // example, if page 3 fails while page is still 3, page becomes 2 and the next
                // load-more asks for 3 again. A failed page 1 is never rolled back.
                if( requestedPage == page && requestedPage > 1 ) page--;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success and after failure alike, so the spinners always stop, after a
                // 500 ms delay.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                },500);
            }
        });
    }

    @Override
    public void onPlayPositionChanged(Context context, int pos) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sannong_item_list);
        setupWindow(this, false);
        Aria.download(this).register();
        String api = getIntent().getStringExtra("api");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        // The same layout gets another listener further down in onCreate.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if( noMoreData ) refreshLayout.finishLoadMoreWithNoMoreData();
                        page++;
                        requestPage(page);
                    }
                },0 );
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noMoreData = false;
                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        requestPage(page);
                        // This listener ends the refresh spinner right after sending the request,
                        // without waiting for the response.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with a span count of 1 gives a single vertical column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter = new BaseRecyclerAdapter<LunBoItemBean>(dataList) {
            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> data, LunBoItemBean lbItem, int position, int viewType) {
                holder.setText(R.id.my_topic_title_text, lbItem.getTitle());
                if( lbItem.getCoverImg()!=null)
                    holder.loadImage(R.id.my_topic_image, lbItem.getCoverImg(), thisActivity);
                // The Intent and Bundle are created for each bind and filled only on click, so
                // each row opens the item it was last bound to.
                final Intent intent = new Intent();
                intent.setClass(thisActivity, SuperDetailActivity.class);
                final Bundle bundle = new Bundle();
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: an item with mId "42" opens webApiRoot + "/article/42" with fun
                        // 3, its title and that mId.
                        bundle.putInt("fun", 3);
                        bundle.putString("webTitle", lbItem.getTitle());
                        bundle.putString("mId", lbItem.getmId());
                        bundle.putString("webUrl", TrStatic.webApiRoot + "/article/"+lbItem.getmId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

            }

            @Override
            protected int getLayoutId(LunBoItemBean item) {
                return R.layout.item_findtop_layout;
            }
        };
        recyclerView.setAdapter(adapter);
        // This local variable shadows the field and is used only to register the listener below.
        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Returns early, so page is neither raised nor requested once the end of
                        // the list has been seen.
                        if( noMoreData ) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        page++;
                        requestPage(page);
                    }
                },0 );
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts at page 1 and clears the end-of-list state in the flag and the view.
                noMoreData = false;
                page = 1;
                requestPage(page);
                refreshLayout.setNoMoreData(false);
            }
        });
        // Initial load, with page still at 1.
        requestPage(page);
    }
}
