/*
 * Shows a paged pull-to-refresh list of joined circles. Each circle is bound to a users_item row
 * with a cover image, a title and a click action from TrStatic.bindBannerClick. loadJoinedPage
 * asks for one page and passes results to onDataLoaded, which replaces the list for page 1 and
 * appends for later pages. Load-more increments page and refresh resets it, while onFinished
 * closes both the refresh header and the footer.
 */
package com.obrania.youxibaike;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import music.MusicListHelper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Lists joined circles from /getJoin through TrStatic.requestGet. It reuses the
 * activity_mp3_xima layout.
 */
public class MySecontCategoryListActivity extends base.BaseActivity {
    private BaseRecyclerAdapter<LunBoItemBean> adapter;
    public MusicListHelper player;
    long maxId;
    private String title;
    List<LunBoItemBean> items=new ArrayList<>();
    SmartRefreshLayout refreshLayout;
    /**
     * Stops load-more requests once set; onRefresh clears it.
     */
    private boolean hasNoMore = false;
    /**
     * The last page asked for. It is rolled back by one when that page fails and is above 1.
     */
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mp3_xima);
        setupWindow(MySecontCategoryListActivity.this,true);
        // Both extras are optional; without them the toolbar keeps its layout title.
        if (extras!=null){
            title = extras.getString("title");
            mId = extras.getString("mId");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (title!=null){
            toolbar.setTitle(title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WrapRecyclerView recyclerView = findViewById(R.id.musiclist_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        adapter = new BaseRecyclerAdapter <LunBoItemBean>(items) {
            @Override
            protected int getLayoutId(LunBoItemBean item) {
                return R.layout.users_item;
            }
            @Override
            protected void onBindItem(SmartViewHolder vh, List<LunBoItemBean> data, LunBoItemBean item, int position, int viewType) {
                TrStatic.bindBannerClick(vh,item);
                vh.loadImage(R.id.title_img,item.getCoverImg(),thisActivity);
                vh.setText(R.id.item_title,item.getTitle());
                // The intro line repeats the title, and the follow button in this row layout is
                // hidden on every row.
                vh.setText(R.id.intro,item.getTitle());
                vh.findView(R.id.guanzhu).setVisibility(View.GONE);
            }
        };
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.musiclist_refreshlayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Posted with no delay, so the page step runs after the current callback returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No request is sent once the end is reached; the footer shows its no-more
                        // state instead.
                        if (hasNoMore) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        page ++;
                        loadJoinedPage(page);
                        // The footer also closes here, before the reply arrives.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 and clears both the end flag and the footer's
                // no-more state.
                page = 1;
                hasNoMore = false;
                loadJoinedPage(page);
                maxId=999999999;
                refreshLayout.setNoMoreData(false);
            }
        });
       loadJoinedPage(1);
    }

    @Override
    protected void onDestroy() {
        Logger.print("子类销毁");
        super.onDestroy();
    }

    @Override
    public void onPlayPositionChanged(Context context, int index) {
        if (player != null) player.setPlayingPosition(index);
    }

    /**
     * Sends one page request through TrStatic.requestGet, which reports each answer with a stage
     * number. The callback uses its own page parameter, not the field.
     */
    public void loadJoinedPage(int page) {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getJoin");
        params.addQueryStringParameter("page", page+"");
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String res, int stage) {
                // A stage 1 result is used only when the requested page is 1. Any other stage is
                // always passed to onDataLoaded.
                if (stage == 1) {
                    if (page == 1) onDataLoaded(res, stage, page);
                } else onDataLoaded(res, stage, page);
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // For example, if page 3 fails while the field is still 3, the field returns to 2
                // and the next load-more asks for 3 again. A failure for an older page leaves the
                // field alone.
                if (page == MySecontCategoryListActivity.this.page && page > 1) MySecontCategoryListActivity.this.page--;
            }

            @Override
            public void onFinished() {
                // Closes both indicators, so neither spinner stays up after the request ends.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

        });
    }
    /**
     * This compares the requested page, not the page field, so the request decides whether the list
     * is replaced or appended.
     */
    public void onDataLoaded(String res, int stage, int page) {
        List<LunBoItemBean> dataList = JsonUtil.parseResult(res, LunBoItemBean.class).getDataList();
        // Only an empty result marks the end.
        if (dataList.size() == 0) hasNoMore = true;
        // For example, page 1 with 5 rows clears items and shows those 5; page 2 with 5 rows then
        // appends them, making 10.
        if (page == 1) {
            items.clear();
            items.addAll(dataList);
            adapter.refresh(items);
            // The toast shows only for an empty first page delivered with stage 2, not for a
            // stage 1 result.
            if (dataList.size() == 0 && stage == 2) {
                TrStatic.showToastMessage("暂时没有加入任何圈子吆");
            }
        } else {
            // The rows are added to items and passed to the adapter's loadMore as just the new
            // rows.
            items.addAll(dataList);
            adapter.loadMore(dataList);
        }
    }

    @Override
    protected void onResume() {
        try {
            // Exceptions here, such as from the helper, are swallowed so super.onResume still
            // runs.
            if (musicService!=null) player.setPlayingPosition(musicService.getCurrentPosition());
        } catch (Exception ignored) {

        }
        super.onResume();
    }

}
