/*
 * Shows the user's own works in a paged pull-to-refresh list, with a write button that opens the
 * writing page. loadMyList pulls pages from /myList: page 1 replaces items, later pages append,
 * and a page under 20 rows sets hasNoMore. Deleting goes through MyListAdapter's confirm dialog,
 * which calls deleteWork with the item's id and its bind-time position. The loading view is shown
 * for the delete request and closed in onFinished.
 */
package com.obrania.youxibaike;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

public class MyListActivity extends base.BaseActivity implements AdapterView.OnItemClickListener {
    RefreshLayout refreshLayout;
    /**
     * Shared with MyListAdapter; page loads and deletions both edit it in place.
     */
    List<PieceBean> items = new ArrayList<>();
    private LinearLayout writeButton;
    private BaseRecyclerAdapter<PieceBean> adapter;
    /**
     * The page last requested. onError steps it back when the latest later page fails, so a failed
     * page 3 leaves it at 2.
     */
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list);
        setupWindow(MyListActivity.this, false);
        writeButton = findViewById(R.id.write);
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrStatic.openWritePage(true);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        adapter = new MyListAdapter(MyListActivity.this,items);
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page step is posted with zero delay, so it runs after this callback returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no more data, the footer shows its end state and no request goes
                        // out.
                        if (hasNoMore) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        page ++;
                        loadMyList(page);
                        // Called right after sending, so the footer closes before the reply
                        // arrives.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets to page 1 and clears both the end flag and the footer's no-more
                // state.
                page = 1;
                hasNoMore = false;
                loadMyList(page);
                refreshLayout.setNoMoreData(false);
            }
        });
        loadMyList(page);
    }

    /**
     * True once a page returns fewer than 20 rows. Only onRefresh resets it, so rows added on the
     * server later appear only after a refresh.
     */
    private boolean hasNoMore = false;

    /**
     * The callback reads its own page parameter, which shadows the field. Each reply is therefore
     * placed by the page it asked for, even if the field has moved on.
     */
    public void loadMyList(int page) {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/myList");
        params.addQueryStringParameter("page", page+"");
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                List<PieceBean>dataList = JsonUtil.parseResult(result,PieceBean.class).getDataList();
                if (dataList.size()<20) hasNoMore = true;
                // Page 1 replaces the list and closes the refresh header. An empty first page
                // shows the no-content view with its own text.
                if (page == 1) {
                items.clear();
                items.addAll(dataList);
                // Hidden before the empty check, so a later non-empty reload clears an earlier
                // empty message.
                $(R.id.no_content).setVisibility(View.GONE);
                if (dataList.size() == 0) {
                    $(R.id.no_content).setVisibility(View.VISIBLE);
                    ((TextView) $(R.id.no_content)).setText("未有作品");
                }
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
                if (page == MyListActivity.this.page && page > 1) MyListActivity.this.page--;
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
     * Deletes one work by id with status 1. position is the row index captured when the row was
     * bound, and the local list changes only once the server call succeeds.
     */
    public void deleteWork(int id,int position) {
        // Shown here and closed in onFinished, which runs after success, error or cancel.
        loading.show();
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/insert");
        params.addQueryStringParameter("status", "1");
        params.addQueryStringParameter("id", id+"");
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
                TrStatic.showToast(MyListActivity.this,"删除成功");
                // Removes the row at its bind-time position, then rebinds the whole list with
                // refresh.
                items.remove(position);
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
