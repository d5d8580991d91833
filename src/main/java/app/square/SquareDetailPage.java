/*
 * Shows the detail of one square post. buildView inflates the detail card and a banner as list
 * headers, prepares a staggered photo grid whose taps open an image viewer, and starts loadDetail.
 * loadDetail fetches squareDetail for the page id and mId and takes the first entry of the
 * returned list. It fills the card, passes a text description built by describe to
 * TrStatic.bindReadListener, and for userType "6" makes the avatar and name open the author's
 * page. Photos come from the post's sImages URLs, or from its photos list when those give none.
 * stype then selects a video cover (1) or the photo grid (3 or 4).
 */
package app.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.DateFormatter;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TimeUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.UserNavigator;
import com.example.threelibrary.util.UtilBaseHelper;
import com.example.threelibrary.video.BigVideoActivity;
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

public class SquareDetailPage extends BasePage {
	private final String logTag = "VideoPlayActivity";
	private String pageTitle = null;
	private RelativeLayout rootLayout = null;
	
	public SquareDetailPage(Activity act, PageParams pageParams) {
		super(act, pageParams);
	}

	public void onDetach() {

	}

	/**
	 * Sends the page id and mId to squareDetail. The loading view shown before the request is
	 * dismissed in onFinished.
	 */
	public void loadDetail(){
		RequestParams params = TrStatic.buildRequestParams(TrStatic.webApiRoot + "/squareDetail");
		params.addQueryStringParameter("id", id+"");
		params.addQueryStringParameter("mId", mId+"");
		// An empty mId raises a toast but does not cancel the request.
		if(StringUtils.isEmpty(mId)){
			TrStatic.showToastMessage("mId为空，请检查");
		}
		loadingView.show();
		TrStatic.requestGet(params, new TrStatic.XCallBack() {
			@Override
			public void onSuccess(String result, int stage) {
				// This endpoint answers with a list, and only its first entry is shown; a post it
				// does not know (no entry) leaves the page as it is.
				List<SquareBean> squares = JsonUtil.parseResult(result, SquareBean.class).getDataList();
				// A null or empty list leaves the card as inflated. Only index 0 is used even if
				// the server returns more entries.
				if (squares == null || squares.isEmpty()) {
					return;
				}
				SquareBean square = squares.get(0);
				// The description is built from the raw bean before the avatar fallback below,
				// which it does not use.
				describe(square);
				// The fallback avatar is written into the bean so the header image load further
				// down always has a URL when the post has none.
				if (StringUtils.isEmpty(square.getAvatar())) {
					square.setAvatar("https://imgsa.baidu.com/forum/pic/item/58ebc8096b63f624f755730b8a44ebf81b4ca3a7.jpg");
				}
				// The summary block becomes visible only for non-empty summary text.
				if (!StringUtils.isEmpty(square.getSummary())) {
					detailView.findViewById(R.id.content_wrap).setVisibility(View.VISIBLE);
					((TextView)detailView.findViewById(R.id.content)).setText(square.getSummary());
				}
				// Only when the global userType equals "6" do the avatar and nickname get click
				// handlers. Both open the author's page through a SuperBean that carries only the
				// post's uid.
				if(TrStatic.userType.equals("6")){
					detailView.findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SuperBean bean = new SuperBean();
							bean.setUuid(square.getUid());
							UserNavigator.openUserPage(bean);
						}
					});
					detailView.findViewById(R.id.name).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SuperBean bean = new SuperBean();
							bean.setUuid(square.getUid());
							UserNavigator.openUserPage(bean);
						}
					});
				}

				TrStatic.loadImageWithDefaultPlaceholder(detailView.findViewById(R.id.header), square.getAvatar());
				((TextView)detailView.findViewById(R.id.name)).setText(square.getNickname());
				
				// createTime is stringified, formatted as a date string and then turned into
				// relative wording. If parsing throws, the time view is left as it was and the
				// trace is printed.
				String dateTime = TimeUtils.toDateString(square.getCreateTime()+"");
				try {
					String friendlyTime = DateFormatter.toFriendlyTime(dateTime);
					((TextView)detailView.findViewById(R.id.time)).setText(friendlyTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The shared list is cleared, then replaced by a fresh list when sImages has
				// entries. Each URL goes through TrStatic.resolveUrl into a new Photo, so three
				// sImages give three Photo items.
				photos.clear();
				if(square.getSImages() != null && square.getSImages().size()>0){
					photos = new ArrayList();
					for(int i=0;i<square.getSImages().size();i++){
						Photo photo = new Photo();
						photo.setImgUrl(TrStatic.resolveUrl(square.getSImages().get(i)));
						photos.add(photo);
					}
				}
				// The post's own photos list is used only when sImages produced nothing.
				if(photos.size() == 0 && square.getPhotos() != null && square.getPhotos().size()>0){
					photos = square.getPhotos();
				}
				// stype picks the media block. Other values leave the video and image blocks at
				// their layout visibility.
				if (square.getStype() == 1) {
					detailView.findViewById(R.id.zuopin_wrap).setVisibility(View.VISIBLE);
					TrStatic.loadImageWithDefaultPlaceholder(detailView.findViewById(R.id.video),square.getCover());
					// A tap opens BigVideoActivity with a fixed title and the post's video URL in
					// the extras.
					detailView.findViewById(R.id.zuopin_wrap).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("title", "视频内容");
							bundle.putString("videoUrl", square.getVideo_url());
							intent.putExtras(bundle);
							intent.setClass(activity, BigVideoActivity.class);
							activity.startActivity(intent);
						}
					});

				} else if (square.getStype() == 3 || square.getStype() == 4) {
					detailView.findViewById(R.id.img_wrap).setVisibility(View.VISIBLE);
					// The column count depends on the photo count: 1 photo gives 1 column, 2 or 4
					// photos give 2, and anything else gives 3. For example, 4 photos form a 2 by
					// 2 grid and 6 photos form two rows of 3.
					int col = photos.size() == 1 ? 1 : (photos.size() == 2 || photos.size() == 4 ? 2 : 3);
					// A new layout manager replaces the three-column one from buildView so the
					// computed column count applies.
					photoList.setLayoutManager(new StaggeredGridLayoutManager(col,StaggeredGridLayoutManager.VERTICAL));
					// refresh gives the adapter the list chosen above, which may be a different
					// object from the one it was built with.
					photoAdapter.refresh(photos);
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
	 * The card goes in as the first header and the banner after it. The grid inside the card gets
	 * its animator, a three-column layout and its adapter before loadDetail runs, since the
	 * response callback writes into all of them.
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
		photoList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
		// A single image layout is used for every item. Models are cast to Photo when choosing the
		// layout and when binding, so only Photo objects may be in the list.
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
				// With recycling off, the holder's image view stays with this photo while the
				// viewer keeps it as the source view.
				holder.setIsRecyclable(false);
				holder.loadImage(R.id.image, model.getImgUrl(), activity)
						.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.findView(R.id.image).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CustomImageViewerPopup imageViewer=new CustomImageViewerPopup(activity);
						// The viewer reads the photos field when tapped, so it gets the list
						// chosen by the latest load. It opens at the tapped position.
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
								// Runs when the viewer pages to pos. It uses the item's parent
								// list, or photoList if the holder is detached. An empty photo
								// list clears the source view. Otherwise the child at index pos
								// becomes the target the viewer returns to; for example, paging to
								// the first image uses child 0.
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
						// The viewer is shown as a custom XPopup dialog.
						new XPopup.Builder(activity)
								.asCustom(imageViewer)
								.show();
					}
				});
			}
		};
		photoList.setAdapter(photoAdapter);
		loadDetail();
	}
	
	/**
	 * Builds one of three sentences, checked in order: summary plus at least one sImages entry,
	 * then summary plus a video URL, else the plain summary wording. For nickname A, summary hi
	 * and 2 images, the first branch gives a sentence containing A, the count 2 and hi. A post
	 * with both images and a video gets the image wording, because that branch is tested first.
	 * The text is then bound to detailView through TrStatic.bindReadListener.
	 */
	public void describe(SquareBean item) {
		String description = "";
		if (StringUtils.isNotEmpty(item.getSummary())
				&& item.getSImages() != null && item.getSImages().size() > 0) {
			description = item.getNickname() + "发布了一条文字内容和" + item.getSImages().size()
					+ "张图片," + "文字内容是:" + item.getSummary();
		} else if (StringUtils.isNotEmpty(item.getSummary())
				&& StringUtils.isNotEmpty(item.getVideo_url())) {
			description = item.getNickname() + "发布了一条文字内容和一个视频," + "文字内容是:"
					+ item.getSummary();
		} else {
			description = item.getNickname() + "发布了一条文字内容，内容是: " + item.getSummary();
		}
		TrStatic.bindReadListener( detailView, description);
	}

	/**
	 * Built in buildView and refreshed by loadDetail when stype is 3 or 4.
	 */
	private BaseRecyclerAdapter photoAdapter;
	/**
	 * Shared by the load callback, the adapter refresh and the image viewer. loadDetail may
	 * replace it with a new list object.
	 */
	List photos = new ArrayList();
	RecyclerView photoList;
}
