/*
 * Shows a single-column, pull-to-refresh list of articles for mId, fetched page by page from
 * /kanxiNewsList, and opens the tapped article's web page in SuperDetailActivity. The refresh and
 * load-more callbacks set page and noMoreData, then call requestNewsList. Its callback hands the
 * JSON to onDataLoaded, which replaces or extends dataList and updates the adapter. page,
 * noMoreData and dataList are shared state that these callbacks read and change, and onError rolls
 * page back when the newest load-more request fails.
 */
package com.obrania.youxibaike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.arialyy.aria.core.Aria;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Paged news list for mId from /kanxiNewsList; tapping a row opens its article in
 * SuperDetailActivity.
 */
public class KanxiNewsListActivity extends MActivity {
    /**
     * Backing list handed to the adapter when it is built; a page 1 result replaces its contents,
     * and later pages are appended to it.
     */
    List dataList = new ArrayList();
    RefreshLayout refreshLayout;
    private BaseRecyclerAdapter adapter;
    /**
     * Highest page asked for so far: starts at 1, goes back to 1 on refresh, rises by one on each
     * load-more and drops by one when that latest request fails.
     */
    private int page = 1;
    /**
     * Set once a page comes back empty; only a refresh clears it.
     */
    private boolean noMoreData = false;
    private String apiUrl = "";

    /**
     * Left empty, so play-position changes have no effect on this list.
     */
    @Override
    public void onPlayPositionChanged(Context context, int position) {

    }

    /**
     * An empty result sets noMoreData. page is the page the request was sent for: page 1 replaces
     * the whole list, later pages append only the new items. The toast shows only for an empty
     * first page with stage 2.
     */
    public void onDataLoaded(String data, int stage, int page) {
        // Parses the JSON body into LunBoItemBean rows; the size of this page alone decides
        // noMoreData, not the total already loaded.
        final List<LunBoItemBean> dataArray = JsonUtil.parseResult(data, LunBoItemBean.class).getDataList();
        if (dataArray.size() == 0)
            noMoreData = true;
        if (page == 1) {
            dataList.clear();
            dataList.addAll(dataArray);
            adapter.refresh(dataList);
            if (dataArray.size() == 0 && stage == 2)
                TrStatic.showToastMessage("暂时没有加入任何圈子吆");
        } else {
            dataList.addAll(dataArray);
            // Only this page's rows go to the adapter, so rows already shown are not bound again.
            adapter.loadMore(dataArray);
        }
    }

    public void requestNewsList(int requestedPage) {
        // Builds GET /kanxiNewsList with mId and page on the shared API base URL; requestedPage is
        // captured by the callbacks below, so a late reply is filed under the page it asked for.
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/kanxiNewsList");
        params.addQueryStringParameter("mId", mId);
        params.addQueryStringParameter("page", "" + requestedPage);
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onFinished() {
                // Runs after success and error alike, closing both the refresh and load-more
                // spinners half a second later.
                x.task().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }

            @Override
            public void onSuccess(String data, int stage) {
                // With stage 1 only a first-page result is used; every other stage value is
                // passed on for any page.
                if (stage == 1) {
                    if (requestedPage == 1)
                        onDataLoaded(data, stage, requestedPage);
                } else {
                    onDataLoaded(data, stage, requestedPage);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back only if this was the latest request and not page 1, so the next
                // load-more asks for the same page again: page 3 fails while page is 3, page
                // becomes 2, and the next load-more requests 3 again. If another load-more has
                // already moved page on, nothing changes.
                if (requestedPage == page && requestedPage > 1) page--;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sannong_item_list);
        setupWindow(this, false);
        // Registers this activity with Aria's download manager.
        Aria.download(this).register();
        apiUrl = getIntent().getStringExtra("api");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Posting with no delay runs the reset on a later turn of the UI message loop
                // rather than inside the listener call.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    public void run() {
                        noMoreData = false;
                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        requestNewsList(page);
                        // Ends the refresh gesture right away; the list changes only when the
                        // reply arrives.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    public void run() {
                        if (noMoreData)
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        page = page + 1;
                        requestNewsList(page);
                    }
                }, 0);
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span of a vertical staggered grid gives a plain single-column list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter = new BaseRecyclerAdapter<LunBoItemBean>(dataList) {
            @Override
            protected int getLayoutId(LunBoItemBean bean) {
                return R.layout.item_findtop_layout;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List data, LunBoItemBean bean, int position, int viewType) {
                bindItem(holder, data, bean, position, viewType);
            }

            protected void bindItem(SmartViewHolder holder, List data, final LunBoItemBean bean, int position, int viewType) {
                holder.setText(R.id.my_topic_title_text, bean.getTitle());
                // The image is loaded only when the bean has a cover URL; otherwise the image view
                // is not touched.
                if (bean.getCoverImg() != null)
                    holder.loadImage(R.id.my_topic_image, bean.getCoverImg(), thisActivity);
                // The Intent and Bundle are created on each bind but filled only on tap, from the
                // bean bound to this row.
                final Intent intent = new Intent();
                intent.setClass(thisActivity, SuperDetailActivity.class);
                final Bundle bundle = new Bundle();
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // SuperDetailActivity receives fun 3, the row's mId and a webUrl of
                        // webApiRoot + /article/ + mId; the title goes under both webTitle and
                        // title.
                        bundle.putInt("fun", 3);
                        bundle.putString("webTitle", bean.getTitle());
                        bundle.putString("title", bean.getTitle());
                        bundle.putString("mId", bean.getmId());
                        bundle.putString("webUrl", TrStatic.webApiRoot + "/article/" + bean.getmId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        // Set after the listener above on the same layout; its load-more stops without sending a
        // request once noMoreData is set.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                noMoreData = false;
                page = 1;
                requestNewsList(page);
                refreshLayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    public void run() {
                        // With noMoreData set, the footer shows the no-more-data state and page
                        // stays unchanged.
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        page = page + 1;
                        requestNewsList(page);
                    }
                }, 0);
            }
        });
        // First load of page 1 when the screen opens.
        requestNewsList(page);
    }

}
