/*
 * Lists nearby villages from getNewByCunList. Tapping one posts event 10012 with that village and
 * closes the screen, and no join request is made here. onCreate builds three recycler lists, the
 * pull-to-refresh layout and the title bar, then loads the nearby list once. Pull-down reloads
 * only the nearby list, while load-more also fetches the recent-joined list, whose section is
 * shown only when it has items. Any 10009 event reaching onEvent also closes the screen.
 */
package com.obrania.youxibaike.cun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DActivity;
import com.obrania.youxibaike.R;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class NearByCunActivity extends BaseActivity {

    List<SuperBean> list = new ArrayList<>();
    /**
     * Assigned in onCreate before refreshNearByList sends the first request. Both request
     * callbacks call finishRefresh or finishLoadMore on it.
     */
    SmartRefreshLayout refreshLayout;
    private WrapRecyclerView categoryView;
    private BaseRecyclerAdapter<SuperBean> categoryAdapter;
    /**
     * Refilled in place by loadNearByList and rendered by categoryAdapter.
     */
    List<SuperBean> categoryList =new ArrayList<>();

    private WrapRecyclerView joinView;
    private BaseRecyclerAdapter<SuperBean> joinAdapter;
    /**
     * Backs joinAdapter. loadRecentJoined replaces its contents in place on each successful
     * response.
     */
    List<SuperBean> joinList =new ArrayList<>();

    private WrapRecyclerView historyView;
    /**
     * Backs the history adapter, one summary row per entry.
     */
    List<SquareBean> historyList =new ArrayList<>();

    /**
     * Starts false. When true, onLoadMore switches the footer to its no-more-data state before
     * sending its requests.
     */
    private boolean noMoreData;  // 底部刷新内容判断
    /**
     * Reset to 1 on pull-down and raised by one per load-more, so after two load-mores it reads 3.
     */
    private int pageIndex =1;

    @Override
    public void onEvent(EventMessage evt) {
        // This is the same event that closes CunActivity after a successful join. finish() only
        // schedules closing, so the base handler still receives the event.
        if (evt.getCode()==10009) {
            NearByCunActivity.this.finish();
        }
        super.onEvent(evt);
    }

    /**
     * 加载最近加入的列表
     */
    public void loadRecentJoined(){
        //获取最近加入的列表
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/recentPostCircle");
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                // Parsed items replace joinList's contents wholesale, and the same list object is
                // handed to refresh.
                List<SuperBean> results = JsonUtil.parseResult(result, SuperBean.class).getDataList();
                joinList.clear();
                joinList.addAll(results);
                joinAdapter.refresh(joinList);
                // 0 items hides the recent section and any positive count shows it. Nothing else
                // in this class changes its visibility.
                if (results.size() >0){
                    findViewById(R.id.recentLayout).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.recentLayout).setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
                // Ends the load-more footer. xUtils runs onFinished after success, error and
                // cancel, and this request is sent only from onLoadMore.
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 刷新附近村庄
     */
    public void refreshNearByList() {
        // Entry point for the first load and for pull-down; it just calls loadNearByList.
        loadNearByList();
    }

    public void loadNearByList() {
        // Unlike CunActivity's village request, no query parameters are added, so the result
        // depends only on the server side.
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getNewByCunList");
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                List<SuperBean> results = JsonUtil.parseResult(result, SuperBean.class).getDataList();
                categoryList.clear();
                categoryList.addAll(results);
                categoryAdapter.refresh(categoryList);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
                // Releases the pull-down header after any outcome. During load-more this call also
                // runs, while loadRecentJoined closes the footer.
                refreshLayout.finishRefresh();
            }
        });
    }


    public void initCategoryList(){
        //初始化recycleview布局
        categoryView = findViewById(R.id.categoryRecyclerView);
        categoryView.setItemAnimator(new DefaultItemAnimator());
        // One span in a vertical staggered grid gives a plain vertical list. The same setup is
        // used for all three lists here.
        categoryView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Built on categoryList, the same list loadNearByList refills and passes back to refresh.
        categoryAdapter = new BaseRecyclerAdapter<SuperBean>(categoryList) {
            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> data, final SuperBean item, int layoutPosition, int viewType) {
                holder.loadImage(R.id.title_img, item.getCoverImg(), NearByCunActivity.this.thisActivity);
                holder.setText(R.id.item_title, item.getName());
                // The intro field repeats the name.
                holder.setText(R.id.intro, item.getName());
                // guanzhu is hidden on every row of this list.
                holder.findView(R.id.guanzhu).setVisibility(View.GONE);
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Choosing a village posts 10012 with it first and then closes this
                        // screen, so the event is already sent when finish() runs.
                        TrStatic.postEvent(10012,item);
                        NearByCunActivity.this.finish();
                    }
                });
            }

            @Override
            protected int getLayoutId(SuperBean item) {
                // Both village lists here use item_category, whereas CunActivity's village rows
                // use item_detail_action.
                return R.layout.item_category;
            }

        };
        categoryView.setAdapter(categoryAdapter);
    }

    /**
     * 列表一, 始终是最近加入的列表
      */
    public void initJoinList(){
        //初始化recycleview布局
        joinView = findViewById(R.id.joinRecyclerView);
        joinView.setItemAnimator(new DefaultItemAnimator());
        joinView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Rows of the recent list only post event 10008 with their village on tap. They do not
        // close the screen.
        joinAdapter = new BaseRecyclerAdapter<SuperBean>(joinList) {
            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> data, final SuperBean item, int layoutPosition, int viewType) {
                holder.loadImage(R.id.title_img, item.getCoverImg(), NearByCunActivity.this.thisActivity);
                holder.setText(R.id.item_title, item.getName());
                holder.setText(R.id.intro, item.getName());

                holder.findView(R.id.guanzhu).setVisibility(View.GONE);
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TrStatic.postEvent(10008,item);
                    }
                });
            }

            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.item_category;
            }
        };

        joinView.setAdapter(joinAdapter);
    }

    /**
     * searchEditText is made unfocusable, so tapping it opens SearchParentBaseActivity rather than
     * taking input.
     */
    public void initTitleBar(){
        titleBar = findViewById(R.id.commonTitleBar);
        if (titleBar.searchEditText != null) {
            titleBar.searchEditText.setHint("搜索");
            titleBar.searchEditText.setCursorVisible(false);
            titleBar.searchEditText.clearFocus();
            titleBar.searchEditText.setFocusable(false);
        }
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String content) {
                // Actions 1 and 2 both close the screen. Other action codes do nothing.
                if (action == 1) {
                    NearByCunActivity.this.finish();
                }
                if (action == 2) {
                    NearByCunActivity.this.finish();
                }
            }
        });

        titleBar.setTextChangeListener(new CommonTitleBar.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text is only logged and never filters either list.
                Logger.print("输入了");
                Logger.print(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        titleBar.setFocusListener(new CommonTitleBar.OnFocusListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });

        titleBar.searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, SearchParentBaseActivity.class);
                // Search opens as a separate screen on top, and this one stays open beneath it.
                startActivity(intent);
            }
        });
    }


    public void initHistoryList(){
        //初始化recycleview布局
        historyView = findViewById(R.id.historyRecyclerView);
        historyView.setItemAnimator(new DefaultItemAnimator());
        historyView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        BaseRecyclerAdapter<SquareBean> adapter = new BaseRecyclerAdapter<SquareBean>(historyList) {
            @Override
            protected void onBindItem(SmartViewHolder holder, List<SquareBean> data, final SquareBean item, int layoutPosition, int viewType) {

                // Each history row shows the entry's summary.
                holder.setText(R.id.simple_title,item.getSummary());
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();

                        intent.setClass(NearByCunActivity.this.thisActivity, SuperDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", item.getId());
                        bundle.putString("mId",item.getmId());
                        // The detail screen receives id as an int, mId as a string and fun as 2.
                        bundle.putInt("fun",2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
            @Override
            protected int getLayoutId(SquareBean item){
                return   R.layout.item_textview_grey;
             }
        };

        historyView.setAdapter(adapter);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((DActivity) this).titleBar = "附近的村庄";
        super.onCreate(savedInstanceState);
        // requestWindowFeature must precede setContentView; Android throws once content exists.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Uses activity_cun_nearby rather than CunActivity's layout, and relies on the same view
        // ids being present in it.
        setContentView(R.layout.activity_cun_nearby);

        hasEvenBus = true;
        setupWindow(this, false);

        String title ="";
        if (extras != null) title = extras.getString("title");

        /** 设置recyclerview的数据依赖显示*/
        initCategoryList();
        // All adapters exist before the first request at the end of onCreate, so its callback
        // finds categoryAdapter set.
        initJoinList();
        initHistoryList();

        /** 设置下拉刷新样式*/
        refreshLayout = findViewById(R.id.refreshLayout);
        TrStatic.configureRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override   // 刷新
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down resets the counter and reloads only the nearby list.
                pageIndex = 1;
                refreshNearByList();
            }

            @Override// 加载更多
            public void onLoadMore(RefreshLayout refreshlayout) {

                if (noMoreData){
                    // Sent before the requests below, which still go out when noMoreData is true.
                    refreshlayout.finishLoadMoreWithNoMoreData(); //全部加载完毕后调用
                }
                pageIndex++;

                // The recent-joined list is fetched only here. This class does not hide its
                // section at start, so its visibility before the first load-more comes from the
                // layout.
                loadRecentJoined();
                loadNearByList();
            }
        });

        // The first load uses the same path as pull-down and needs no gesture.
        refreshNearByList();

        // The title bar is wired last, after the layout set above is in place.
        initTitleBar();
    }


    @Override
    public void onPlayPositionChanged(Context context, int position) {

    }

    @Override
    protected void onDestroy() {
        Logger.print("子类销毁");
        // Logging is the only work done before the base class tears down.
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
