/*
 * Shows the detail of one record chosen by mId and, below it, a three-column grid of a top list.
 * onCreate builds the grid adapter over recommendList, then starts two independent requests.
 * loadDetail fills the title, the text fields, the cover and bookDetail, and loadTopList fills the
 * grid. The @BindView fields are the ones assigned by KanxiInfoActivity_ViewBinding. bookDetail is
 * read by the open button and stays null until a detail response with data arrives.
 */
package com.obrania.youxibaike;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import base.BaseActivity;

import butterknife.BindView;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;


public class KanxiInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ProgressBar loadingBar;
    private TextView contentText;

    public SuperBean selectedBook;
    private BaseRecyclerAdapter<SuperBean> adapter;

    @BindView(R.id.fl_add_bookcase)
    public FrameLayout fl_add_bookcase;

    @BindView(R.id.tv_describe)
    public TextView tv_describe;

    @BindView(R.id.fl_add_bookcased)
    public FrameLayout fl_add_bookcased;

    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_author)
    public TextView tv_author;

    @BindView(R.id.fl_open_book)
    public FrameLayout fl_open_book;

    @BindView(R.id.iv_cover)
    public ImageView iv_cover;

    /**
     * Copied from the detail response. The open button passes bookDetail itself, not this value.
     */
    public String bookUrl;
    public SuperBean bookDetail;

    /**
     * Backs the grid adapter. loadTopList replaces its contents whenever a new list is taken.
     */
    List<SuperBean> recommendList = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            contentText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }
    };



    @Override
    public void onPlayPositionChanged(Context context, int position) {

    }

    public void loadDetail() {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getKanxiDetail");
        params.addQueryStringParameter("mId", mId + "");
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                // The body is parsed as a single SuperBean. A null data field returns before any
                // view is touched, so whatever was shown before stays on screen.
                ResultBean resultBean = JsonUtil.parseResult(result, SuperBean.class);
                bookDetail = (SuperBean) resultBean.getData();
                String bookName = null;
                if (bookDetail != null) {
                    bookName = bookDetail.getName();
                } else {
                    return;
                }
                Toolbar toolbar = findViewById(R.id.toolbar);
                // The toolbar title and tv_author both take the name, while tv_title is set to
                // empty text.
                toolbar.setTitle(bookDetail.getName());
                tv_title.setText("");
                tv_author.setText(bookDetail.getName());
                // The summary does not stay: the findTextView call on the same id just below
                // replaces it with the HTML-rendered time string.
                tv_describe.setText(bookDetail.getSummary());
                findTextView(R.id.tv_catalog_title).setText(bookDetail.getVenue());
                // These four fields go through Html.fromHtml, so markup in the server values is
                // shown as styled text rather than as raw tags.
                findTextView(R.id.tv_describe).setText(Html.fromHtml(bookDetail.getTimeStr()));
                findTextView(R.id.showstatus).setText(Html.fromHtml(bookDetail.getShowstatus()));
                findTextView(R.id.price).setText(Html.fromHtml(bookDetail.getPrice()));
                findTextView(R.id.pricehigh).setText(Html.fromHtml(bookDetail.getPricehigh()));



                TrStatic.loadImageDefault(iv_cover, bookDetail.getCoverImg());
                bookUrl = bookDetail.getUrl();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, and the views keep their layout defaults.
                Logger.debug(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Fetches the top list. A stage 2 response equal to the current list skips the clear-and-copy
     * into recommendList. The refresh(lists) after the branch still runs on every success, so the
     * adapter always ends up holding the freshly parsed list.
     */
    public void loadTopList() {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getKanxiTopList");
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                List<SuperBean> lists = JsonUtil.parseResult(result, SuperBean.class).getDataList();
                if (stage == 2 && TrStatic.jsonEquals(recommendList, lists)) {
                    Logger.debug("数据相同哦");
                } else {
                    Logger.debug("数据不同哦");
                    recommendList.clear();
                    recommendList.addAll(lists);
                    adapter.refresh(recommendList);
                }
                adapter.refresh(lists);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
        setContentView(R.layout.activity_kanxi_info);
        setupWindow(this, false);
        // Set after setupWindow, before the adapter is built, because onBindItem passes
        // thisActivity to image loading.
        thisActivity = this;

        RecyclerView rv_recommend_book = findViewById(R.id.rv_recommend_book);
        rv_recommend_book.setItemAnimator(new DefaultItemAnimator());
        rv_recommend_book.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        // Constructed over recommendList, the same list that loadTopList clears and refills.
        adapter = new BaseRecyclerAdapter<SuperBean>(recommendList) {
            @Override
            protected int getLayoutId(SuperBean bookItem) {
                return R.layout.grid_item_bookcase_book;
            }

            @Override
            protected void onBindItem(final SmartViewHolder holder, List<SuperBean> data, SuperBean bookItem, int position, int itemType) {
                holder.setText(R.id.tv_title, bookItem.getName());
                holder.loadImage(R.id.iv_cover, bookItem.getCoverImg(), thisActivity).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        };
        rv_recommend_book.setAdapter(adapter);
        // The two requests run independently, so the header and the grid can fill in either order.
        loadDetail();

        loadTopList();

        fl_add_bookcase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuperBean book = selectedBook;

            }
        });

        // bookDetail is set only after a detail response with data, so a tap before that passes
        // null to openFrameActivity.
        fl_open_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrStatic.openFrameActivity(bookDetail);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }



}
