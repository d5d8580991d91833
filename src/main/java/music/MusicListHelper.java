/*
 * Paged track list tied to a host activity's views. The constructor finds the recycler and refresh
 * layout, wires the adapter and the pull listeners, and load starts at page one. Page one replaces
 * the rows and re-enables load-more, later pages append, and a short page stops paging. A row tap
 * sends all loaded URLs with the tapped index to the music service. setPlayingPosition redraws the
 * rows so only the marked one shows its indicator, and subclasses hear about each page through
 * onCallBack.
 */
package music;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.CommenCallBackBean;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.service.BaseMusicService;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.obrania.youxibaike.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * The music list of a screen laid out with activity_mp3_xima: loads the tracks of one category
 * from /musicList, 20 a page, into musiclist_recyclerview (pull up for the next page, pull down
 * to reload), plays the tapped track through the music service and marks the playing row.
 */
public abstract class MusicListHelper {
    /**
     * Page length expected from the server. A page with fewer items, for example 7, is treated as
     * the last.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * May be null; play then falls back to the host activity's musicService.
     */
    private final BaseMusicService musicService;
    private final Activity activity;
    private final String category;
    private final int fun;
    private final String mId;
    private final int musicType;
    private final List<LunBoItemBean> tracks = new ArrayList<>();
    private final BaseRecyclerAdapter<LunBoItemBean> adapter;
    private final RefreshLayout refreshLayout;
    /**
     * The last requested page. onLoadMore raises it before sending, so it has already advanced if
     * that request then fails.
     */
    private int page = 1;
    /**
     * -1 matches no row, so no playing marker is shown.
     */
    private int playingPosition = -1;

    public MusicListHelper(BaseMusicService musicService, Activity activity, String category, int fun, String mId, int musicType) {
        this.musicService = musicService;
        this.activity = activity;
        this.category = category;
        this.fun = fun;
        this.mId = mId;
        this.musicType = musicType;
        // The activity's layout must already be set, since both views are looked up here.
        RecyclerView recyclerView = activity.findViewById(R.id.musiclist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new BaseRecyclerAdapter<LunBoItemBean>(tracks) {
            @Override
            protected int getLayoutId(LunBoItemBean item) {
                return R.layout.item_music;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> data, LunBoItemBean item, final int position, int viewType) {
                holder.setText(R.id.music_title, item.getTitle());
                // The cover is loaded only when the track has one.
                if (item.getCoverImg() != null) {
                    holder.loadImage(R.id.music_img, item.getCoverImg(), MusicListHelper.this.activity);
                }
                // Each bind compares its position with playingPosition, which is why
                // setPlayingPosition redraws every row.
                boolean playing = position == playingPosition;
                holder.itemView.setSelected(playing);
                holder.findView(R.id.music_playing).setVisibility(playing ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time as the start index.
                        play(position);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout = activity.findViewById(R.id.musiclist_refreshlayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-down starts over at page 1, which replaces the list.
                page = 1;
                request(page);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // For example, after pages 1 and 2 a pull-up requests page 3 and appends it.
                page = page + 1;
                request(page);
            }
        });
    }

    /**
     * Told after each page of tracks has been shown.
     */
    protected abstract void onCallBack(CommenCallBackBean bean);

    /**
     * Loads the first page.
     */
    public void load() {
        page = 1;
        request(page);
    }

    /**
     * Marks the row at position as the one playing (-1: none).
     */
    public void setPlayingPosition(int position) {
        playingPosition = position;
        adapter.notifyDataSetChanged();
    }

    /**
     * requestPage is captured, so the callback still knows whether to replace or append if page
     * has changed since the request was sent.
     */
    private void request(final int requestPage) {
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiBaseUrl + "/musicList");
        params.addQueryStringParameter("category", category);
        params.addQueryStringParameter("page", "" + requestPage);
        params.addQueryStringParameter("fun", "" + fun);
        params.addQueryStringParameter("mId", mId);
        params.addQueryStringParameter("musicType", "" + musicType);
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                // A cached answer (stage 1) is shown for the first page only; the network one follows.
                if (stage == 1 && requestPage != 1) {
                    return;
                }
                List<LunBoItemBean> list = JsonUtil.parseResult(result, LunBoItemBean.class).getDataList();
                if (requestPage == 1) {
                    tracks.clear();
                    tracks.addAll(list);
                    adapter.refresh(tracks);
                    // Re-enables load-more, which an earlier short page may have switched off.
                    refreshLayout.setNoMoreData(false);
                } else {
                    tracks.addAll(list);
                    // tracks gets the new items too, so play builds URLs from every loaded row.
                    adapter.loadMore(list);
                }
                // For example, 20 items keeps load-more on, while 12 marks the end.
                if (list.size() < PAGE_SIZE) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // A fresh empty bean; it carries nothing from this response.
                onCallBack(new CommenCallBackBean());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Both animations are stopped, whichever gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Plays the tracks from position on through the music service, which then reports the
     * position back to the screen (DActivity.onPlayPositionChanged).
     */
    private void play(int position) {
        // The fallback casts the host to DActivity, so a host of any other type fails here when no
        // service was passed.
        BaseMusicService service = musicService != null ? musicService : ((DActivity) activity).musicService;
        List<String> urls = new ArrayList<>();
        // URLs are added in list order, so position points at the same track inside the service.
        for (LunBoItemBean track : tracks) {
            urls.add(track.getUrl());
        }
        service.play(urls, position);
    }
}
