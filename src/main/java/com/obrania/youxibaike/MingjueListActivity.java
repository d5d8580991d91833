/*
 * Shows a three-column grid of entries for mId and opens each one in SuperDetailActivity as a web
 * article. onCreate builds the adapter over items, configures the refresh layout and requests page
 * 1. loadPage's success callback decides both the grid update and noMoreData from the size of the
 * page. pageIndex and noMoreData are shared between the load-more listener and the request
 * callbacks.
 */
package com.obrania.youxibaike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import base.BaseActivity;

import com.arialyy.aria.core.Aria;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;


public class MingjueListActivity extends BaseActivity {

    private BaseRecyclerAdapter<SuperBean> adapter;
    /**
     * Grows with every successful response, including a repeated page 1.
     */
    List<SuperBean> items = new ArrayList<SuperBean>();

    private int pageIndex = 1;

    /**
     * Set when a page returns fewer than 20 entries.
     */
    private boolean noMoreData = false;

    @Override
    public void onPlayPositionChanged(Context context, int position) {

    }

    /**
     * mId and the page number are added to the query string.
     */
    public void loadPage(final int page) {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/mingjueList");
        params.addQueryStringParameter("mId", mId);
        params.addQueryStringParameter("page", page + "");
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                List<SuperBean> entities = JsonUtil.parseResult(result, SuperBean.class).getDataList();
                // Fewer than 20 entries marks the last page. Example: page 1 with 20 entries
                // leaves noMoreData false, page 2 with 7 entries sets it, and the next load-more
                // then only shows the no-more-data footer.
                if (entities.size() < 20) {
                    noMoreData = true;
                }
                // items keeps every response appended; page 1 replaces the grid and later pages
                // are appended to it.
                items.addAll(entities);
                if (page == 1) adapter.refresh(entities);
                else adapter.loadMore(entities);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Steps back only when the failed page is the latest one asked for and is not the
                // first. Example: a failed page 3 turns pageIndex 3 into 2, so the next load-more
                // asks for page 3 again, while a failed page 1 leaves pageIndex at 1.
                if (page == pageIndex && page > 1) pageIndex--;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sannong_item_list);
        setupWindow(this, false);
        Aria.download(this).register();
        String api = getIntent().getStringExtra("api");
        RecyclerView remen_gridview = findViewById(R.id.recyclerView);
        remen_gridview.setItemAnimator(new DefaultItemAnimator());
        remen_gridview.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        adapter = new BaseRecyclerAdapter<SuperBean>(items) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.remen_cirle_img;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> data, final SuperBean item, int position, int itemType) {
                holder.setText(R.id.remen_title, item.getName());
                if (item.getCoverImg() != null) {
                    holder.loadImage(R.id.remen_img, item.getCoverImg(),thisActivity);
                }
                View parent_view = holder.findView(R.id.parent);
                parent_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen gets fun 3, the name as its title, the entry's mId,
                        // and a web URL built as webApiRoot plus /article/mingjue/ plus that mId.
                        // For mId 42 the path ends in /article/mingjue/42.
                        final Intent it = new Intent();
                        it.setClass(thisActivity, SuperDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("fun", 3);
                        bundle.putString("webTitle", item.getName());
                        bundle.putString("mId", item.getmId());
                        bundle.putString("webUrl", TrStatic.webApiRoot+"/article/mingjue/"+item.getmId());
                        it.putExtras(bundle);
                        startActivity(it);

                    }
                });
            }
        };
        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh and pull-up load-more are both switched off, so the listener below is
        // not started by the pull-up gesture.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout layout) {
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(noMoreData){
                            layout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        pageIndex++;
                        loadPage(pageIndex);
                        // finishLoadMore runs right after the request is sent, not when the
                        // request completes, because onFinished does nothing here.
                        layout.finishLoadMore();
                    }
                }, 0);//延时0s执行
            }
        });
        remen_gridview.setAdapter(adapter);
        // pageIndex is 1 here, so this response goes through adapter.refresh.
        loadPage(pageIndex);


    }
}
