/*
 * Shows a paged top list fetched from getTopList, one page per request. requestTopList passes each
 * reply, with the callback's stage and the page it asked for, to handleListData. That method
 * replaces the list on page 1, appends later pages, and shows a toast when a stage-2 first page is
 * empty. pageIndex holds the last page asked for: load-more raises it, refresh resets it and
 * clears noMoreData, and a failed request for that page lowers it again. Title and mId come from
 * the extras, and the title goes on the toolbar.
 */
package com.obrania.youxibaike;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import base.BaseActivity;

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

public class TopCategoryListActivity extends BaseActivity {

    private BaseRecyclerAdapter<LunBoItemBean> listAdapter;
    /**
     * Backing list for listAdapter; inside handleListData the local of the same name hides it.
     */
    List<LunBoItemBean> dataList = new ArrayList<>();

    public MusicListHelper playerHelper;
    private String categoryTitle;

    SmartRefreshLayout refreshLayout;
    long maxId;
    private boolean noMoreData = false;
    /**
     * Last page requested; matches the requestTopList(1) call in onCreate.
     */
    private int pageIndex = 1;


    /**
     * stage is passed in only to decide whether an empty first page shows a toast; page is the page
     * the request asked for.
     */
    public void handleListData(String result, int stage, int page) {
        // Parsed rows of this reply; this.dataList below is the field.
        List<LunBoItemBean> dataList = JsonUtil.parseResult(result, LunBoItemBean.class).getDataList();

        // Set by an empty page; a refresh to page 1 clears it.
        if (dataList.size() == 0) {
            noMoreData = true;//没有数据
        }
        // Decided by the page the answering request asked for, not by the shared pageIndex; page 1
        // replaces and later pages append.
        if (page == 1) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            listAdapter.refresh(this.dataList);

            if (dataList.size() == 0) {
                // The empty-result toast appears only for page 1 with stage 2.
                if (stage == 2) {
                    TrStatic.showToastMessage("暂时没有加入任何圈子吆");
                }
            }

        } else {
            this.dataList.addAll(dataList);
            // Only the new rows go to the adapter; the line above has already added them to the
            // field.
            listAdapter.loadMore(dataList);

        }

    }


    /**
     * Only the page number is sent as a query parameter. The callback keeps page, so a late reply
     * is still filed under the page it asked for.
     */
    public void requestTopList(int page) {
        RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getTopList");
        requestParams.addQueryStringParameter("page", page + "");
        TrStatic.requestGet(requestParams, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                // With stage 1, only the page-1 answer is used; any other stage value is handled for
                // every page.
                if (stage == 1) {
                    if (page == 1) {
                        handleListData(result, stage, page);
                    }
                } else {
                    handleListData(result, stage, page);
                }
            }

            @Override
            public void onFinished() {
                // Runs after any outcome and stops both spinners, whichever gesture started the
                // request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the raise made by a failed load-more, so the same page is asked for next
                // time; for example, pageIndex 4 with page 4 failing drops to 3, and the next
                // load-more asks for 4. A stale failure, where pageIndex has already moved,
                // changes nothing, and page 1 is never lowered.
                if (page == pageIndex && page > 1) pageIndex--;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_mp3_xima);

        setupWindow(this, true);


        // Title and mId are read before the toolbar is set up; when no title extra is given, the
        // toolbar keeps its layout title.
        if (extras != null) {
            categoryTitle = extras.getString("title");
            mId = extras.getString("mId");
        }

        Toolbar toolbar = this.findViewById(R.id.toolbar);

        if (categoryTitle != null) {
            toolbar.setTitle(categoryTitle);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        //set recyclerView
        WrapRecyclerView recyclerView = this.findViewById(R.id.musiclist_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, LinearLayout.VERTICAL));
        // Assigned inside setAdapter so listAdapter exists before requestTopList(1) can deliver a
        // reply.
        recyclerView.setAdapter(listAdapter = new BaseRecyclerAdapter<LunBoItemBean>(dataList) {
            @Override
            protected void onBindItem(final SmartViewHolder viewHolder, List<LunBoItemBean> data, final LunBoItemBean item,
                                           int position, int viewType) {
                // Taps on a row are handled for that item by TrStatic.bindBannerClick.
                TrStatic.bindBannerClick(viewHolder, item);
                viewHolder.loadImage(R.id.title_img, item.getCoverImg(), thisActivity);
                viewHolder.setText(R.id.item_title, item.getTitle());
                viewHolder.setText(R.id.intro, item.getTitle());
                viewHolder.findView(R.id.guanzhu).setVisibility(View.GONE);
            }

            @Override
            protected int getLayoutId(LunBoItemBean bean) {
                return R.layout.users_item;
            }

        });


        refreshLayout = this.findViewById(R.id.musiclist_refreshlayout);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // Posted with a delay of 0, so the paging step runs on a later pass of the main
                // thread's queue.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMoreData) {
                            // no further pages
                            refreshlayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        pageIndex++;
                        requestTopList(pageIndex);
                        // Ends the footer spinner without waiting for the reply; onFinished calls
                        // it again later.
                        refreshlayout.finishLoadMore();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restart from page 1 so handleListData replaces the list; paging may go on again.
                pageIndex = 1;
                noMoreData = false;
                requestTopList(pageIndex);
                maxId = 999999999l;
                // Clears the footer's no-more-data state so load-more can fire again after this
                // refresh.
                refreshlayout.setNoMoreData(false);
            }

        });

        requestTopList(1);


    }

    @Override
    public void onPlayPositionChanged(Context context, int index) {
        // Forwards the playing position only when a helper is set.
        if (playerHelper != null) playerHelper.setPlayingPosition(index);
    }

    @Override
    protected void onDestroy() {
        Logger.print("子类销毁");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        //设置它的播放位置

        try {
            // Exceptions are caught and dropped, so a null playerHelper with a live musicService
            // does not stop the screen from resuming.
            if (musicService != null) {
                playerHelper.setPlayingPosition(musicService.getCurrentPosition());
            }
        } catch (Exception e) {

        }
        super.onResume();
    }
}
