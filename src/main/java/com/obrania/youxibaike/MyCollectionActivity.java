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

import ca.f_2;

import com.obrania.youxibaike.bean.PieceBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;

import ea.h_2;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import recycler.ItemAdapter;

/**
 * Lists the user's collected pieces from /collectList page by page. Rows can be deleted after a
 * confirm dialog.
 */
public class MyCollectionActivity extends base.BaseActivity  implements AdapterView.OnItemClickListener{
    f_2 refreshLayout;
    List<PieceBean> items = new ArrayList<>();
    private ItemAdapter <PieceBean>adapter;
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        initPage(MyCollectionActivity.this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span with orientation 1 (VERTICAL) lays the rows out as a single vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,1));

        adapter = new CollectionAdapter(MyCollectionActivity.this,items);
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.d(new h_2() {
            @Override
            public void o(f_2 refreshLayout) {
                // A delay of 0 runs the load on a later pass of the main thread, not inside the
                // callback itself.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hasNoMore) refreshLayout.f();
                        page ++;
                        loadCollectionPage(page);
                        refreshLayout.b();
                    }
                }, 0);
            }

            @Override
            public void s(f_2 refreshLayout) {
                // Going back to page 1 makes onSuccess replace the list instead of appending to
                // it.
                page = 1;
                loadCollectionPage(page);
                refreshLayout.a(false);
            }
        });
        loadCollectionPage(page);
    }
    private boolean hasNoMore = false;
    /**
     * The page parameter shadows the field, so onSuccess checks the page that was requested, not
     * the current field value.
     */
    public void loadCollectionPage(int page) {
        RequestParams params = TrStatic.getParams("/collectList");
        params.addQueryStringParameter("page", page+"");
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false skips the cached result and lets the network request go on.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                List<PieceBean>dataList = JsonUtil.parseData(result,PieceBean.class).getDataList();
                // A page shorter than 20 items counts as the last one. For example, 12 results on
                // page 3 set hasNoMore.
                if (dataList.size()<20) hasNoMore = true;
                // The first page replaces both items and the adapter data. Later pages append to
                // both.
                if (page == 1) {
                    // An empty first page shows no_content with the "暂无收藏" text.
                    if (dataList.size() == 0) {
                        findView(R.id.no_content).setVisibility(View.VISIBLE);
                        ((TextView) findView(R.id.no_content)).setText("暂无收藏");
                    }
                    items.clear();
                    items.addAll(dataList);
                    adapter.setData(items);
                    refreshLayout.i();
                } else {
                    items.addAll(dataList);
                    adapter.addData(dataList);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
    * Stays -1 until the confirm listener sets it. deleteCollection's onSuccess removes this index,
    * so it must be set before the call.
    */
   int selectedPosition = -1;
    /**
     * Sends status 2, likeId and fun 1 as a GET to POST_URL + "/newcollect". On success the row is
     * removed locally rather than by reloading.
     */
    public void deleteCollection(int id) {
        RequestParams params = TrStatic.getParams(config.Constants.POST_URL + "/newcollect");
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
                items.remove( selectedPosition);
                adapter.setData(items);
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
                // onFinished runs after success, error or cancel, so the dialog is hidden in every
                // case.
                loadingDialog.hideLoading();
                Log.d("tbtbtb", "完成");
            }
        });
    }
}
