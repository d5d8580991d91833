package com.obrania.youxibaike;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import base.BaseActivity;

import ca.f_2;

import com.allen.library.SuperTextView;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import ea.h_2;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import music.MusicController;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import recycler.BaseRecyclerAdapter;
import recycler.RecyclerViewHolder;

/**
 * Paged list of category items. The field pageIndex decides whether a response replaces the list
 * (page 1) or is appended to it (later pages).
 */
public class CategoryListActivity extends BaseActivity {
	private BaseRecyclerAdapter<LunBoItemBean> adapter;

	List<LunBoItemBean> items = new ArrayList<LunBoItemBean>();

	SmartRefreshLayout refreshLayout;
	private boolean noMoreData = false;
	private int pageIndex = 1;
	long maxId;

	public MusicController musicPlayer;
	private String title;

	/**
	 * Copies the service's playing position into the music controller. musicPlayer must be set
	 * before the first call.
	 */
	@Override
	public void onPlayPositionChanged(Context context, int position) {
		musicPlayer.setPlayingPosition(position);
	}

	/**
	 * An empty page sets noMoreData, which the next load-more reads. Page 1 clears items and hands
	 * the whole list to the adapter. Later pages append to items but pass only the new entities to
	 * addData. The branch reads the field pageIndex, not the page the request was sent for.
	 */
	public void handleListResponse(String result) {
		List<LunBoItemBean> entities = JsonUtil.parseList(result, LunBoItemBean.class).getDataList();
		if(entities.size()==0){
			noMoreData = true;
		}
		if (pageIndex == 1) {
			items.clear();
			items.addAll(entities);
			adapter.setData(items);
			int size = entities.size();
		} else {
			items.addAll(entities);
			adapter.addData(entities);
		}
	}

	/**
	 * Fetches one page of categories. Responses with method 1 are handled only when the page is 1,
	 * and every other method is handled for any page.
	 */
	public void loadPage(final int page) {
		RequestParams params = TrStatic.createParams("/getCategoryList");
		params.addQueryStringParameter("page", page + "");
		TrStatic.sendRequest(params, new TrStatic.RequestCallback() {
			@Override
			public void onSuccess(String result, int method) {
				// source 1 is only applied to the first page
				if (method == 1) {
					if (page == 1) {
						handleListResponse(result);
					}
				} else {
					handleListResponse(result);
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
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mp3_xima);
		initMusicActivity(this, true);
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
			protected void bindItem(RecyclerViewHolder holder, LunBoItemBean item, int position, int itemType) {
				TrStatic.bindItemClick(holder,item);
				holder.setImage(R.id.title_img, item.getCoverImg(),thisActivity);
				holder.setText(R.id.item_title, item.getTitle());
				holder.setText(R.id.intro, item.getTitle());
				SuperTextView superTextView = holder.findView(R.id.guanzhu);
				superTextView.setVisibility(View.GONE);
			}
		};
		recyclerView.setAdapter(adapter);
		refreshLayout = findViewById(R.id.musiclist_refreshlayout);
		refreshLayout.d(new h_2() {
			@Override
			public void o(final f_2 layout) {
				// Posting with 0 delay moves the increment and request out of the callback onto a
				// later pass of the view's message queue. pageIndex goes up before the request, so
				// the first load-more asks for page 2.
				layout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(noMoreData){
							layout.f();
						}
						pageIndex++;
						loadPage(pageIndex);
						layout.b();
					}
				}, 0);//延时0s执行
			}

			@Override
			public void s(final f_2 refreshLayout) {
				// Resetting to 1 before loading makes handleListResponse clear and replace the
				// list rather than append.
				pageIndex = 1;
				loadPage(pageIndex);
				maxId = 999999999;
				refreshLayout.a(false);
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
				musicPlayer.setPlayingPosition(musicService.getPlayingPosition());
			}
		} catch (Exception e) {
		}
		super.onResume();
	}


}
