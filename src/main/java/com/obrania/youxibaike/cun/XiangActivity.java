package com.obrania.youxibaike.cun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obrania.youxibaike.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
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

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Screen listing the townships of the county whose id it was opened with (/getXiangList); tapping
 * one opens CunActivity. Like its neighbours it reuses the province layout, loads the recently
 * joined list on pull-up and closes on event 10009.
 */
public class XiangActivity extends BaseActivity {

    private BaseRecyclerAdapter<SuperBean> categoryAdapter;
    List<SuperBean> categoryList = new ArrayList<>();

    private BaseRecyclerAdapter<SuperBean> joinAdapter;
    List<SuperBean> joinList = new ArrayList<>();

    SmartRefreshLayout refreshLayout;

    @Override
    public void onEvent(EventMessage event) {
        if (event.getCode() == 10009) {
            finish();
        }
        super.onEvent(event);
    }

    private void loadRecentList() {
        RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/recentPostCircle");
        TrStatic.requestGet(requestParams, new XiangCallBack() {
            @Override
            public void onSuccess(String result, int id) {
                List<SuperBean> beans = JsonUtil.parseList(result, SuperBean.class).getDataList();
                joinList.clear();
                joinList.addAll(beans);
                joinAdapter.refresh(joinList);
                findViewById(R.id.recentLayout).setVisibility(beans.size() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinished() {
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void loadXiangList() {
        RequestParams requestParams = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getXiangList");
        requestParams.addQueryStringParameter("id", extras.getString("id"));
        TrStatic.requestGet(requestParams, new XiangCallBack() {
            @Override
            public void onSuccess(String result, int id) {
                categoryList.clear();
                categoryList.addAll(JsonUtil.parseList(result, SuperBean.class).getDataList());
                categoryAdapter.refresh(categoryList);
            }
        });
    }

    /**
     * A township row opens its villages (id and name, as the other levels pass them); a recently
     * joined row posts 10008.
     */
    private BaseRecyclerAdapter<SuperBean> initList(int recyclerId, List<SuperBean> list, final boolean opensCun) {
        WrapRecyclerView recycler = findViewById(recyclerId);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        BaseRecyclerAdapter<SuperBean> adapter = new BaseRecyclerAdapter<SuperBean>(list) {
            @Override
            protected void onBindItem(SmartViewHolder viewHolder, List<SuperBean> data, final SuperBean bean, int position, int type) {
                viewHolder.loadImage(R.id.title_img, bean.getCoverImg(), thisActivity);
                viewHolder.setText(R.id.item_title, bean.getName());
                viewHolder.setText(R.id.intro, bean.getName());
                viewHolder.findView(R.id.guanzhu).setVisibility(View.GONE);
                viewHolder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!opensCun) {
                            TrStatic.postEvent(10008, bean);
                            return;
                        }
                        Intent intent = new Intent(thisActivity, CunActivity.class);
                        intent.putExtra("id", "" + bean.getId());
                        intent.putExtra("titleBar", "" + bean.getName());
                        startActivity(intent);
                    }
                });
            }

            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.item_category;
            }
        };
        recycler.setAdapter(adapter);
        return adapter;
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.commonTitleBar);
        titleBar.searchEditText.setHint("搜索");
        titleBar.searchEditText.setCursorVisible(false);
        titleBar.searchEditText.setFocusable(false);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_TEXT || action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        titleBar.searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(thisActivity, SearchParentBaseActivity.class));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_province);
        hasEvenBus = true;
        setupWindow(this, false);

        categoryAdapter = initList(R.id.categoryRecyclerView, categoryList, true);
        joinAdapter = initList(R.id.joinRecyclerView, joinList, false);
        findTextView(R.id.choose_text).setText("请选择要加入的乡镇");
        findViewById(R.id.recentLayout).setVisibility(View.GONE);

        refreshLayout = findViewById(R.id.refreshLayout);
        TrStatic.configureRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadRecentList();
                loadXiangList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadXiangList();
            }
        });

        loadXiangList();
        initTitleBar();
    }

    /** The callbacks here act on the answer only; errors leave the lists as they are. */
    abstract static class XiangCallBack implements TrStatic.XCallBack {
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
