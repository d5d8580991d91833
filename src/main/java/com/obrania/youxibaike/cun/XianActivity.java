/*
 * Shows the county and district list for the area whose id arrives as the "id" extra, prompting
 * the user to choose one to join. onCreate builds three one-column lists, wires pull-to-refresh
 * and load-more, and requests /getXianList with that id into categoryList. Tapping a row opens
 * XiangActivity, passing the row's id in the same "id" string extra this screen reads. Within this
 * class, loadRecentList runs only on load-more and fills the join list shown under recentLayout.
 * Each callback refills its list in place before refreshing the adapter, and an event with code
 * 10009 closes the screen.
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
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class XianActivity extends BaseActivity {

    private WrapRecyclerView categoryRecycler;
    private BaseRecyclerAdapter<SuperBean> categoryAdapter;
    /**
     * Backing list for categoryAdapter. loadXianList clears and refills this same instance, so the
     * adapter and the field keep sharing one list.
     */
    List<SuperBean> categoryList = new ArrayList<>();

    private WrapRecyclerView joinRecycler;
    private BaseRecyclerAdapter<SuperBean> joinAdapter;
    /**
     * Backing list for joinAdapter, replaced in full by each successful loadRecentList response.
     */
    List<SuperBean> joinList = new ArrayList<>();

    private WrapRecyclerView historyRecycler;
    List<SquareBean> historyList = new ArrayList<>();

    SmartRefreshLayout refreshLayout;
    private boolean noMoreData = false;
    private int pageIndex = 1;

    /**
     * finish() does not return early, so the 10009 event is still passed on to
     * BaseActivity.onEvent after the close is scheduled.
     */
    @Override
    public void onEvent(EventMessage rxBean) {
        if (rxBean.getCode() == 10009) {
            finish();
        }
        super.onEvent(rxBean);
    }

    /**
     * Sends a GET to /recentPostCircle and replaces joinList with the parsed items. Failure and
     * cancellation are ignored, so the list and recentLayout keep their previous state.
     */
    public void loadRecentList() {
        RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/recentPostCircle");

        TrStatic.requestGet(requestParams, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                List beanArrayList = JsonUtil.parseResult(result, SuperBean.class).getDataList();

                // Replace, not append: a response with 4 items after one with 6 leaves 4 rows.
                joinList.clear();
                joinList.addAll(beanArrayList);
                joinAdapter.refresh(joinList);

                // recentLayout is shown only when the response holds at least one item, and an
                // empty response hides it again.
                if (beanArrayList.size() > 0) {
                    findViewById(R.id.recentLayout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.recentLayout).setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Ends the footer animation that onLoadMore started.
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Shared by the first load and pull-to-refresh, and it reloads only the county list.
     */
    public void refreshData() {
        loadXianList();
    }

    /**
     * Builds /getXianList with the parent id as a GET query parameter; an id of "5" gives the
     * request id=5. The result replaces categoryList, and onFinished ends the pull-to-refresh
     * animation.
     */
    public void loadXianList() {

        RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getXianList");

        // extras must be non-null and carry the "id" string from the launching screen. It is
        // sent as the id query parameter.
        requestParams.addQueryStringParameter("id", extras.getString("id"));

        TrStatic.requestGet(requestParams, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                List beanArrayList = JsonUtil.parseResult(result, SuperBean.class).getDataList();

                categoryList.clear();
                categoryList.addAll(beanArrayList);
                categoryAdapter.refresh(categoryList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                refreshLayout.finishRefresh();
            }
        });

    }



    /**
     * Binds categoryList as a single-span vertical staggered grid, which behaves as a plain list.
     * The name is written to both the title and the intro views.
     */
    public void initCategoryList() {
        categoryRecycler = findViewById(R.id.categoryRecyclerView);

        categoryRecycler.setItemAnimator(new DefaultItemAnimator());

        categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        categoryRecycler.setAdapter(categoryAdapter = new BaseRecyclerAdapter<SuperBean>(categoryList) {
            @Override
            protected void onBindItem(SmartViewHolder viewHolder, List<SuperBean> data, SuperBean bean, int position, int type) {
                viewHolder.loadImage(R.id.title_img, bean.getCoverImg(), XianActivity.this.thisActivity);
                viewHolder.setText(R.id.item_title, bean.getName());
                viewHolder.setText(R.id.intro, bean.getName());

                // Rows are recycled, so hiding guanzhu on each bind stops a reused item_category
                // view from showing it.
                viewHolder.findView(R.id.guanzhu).setVisibility(View.GONE);
                // Re-set on each bind so that a recycled row navigates for its current bean.
                viewHolder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();

                        // Both values are sent as Strings through "" +, so id 7 becomes "7".
                        // XiangActivity can then read id the same way loadXianList reads it here.
                        bundle.putString("id", "" + bean.getId());
                        bundle.putString("titleBar", "" + bean.getName());

                        intent.putExtras(bundle);
                        intent.setClass(XianActivity.this.thisActivity, XiangActivity.class);
                        startActivity(intent);

                    }
                });
            }


            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.item_category;
            }
        });

    }

    /**
     * Binds the join list with the category row layout. A tap posts event 10008 with the tapped
     * bean instead of opening a screen.
     */
    public void initJoinList() {
        joinRecycler = findViewById(R.id.joinRecyclerView);

        joinRecycler.setItemAnimator(new DefaultItemAnimator());

        joinRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        joinRecycler.setAdapter(joinAdapter = new BaseRecyclerAdapter<SuperBean>(joinList) {
            @Override
            protected void onBindItem(SmartViewHolder viewHolder, List<SuperBean> data, SuperBean bean, int position, int type) {
                viewHolder.loadImage(R.id.title_img, bean.getCoverImg(), XianActivity.this.thisActivity);
                viewHolder.setText(R.id.item_title, bean.getName());
                viewHolder.setText(R.id.intro, bean.getName());

                viewHolder.findView(R.id.guanzhu).setVisibility(View.GONE);
                viewHolder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrStatic.postEvent(10008, bean);
                    }
                });
            }


            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.item_category;
            }
        });

    }

    /**
     * Unlike ProvinceActivity, this method neither makes the title bar visible nor hides the
     * toolbar, so their visibility comes from the layout or from BaseActivity. It still turns the
     * search field into a button that opens the search screen.
     */
    public void initTitleBar() {
        titleBar = findViewById(R.id.commonTitleBar);


        if (titleBar.searchEditText != null) {
            titleBar.searchEditText.setHint("搜索");
            titleBar.searchEditText.setCursorVisible(false);// 失去光标
            titleBar.searchEditText.clearFocus();
            // An unfocusable EditText passes taps to its click listener without showing the
            // keyboard, which the listener at the end of this method relies on.
            titleBar.searchEditText.setFocusable(false);  //无焦点
        }

        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Codes 1 and 2 both close the screen, and other codes do nothing.
                if (action == 1) {
                    finish();
                }
                if (action == 2) {
                    finish();
                }
            }
        });

        // Input is only logged and never filters the lists.
        titleBar.setTextChangeListener(new CommonTitleBar.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.print("输入了");
                Logger.print(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
                // Starts the search screen with no extras, whereas ProvinceActivity passes
                // categoryTypes.
                Intent intent = new Intent();
                intent.setClass(thisActivity, SearchParentBaseActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Shows each SquareBean's summary in a grey text row, and tapping a row opens
     * SuperDetailActivity.
     */
    public void initHistoryList() {
        historyRecycler = findViewById(R.id.historyRecyclerView);

        historyRecycler.setItemAnimator(new DefaultItemAnimator());

        historyRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        historyRecycler.setAdapter(new BaseRecyclerAdapter<SquareBean>(historyList) {
            @Override
            protected void onBindItem(SmartViewHolder viewHolder, List<SquareBean> data, SquareBean bean, int position, int type) {
                viewHolder.setText(R.id.simple_title, bean.getSummary());
                viewHolder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(XianActivity.this.thisActivity, SuperDetailActivity.class);

                        Bundle bundle = new Bundle();

                        // id goes as an int here, while the category rows send it as a String. It
                        // is sent together with mId and a fun value of 2.
                        bundle.putInt("id", bean.getId());
                        bundle.putString("mId", bean.getmId());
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
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_province);

        hasEvenBus = true;
        setupWindow(this, false);

        Bundle bundle = extras;
        if (bundle != null) {
            bundle.getString("title");
        }

        // The adapters have to be created before refreshData runs, because its callback calls
        // categoryAdapter.refresh.
        initCategoryList();
        initJoinList();
        initHistoryList();


        findTextView(R.id.choose_text).setText("请选择要加入的县区");

        // Stays hidden until a load-more returns items, because onCreate does not request the
        // recent list.
        findViewById(R.id.recentLayout).setVisibility(View.GONE);

        // 上拉加载、下拉刷新监听
        refreshLayout = findViewById(R.id.refreshLayout);

        TrStatic.configureRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (noMoreData) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Counts load-more pulls, and pull-to-refresh resets it to 1.
                pageIndex++;

                // On load-more both lists reload. The recent request's onFinished ends the
                // load-more state, while loadXianList's onFinished calls finishRefresh.
                loadRecentList();
                loadXianList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                pageIndex = 1;
                refreshData();
            }

        });

        // 一开始加载列表
        refreshData();

        initTitleBar();
    }

    /**
     * Empty, so play position changes are ignored on this screen.
     */
    @Override
    public void onPlayPositionChanged(Context context, int position) {

    }


    /**
     * Logs, then leaves teardown to BaseActivity.
     */
    @Override
    protected void onDestroy() {
        Logger.print("子类销毁");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
