package com.obrania.youxibaike;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import base.BaseActivity;

import com.allen.library.SuperTextView;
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
 * Paged list of category items. The page a response was requested for decides whether it replaces
 * the list (page 1) or is appended to it (later pages).
 */
public class CategoryListActivity extends BaseActivity {
	private BaseRecyclerAdapter<LunBoItemBean> adapter;

	List<LunBoItemBean> items = new ArrayList<LunBoItemBean>();

	SmartRefreshLayout refreshLayout;
	private boolean noMoreData = false;
	private int pageIndex = 1;
	long maxId;

	public MusicListHelper musicPlayer;
	private String title;

	/**
	 * Copies the service's playing position into the music controller, once one is set.
	 */
	@Override
	public void onPlayPositionChanged(Context context, int position) {
		if (musicPlayer != null) musicPlayer.setPlayingPosition(position);
	}

	/**
	 * An empty page sets noMoreData, which the next load-more reads. Page 1 clears items and hands
	 * the whole list to the adapter. Later pages append to items but pass only the new entities to
	 * loadMore. The branch reads the page the request was sent for, not the field pageIndex.
	 */
	public void handleListResponse(String result, int page) {
		List<LunBoItemBean> entities = JsonUtil.parseResult(result, LunBoItemBean.class).getDataList();
		if(entities.size()==0){
			noMoreData = true;
		}
		if (page == 1) {
			items.clear();
			items.addAll(entities);
			adapter.refresh(items);
		} else {
			items.addAll(entities);
			adapter.loadMore(entities);
		}
	}

	/**
	 * Fetches one page of categories. Responses with stage 1 are handled only when the page is 1,
	 * and every other stage is handled for any page.
	 */
	public void loadPage(final int page) {
		RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/getCategoryList");
		params.addQueryStringParameter("page", page + "");
		TrStatic.requestGet(params, new TrStatic.XCallBack() {
			@Override
			public void onSuccess(String result, int stage) {
				// stage 1 is only applied to the first page
				if (stage == 1) {
					if (page == 1) {
						handleListResponse(result, page);
					}
				} else {
					handleListResponse(result, page);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (page == pageIndex && page > 1) pageIndex--;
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mp3_xima);
		setupWindow(this, true);
		title = extras.getString("title");

		Toolbar toolbar = findViewById(R.id.toolbar);
		if (title != null) {
			toolbar.setTitle(title);
		}
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WrapRecyclerView recyclerView = findViewById(R.id.musiclist_recyclerview);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
		adapter = new BaseRecyclerAdapter<LunBoItemBean>(items) {
			@Override
			protected int getLayoutId(LunBoItemBean item) {
				return R.layout.users_item;
			}

			@Override
			protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> data, LunBoItemBean item, int position, int itemType) {
				TrStatic.bindBannerClick(holder,item);
				holder.loadImage(R.id.title_img, item.getCoverImg(),thisActivity);
				holder.setText(R.id.item_title, item.getTitle());
				holder.setText(R.id.intro, item.getTitle());
				SuperTextView superTextView = holder.findView(R.id.guanzhu);
				superTextView.setVisibility(View.GONE);
			}
		};
		recyclerView.setAdapter(adapter);
		refreshLayout = findViewById(R.id.musiclist_refreshlayout);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(final RefreshLayout layout) {
				// Posting with 0 delay moves the increment and request out of the callback onto a
				// later pass of the view's message queue. pageIndex goes up before the request, so
				// the first load-more asks for page 2.
				layout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(noMoreData){
							layout.finishLoadMoreWithNoMoreData();
							return;
						}
						pageIndex++;
						loadPage(pageIndex);
						layout.finishLoadMore();
					}
				}, 0);//延时0s执行
			}

			@Override
			public void onRefresh(final RefreshLayout refreshLayout) {
				// Resetting to 1 before loading makes handleListResponse clear and replace the
				// list rather than append; a refreshed list may have more pages again.
				pageIndex = 1;
				noMoreData = false;
				loadPage(pageIndex);
				maxId = 999999999;
				refreshLayout.setNoMoreData(false);
			}
		});

		// Initial load. pageIndex is still 1 here, so the first response replaces the list.
		loadPage(1);
	}


	@Override
	protected void onDestroy() {

		Logger.debug("子类销毁");

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Any exception while syncing the play position is dropped, so super.onResume() is still
		// reached.
		try {
			if (musicService != null) {
				musicPlayer.setPlayingPosition(musicService.getCurrentPosition());
			}
		} catch (Exception e) {
		}
		super.onResume();
	}


}
