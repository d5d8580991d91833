/*
 * Shows a three-column grid of category items from the sannongCategoryList endpoint for mId; taps
 * are handled by TrStatic.bindBannerClick. onCreate builds the adapter and refresh layout, then
 * requests page 1. Each response is added to dataList and pushed to the adapter. A page of fewer
 * than 20 entries sets noMoreData, which the load-more listener checks before raising page.
 * Pull-to-refresh and load-more are both switched off on the layout, so as configured only the
 * first request is ever made.
 */
package com.obrania.youxibaike.sannong;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.arialyy.aria.core.Aria;
import com.obrania.youxibaike.R;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.JsonUtil;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;

public class SannongItemListActivity extends BaseActivity {

    List<LunBoItemBean> dataList = new ArrayList<>();
    private BaseRecyclerAdapter<LunBoItemBean> adapter;
    private int page = 1;
    /**
     * Never cleared once set, because this screen has no refresh handler.
     */
    private boolean noMoreData = false;


    @Override
    public void onPlayPositionChanged(Context context, int pos) {

    }

    /**
     * The parameter page shadows the field; the callbacks below compare the two to tell this
     * request apart from the current one.
     */
    public void requestList(int page) {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/sannongCategoryList");
        params.addQueryStringParameter("mId", mId );
        params.addQueryStringParameter("page", ""+page );
        TrStatic.requestGet(params, new TrStatic.XCallBack(){
            @Override
            public void onSuccess(String result, int stage) {
                List<LunBoItemBean> entities = JsonUtil.parseResult(result, LunBoItemBean.class).getDataList();
                // Any page shorter than 20 entries, an empty one included, ends paging; for
                // example, 12 entries set noMoreData.
                if( entities.size() < 20 ) noMoreData = true;
                // dataList gathers every response; page 1 replaces the grid and later pages are
                // appended to it.
                dataList.addAll(entities);
                // Unlike the detail list, the adapter gets only this response's entities, even for
                // page 1.
                if( page == 1 ) adapter.refresh(entities);
                else adapter.loadMore(entities);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back only when this request is still the latest one and is past page 1, so
                // a retry asks for the same page again.
                if( page == SannongItemListActivity.this.page && page > 1 ) SannongItemListActivity.this.page--;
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
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Span count 3 lays the items out in three vertical columns.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new BaseRecyclerAdapter<LunBoItemBean>(dataList) {
            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> data, LunBoItemBean lbItem, int position, int viewType) {
                holder.setText(R.id.remen_title, lbItem.getTitle());
                if( lbItem.getCoverImg()!=null)
                    holder.loadImage(R.id.remen_img, lbItem.getCoverImg(), thisActivity);
                // The click target and destination are decided inside TrStatic, not here.
                TrStatic.bindBannerClick(holder, lbItem);

            }

            @Override
            protected int getLayoutId(LunBoItemBean item) {
                return R.layout.remen_cirle_img;
            }
        };
        recyclerView.setAdapter(adapter);
        RefreshLayout refresh = findViewById(R.id.refreshLayout);
        refresh.setEnableRefresh(false);//是否启用下拉刷新功能
        refresh.setEnableLoadMore(false);//是否启用上拉加载功能
        refresh.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        // Only called if load-more is enabled on the layout.
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if( noMoreData ) {
                            refreshlayout.finishLoadMoreWithNoMoreData();//没有更多数据的时候，调用此方法
                            return;
                        }
                        page ++;
                        requestList( page );
                        // The footer is finished right after the request is sent, not when the
                        // response arrives.
                        refreshlayout.finishLoadMore();
                    }
                },0 );
            }
        });
        // Initial request, for page 1.
        requestList(page);
    }
}
