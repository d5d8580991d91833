/*
 * Lists the villages returned for the id in the launch extras and lets a logged-in user join one
 * after a confirmation dialog. onCreate builds three recycler lists, the pull-to-refresh layout
 * and the title bar, then loads the village list once. A join goes through a chain of helpers. The
 * dialog's confirm listener waits 200 ms and runs JoinRunnable, which calls joinCun.
 * JoinResponseCallback toasts on stage 2 and, 200 ms later, FinishRunnable posts event 10009,
 * which onEvent answers by finishing. Pull-down reloads only the village list, while load-more
 * fetches both the recent-joined list and the village list.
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

import com.obrania.youxibaike.R;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.PageRouter;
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
import org.xutils.x;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnCancelListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class CunActivity extends BaseActivity {

    /**
     * Assigned in onCreate before the first request is sent. The onFinished callbacks of both list
     * requests call into it, so the assignment has to happen before any request starts.
     */
    SmartRefreshLayout refreshLayout;
    private WrapRecyclerView categoryView;
    private BaseRecyclerAdapter<SuperBean> categoryAdapter;
    /**
     * Shared with categoryAdapter, which is built on this same list. loadCunList clears and
     * refills it in place instead of replacing it, so the adapter keeps seeing the current data.
     */
    List<SuperBean> categoryList =new ArrayList<>();

    private WrapRecyclerView joinView;
    private BaseRecyclerAdapter<SuperBean> joinAdapter;
    /**
     * Backs joinAdapter the same way. loadRecentJoined replaces its contents in place on each
     * successful response.
     */
    List<SuperBean> joinList =new ArrayList<>();

    private WrapRecyclerView historyView;
    /**
     * Backs the adapter built in initHistoryList, which renders each entry's summary as one row.
     */
    List<SquareBean> historyList =new ArrayList<>();

    /**
     * Read only in onLoadMore. When true, the footer is switched to its no-more-data state before
     * the two requests are issued.
     */
    private boolean noMoreData=false;  // 底部刷新内容判断
    /**
     * Set back to 1 on pull-down and raised by one on each load-more, so after three load-mores it
     * reads 4.
     */
    private int pageIndex = 1;

    @Override
    public void onEvent(EventMessage evt) {
        // 10009 is the code FinishRunnable posts after a successful join, so a successful join
        // closes this screen.
        if (evt.getCode()==10009) {
            CunActivity.this.finish();
        }
        // finish() only schedules closing, so every event, 10009 included, still reaches the base
        // handler.
        super.onEvent(evt);
    }

    /**
     * Nothing is sent to the server here. Confirming hands the village to JoinConfirmListener,
     * which triggers joinCun after a 200 ms delay. Cancelling sends no request.
     */
    public void confirmJoin(SuperBean item) {
        new XPopup.Builder(thisActivity)
                .asConfirm("入村提醒", "是否要加入" + item.getName(),
                        "暂不加入", "确定加入",
                        new JoinConfirmListener(this, item), new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                x.task().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                }, 200);
                            }
                        }, false).show();
    }

    /**
     * 加载最近加入的列表
     */
    public void loadRecentJoined() {
        //获取最近加入的列表
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/recentPostCircle");
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                // The response is parsed into SuperBean items, and the data list replaces
                // joinList's contents wholesale, so entries from an earlier load do not linger.
                List<SuperBean> results = JsonUtil.parseResult(result, SuperBean.class).getDataList();
                joinList.clear();
                joinList.addAll(results);
                joinAdapter.refresh(joinList);
                // Visibility follows the result count: 0 items hides the recent section and 3
                // items shows it. onCreate starts it hidden, so it appears only after a non-empty
                // load.
                if (results.size() > 0) {
                    findViewById(R.id.recentLayout).setVisibility(View.VISIBLE);
                } else {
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
                // This request is issued only from onLoadMore, so its onFinished is what closes
                // the load-more footer. xUtils calls onFinished after success, error and cancel
                // alike. The loadCunList call fired alongside it only ends pull-down refresh.
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 刷新村庄列表
     */
    public void refreshCunList() {
        // Entry point for both the initial load and pull-down; it just delegates to loadCunList.
        loadCunList();
    }

    public void loadCunList() {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getCunList");
        // The village list is scoped by the id string taken from the launch extras.
        params.addQueryStringParameter("id", extras.getString("id"));
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                // As in loadRecentJoined, the new items replace categoryList's contents, and the
                // same list object is handed to refresh.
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
                // Runs after success, error or cancel, so the pull-down header is released
                // whatever the outcome.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 加入村庄
     */
    public void joinCun(SuperBean item) {
        // The spinner shown here is dismissed in JoinResponseCallback.onFinished. The village id
        // becomes a string by concatenation with an empty string.
        loading.show();
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/inCun");
        params.addQueryStringParameter("cunId", "" + item.getId());
        params.addQueryStringParameter("relationType", "1");
        // The callback holds this activity and the village, so it can dismiss loading and name the
        // village in its toast. cunId here comes from getId, while row taps pass getmId.
        TrStatic.requestGet(params, new JoinResponseCallback(this, item));
    }


    public void initCategoryList() {
        //初始化recycleview布局
        categoryView = findViewById(R.id.categoryRecyclerView);
        categoryView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with a single span lays rows out as a plain vertical list. The same
        // setup is used for all three lists.
        categoryView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // The adapter is built on categoryList itself, and loadCunList passes that same list back
        // to refresh after refilling it.
        categoryAdapter = new BaseRecyclerAdapter<SuperBean>(categoryList) {
            @Override
            protected void onBindItem(final SmartViewHolder holder, List<SuperBean> data, final SuperBean item, int layoutPosition, int viewType) {
                holder.loadImage(R.id.title_img, item.getCoverImg(), CunActivity.this.thisActivity);
                holder.setText(R.id.item_title, item.getName());
                // The intro line also shows the name, so each row displays the name twice.
                holder.setText(R.id.intro, item.getName());
                // The guanzhu view of item_detail_action is hidden on every row. Joining goes
                // through the in_cun button instead.
                holder.findView(R.id.guanzhu).setVisibility(View.GONE);
                // Tapping the row does not join. It opens route 2012 with the village mId as
                // queryCunId and its name as title.
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("queryCunId", item.getmId());
                        bundle.putString("title", item.getName());
                        PageRouter.open(2012, bundle);
                    }
                });
                holder.findView(R.id.in_cun).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // checkLogin(true) must pass before the confirm dialog appears. Otherwise
                        // it opens the login screen instead.
                        if (TrStatic.checkLogin(true)) {
                            confirmJoin(item);
                        }
                    }
                });
            }

            @Override
            protected int getLayoutId(SuperBean item) {
                // Every row uses the same layout, whatever the item.
                return R.layout.item_detail_action;
            }

        };
        categoryView.setAdapter(categoryAdapter);
    }

    /**
     * 列表一, 始终是最近加入的列表
     */
    public void initJoinList() {
        //初始化recycleview布局
        joinView = findViewById(R.id.joinRecyclerView);
        joinView.setItemAnimator(new DefaultItemAnimator());
        joinView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Rows of the recent-joined list neither navigate nor join. Tapping one posts event 10008
        // carrying that village.
        joinAdapter = new BaseRecyclerAdapter<SuperBean>(joinList) {
            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> data, final SuperBean item, int layoutPosition, int viewType) {
                holder.loadImage(R.id.title_img, item.getCoverImg(), CunActivity.this.thisActivity);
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
                // Recent-joined rows use item_category, a different layout from the village rows'
                // item_detail_action.
                return R.layout.item_category;
            }
        };

        joinView.setAdapter(joinAdapter);
    }

    public void initTitleBar() {
        titleBar = findViewById(R.id.commonTitleBar);
        // The edit field is made non-focusable, so it never takes typed input. A tap opens the
        // search screen instead, as set up further below.
        if (titleBar.searchEditText != null) {
            titleBar.searchEditText.setHint("搜索");
            titleBar.searchEditText.setCursorVisible(false);
            titleBar.searchEditText.clearFocus();
            titleBar.searchEditText.setFocusable(false);
        }
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String content) {
                // Actions 1 and 2 both close the screen. Any other action code is ignored.
                if (action == 1) {
                    CunActivity.this.finish();
                }
                if (action == 2) {
                    CunActivity.this.finish();
                }
            }
        });

        titleBar.setTextChangeListener(new CommonTitleBar.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text changes are only logged and never filter the village list.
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

        // Because focus is disabled above, a tap lands here and opens SearchParentBaseActivity as
        // a separate screen on top of this one.
        titleBar.searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, SearchParentBaseActivity.class);
                startActivity(intent);
            }
        });
    }


    public void initHistoryList() {
        //初始化recycleview布局
        historyView = findViewById(R.id.historyRecyclerView);
        historyView.setItemAnimator(new DefaultItemAnimator());
        historyView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        BaseRecyclerAdapter<SquareBean> adapter = new BaseRecyclerAdapter<SquareBean>(historyList) {
            @Override
            protected void onBindItem(SmartViewHolder holder, List<SquareBean> data, final SquareBean item, int layoutPosition, int viewType) {

                // Each history row shows only the entry's summary text.
                holder.setText(R.id.simple_title, item.getSummary());
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();

                        intent.setClass(CunActivity.this.thisActivity, SuperDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", item.getId());
                        bundle.putString("mId", item.getmId());
                        // Opens SuperDetailActivity with the entry's id, mId and fun set to 2.
                        // This activity stays on the back stack underneath.
                        bundle.putInt("fun", 2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

            @Override
            protected int getLayoutId(SquareBean item) {
                return R.layout.item_textview_grey;
            }
        };

        historyView.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if it is called
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_search_province);

        hasEvenBus = true;
        setupWindow(this, false);

        String title = "";
        if (extras != null) {
            title = extras.getString("title");
        }

        /** 设置recyclerview的数据依赖显示*/
        initCategoryList();
        // All adapters are created before the first request at the end of onCreate, so
        // loadCunList's callback finds categoryAdapter set.
        initJoinList();
        initHistoryList();

        findTextView(R.id.choose_text).setText("请选择要加入的村庄");

        // Stays hidden until loadRecentJoined returns at least one item.
        findViewById(R.id.recentLayout).setVisibility(View.GONE);

        /** 设置下拉刷新样式*/
        refreshLayout = findViewById(R.id.refreshLayout);
        TrStatic.configureRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override   // 刷新
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down resets the page counter and reloads only the village list. The recent
                // list is left as it is.
                pageIndex = 1;
                refreshCunList();
            }

            @Override// 加载更多
            public void onLoadMore(RefreshLayout refreshlayout) {

                if (noMoreData) {
                    // This runs before the requests below, and those requests are still sent when
                    // noMoreData is true.
                    refreshlayout.finishLoadMoreWithNoMoreData(); //全部加载完毕后调用
                }
                pageIndex++;

                // The recent-joined list is fetched only from here, so its section stays hidden
                // until the first load-more.
                loadRecentJoined();
                loadCunList();
            }
        });

        // The first load goes through the same path as pull-down, so the village list arrives
        // without any gesture.
        refreshCunList();

        // The title bar is wired last, once the layout exists. Its listeners only react to taps
        // and text.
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
