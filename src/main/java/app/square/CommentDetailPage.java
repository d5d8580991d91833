/*
 * Shows the detail of one discussion comment. buildView inflates the detail card and a banner and
 * adds both as list headers, sets up a three-column photo grid whose taps open a full-screen image
 * viewer, and then calls loadDiscuss. loadDiscuss requests the discussDetail endpoint with the
 * page id and memberId. On success it fills the card with the avatar, nickname, content and a
 * relative time. The card, grid, adapter and photo list are fields shared by both methods, so
 * setMemberId must be called before buildView for the member id to reach the request.
 */
package app.square;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.R;
import com.example.threelibrary.XPopup.CustomImageViewerPopup;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.util.DateFormatter;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TimeUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.UtilBaseHelper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import page.PageParams;
import ui.ViewHelper;

public class CommentDetailPage extends BasePage {
	private final String logTag = "VideoPlayActivity";
	private String pageTitle = null;
	private RelativeLayout rootLayout = null;

	public CommentDetailPage(Activity act, PageParams pageParams) {
		super(act, pageParams);
	}


	/**
	 * Sends the page id and memberId as query values, with memberId going out under the name mId.
	 */
	public void loadDiscuss(){
		RequestParams params = TrStatic.buildRequestParams(TrStatic.webApiRoot + "/discussDetail");
		params.addQueryStringParameter("id", id+"");
		params.addQueryStringParameter("mId", memberId+"");
		// An empty memberId only raises a toast; it does not stop the request that follows.
		if(StringUtils.isEmpty(memberId)){
			TrStatic.showToastMessage("m 为空，请检查");
		}
		loadingView.show();
		TrStatic.requestGet(params, new TrStatic.XCallBack() {
			@Override
			public void onSuccess(String result, int stage) {
				// This endpoint returns a single object rather than a list, and none for an id it
				// does not know.
				CommentBean  comment = JsonUtil.parseResult(result, CommentBean.class).getData();
				// With no parsed object the card keeps its inflated state, and onFinished still
				// dismisses the loading view.
				if (comment == null) {
					return;
				}
				// The fallback avatar is written into the bean before the header image loads
				// below, so a missing avatar still gives the header a URL to load.
				if (StringUtils.isEmpty(comment.getAvatar())) {
					comment.setAvatar("https://imgsa.baidu.com/forum/pic/item/58ebc8096b63f624f755730b8a44ebf81b4ca3a7.jpg");
				}
				// The content block is made visible and filled only when there is text; otherwise
				// it keeps the visibility set in the layout.
				if (!StringUtils.isEmpty(comment.getContent())) {
					detailView.findViewById(R.id.content_wrap).setVisibility(View.VISIBLE);
					((TextView) detailView.findViewById(R.id.content)).setText(comment.getContent());
				}
				TrStatic.loadImageWithDefaultPlaceholder(detailView.findViewById(R.id.header), comment.getAvatar());
				((TextView) detailView.findViewById(R.id.name)).setText(comment.getNickname());

				// createTime is turned into text by concatenation and formatted as a date string,
				// then converted to friendly relative text. If that conversion throws, the time
				// view keeps its previous text and only the stack trace is printed.
				String dateTime = TimeUtils.toDateString(comment.getCreateTime() + "");
				try {
					String friendlyTime = DateFormatter.toFriendlyTime(dateTime);
					((TextView) detailView.findViewById(R.id.time)).setText(friendlyTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable exception, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// onFinished runs after success, error or cancel, so this pairs with
				// loadingView.show() on every outcome.
				loadingView.dismiss();
			}
		});
	}

	/**
	 * The detail card is added as a header before the banner, so the card sits above it. The photo
	 * grid lives inside the card, which is why it is looked up on detailView after inflation. The
	 * request starts only after the adapter is attached, because the callback writes into these
	 * views.
	 */
	public void buildView() {
		detailView = LayoutInflater.from(context).inflate(R.layout.item_square_detail, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		detailView.setLayoutParams(params);
		ViewHelper.addHeader(detailView);

		View bannerView = LayoutInflater.from(context).inflate(R.layout.comment_item_banner, null);
		bannerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		ViewHelper.addHeader(bannerView);
		photoList = detailView.findViewById(R.id.recyclerView);
		photoList.setItemAnimator(new DefaultItemAnimator());
		// The grid starts with three vertical columns.
		photoList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
		// The adapter wraps the photos list held at this moment. getLayoutId and onBindItem cast
		// every model to Photo, so the list may hold only Photo objects.
		photoAdapter = new BaseRecyclerAdapter(photos) {//简单的数据绑定
			@Override
			protected int getLayoutId(Object object) {
				return getPhotoLayout((Photo)object );
			}

			@Override
			protected void onBindItem(SmartViewHolder holder, java.util.List data, Object model, int position, int viewType) {
				bindPhoto(holder,data, (Photo) model, position,viewType);
			}

			protected int getPhotoLayout(Photo item){
				return R.layout.fragment_square_imageview;
			}
			protected void bindPhoto(final SmartViewHolder holder,final List data, final Photo model, final int position,int viewType) {
				// The holder is kept out of recycling, so the image view handed to the viewer as
				// its source stays tied to this photo.
				holder.setIsRecyclable(false);
				holder.loadImage(R.id.image, model.getImgUrl(), activity)
						.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.findView(R.id.image).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CustomImageViewerPopup imageViewer=new CustomImageViewerPopup(activity);
						// The photos field is read when the tap happens, so the viewer gets the
						// list held at that moment. position opens the viewer on the tapped image.
						imageViewer.setImageUrls(photos);
						imageViewer.setSrcView(holder.findView(R.id.image),position);
						imageViewer.setXPopupImageLoader(new UtilBaseHelper());
						imageViewer.isShowSaveButton(false);
						imageViewer.isShowIndicator(false);
						imageViewer.setOnUpdateBackViewListener(new CustomImageViewerPopup.PhotoDeleteListener() {
							@Override
							public void delPhoto(Photo photo, int position) {

							}
						});
						imageViewer.setSrcViewUpdateListener(new OnSrcViewUpdateListener() {
							@Override
							public void onSrcViewUpdate(ImageViewerPopupView popupView, int pos) {
								// When the viewer moves to image pos, this finds the list holding
								// the items and falls back to photoList if the holder is detached.
								// With no photos it clears the source view. Otherwise the child at
								// index pos becomes the view the viewer returns to; for example,
								// paging to the third image uses child 2.
								ViewGroup recyclerView = (RecyclerView) holder.itemView.getParent();
								if (recyclerView == null) {
									recyclerView = photoList;
								}
								if(photos.size() == 0){
									popupView.updateSrcView(null);
									return;
								}
								if (recyclerView != null && recyclerView.getChildCount() > 0) {
									popupView.updateSrcView((ImageView) (recyclerView.getChildAt(pos)));
									imageViewer.updatePosition( popupView, pos);
								}
							}
						});
						// The configured viewer is shown as a custom XPopup dialog.
						new XPopup.Builder(activity)
								.asCustom(imageViewer)
								.show();
					}
				});
			}
		};
		photoList.setAdapter(photoAdapter);
		loadDiscuss();
	}

	private BaseRecyclerAdapter photoAdapter;
	List photos = new ArrayList();
	RecyclerView photoList;

	/**
	 * loadDiscuss reads this as the mId query value, so set it through setMemberId before
	 * buildView runs.
	 */
	public String memberId;

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
