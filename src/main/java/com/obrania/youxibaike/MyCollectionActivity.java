/*
 * Shows the user's collected pieces in a paged pull-to-refresh list and lets rows be deleted.
 * loadCollectionPage fetches one page from /collectList: page 1 replaces the list, later pages
 * append, and hasNoMore stops load-more once a page comes back short. Deletion goes through
 * CollectionAdapter's dialog, which sets selectedPosition before calling deleteCollection. The
 * success callback then removes that index from items and rebinds the adapter. The items list is
 * shared with the adapter, which receives it at construction and again on every refresh.
 */
package com.obrania.youxibaike;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.obrania.youxibaike.bean.PieceBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;

public class MyCollectionActivity extends base.BaseActivity  implements AdapterView.OnItemClickListener{
    RefreshLayout refreshLayout;
    /**
     * Owned by the activity and handed to the adapter; all page results and deletions change this
     * one list.
     */
    List<PieceBean> items = new ArrayList<>();
    private BaseRecyclerAdapter <PieceBean>adapter;
    /**
     * The last page asked for. It starts at 1, grows by one on each load-more, and is rolled back
     * if that page fails.
     */
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        setupWindow(MyCollectionActivity.this, false);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span with vertical orientation lays the rows out as a single vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        adapter = new CollectionAdapter(MyCollectionActivity.this,items);
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When the last page was short, no request is sent and the footer switches
                        // to its no-more state.
                        if (hasNoMore) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        page ++;
                        loadCollectionPage(page);
                        // The footer closes right after the request is sent, not when its reply
                        // arrives.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and clears the end flag, so later load-mores fetch
                // again.
                page = 1;
                hasNoMore = false;
                loadCollectionPage(page);
                refreshLayout.setNoMoreData(false);
            }
        });
        loadCollectionPage(page);
    }
    /**
     * Set when a page brings back fewer than 20 rows (for example 12), meaning nothing lies past
     * it. Only onRefresh sets it back to false.
     */
    private boolean hasNoMore = false;
    /**
     * Requests one page. Inside the callback, page is this parameter rather than the field, so a
     * late reply is still handled as the page it asked for.
     */
    public void loadCollectionPage(int page) {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/collectList");
        params.addQueryStringParameter("page", page+"");
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false does not take the cached text as the result; the reply is
                // handled in onSuccess.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                List<PieceBean>dataList = JsonUtil.parseResult(result,PieceBean.class).getDataList();
                if (dataList.size()<20) hasNoMore = true;
                // Page 1 replaces the whole list and closes the refresh header. An empty page 1
                // shows the no-content view instead of a blank list.
                if (page == 1) {
                    $(R.id.no_content).setVisibility(View.GONE);
                    if (dataList.size() == 0) {
                        $(R.id.no_content).setVisibility(View.VISIBLE);
                        ((TextView) $(R.id.no_content)).setText("暂无收藏");
                    }
                    items.clear();
                    items.addAll(dataList);
                    adapter.refresh(items);
                    refreshLayout.finishRefresh();
                } else {
                    items.addAll(dataList);
                    adapter.loadMore(dataList);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed later page is asked for again by the next load-more.
                if (page == MyCollectionActivity.this.page && page > 1) MyCollectionActivity.this.page--;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPlayPositionChanged(Context context, int pos) {

    }
   /**
    * Index of the row whose delete was confirmed. It stays -1 until
    * CollectionDeleteConfirmListener sets it, just before deleteCollection runs.
    */
   int selectedPosition = -1;
    /**
     * Sends the delete for a collected piece by id as a GET with fixed status and fun values. On
     * success the row at selectedPosition leaves items and the adapter is refreshed; on error the
     * list stays as it was.
     */
    public void deleteCollection(int id) {
        RequestParams params = TrStatic.buildRequestParams(config.Constants.POST_URL + "/newcollect");
        params.addQueryStringParameter("status", "2");
        params.addQueryStringParameter("likeId", id+"");
        params.addQueryStringParameter("fun", "1");
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public int hashCode() {
                Log.d("tbtbtb", "错误3");
                return super.hashCode();
            }

            @Override
            public boolean onCache(String result) {
                Log.d("tbtbtb", result+"错误5");
                return false;
            }

            @Override
            public void onSuccess(String result) {
                TrStatic.showToast(MyCollectionActivity.this,"删除成功");
                // Removal uses the index stored when the delete was confirmed, not a lookup by id.
                items.remove( selectedPosition);
                adapter.refresh(items);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("tbtbtb", "错误4" + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("tbtbtb", "错误1");
            }

            @Override
            public void onFinished() {
                loading.dismiss();
                Log.d("tbtbtb", "完成");
            }
        });
    }
}
