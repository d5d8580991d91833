/*
 * Shows the detail of one photo post. buildView inflates the detail card and a banner as list
 * headers, prepares a staggered photo grid whose taps open an image viewer, and then calls
 * loadPhoto. loadPhoto fetches getPhotoDetail for the page id and mId and fills the avatar,
 * nickname, summary and relative time. It then picks a display from the post's stype: 1 shows a
 * video cover that opens BigVideoActivity, and 3 or 4 shows the photo grid sized to the number of
 * photos. The photos field is replaced with the response's list and read again on each tap, so the
 * viewer shows the last loaded photos.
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
import com.example.threelibrary.util.DateFormatter;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TimeUtils;
import com.example.threelibrary.util.TrStatic;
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

public class PhotoDetailPage extends BasePage {
	private final String logTag = "VideoPlayActivity";
	private String pageTitle = null;
	private RelativeLayout rootLayout = null;

	public PhotoDetailPage(Activity act, PageParams pageParams) {
		super(act, pageParams);
	}


	/**
	 * Sends the page id and mId as query values to the getPhotoDetail endpoint.
	 */
	public void loadPhoto(){
		RequestParams params = TrStatic.buildRequestParams(TrStatic.webApiRoot + "/getPhotoDetail");
		params.addQueryStringParameter("id", id+"");
		params.addQueryStringParameter("mId", mId+"");
		// An empty mId only shows a toast, and the request is still sent.
		if(StringUtils.isEmpty(mId)){
			TrStatic.showToastMessage("m 为空，请检查");
		}
		loadingView.show();
		TrStatic.requestGet(params, new TrStatic.XCallBack() {
			@Override
			public void onSuccess(String result, int stage) {
				// This endpoint returns a single object rather than a list, and none for an id it
				// does not know.
				SquareBean square = JsonUtil.parseResult(result, SquareBean.class).getData();
				// A response with no object leaves the page untouched apart from the loading view,
				// which onFinished dismisses.
				if (square == null) {
					return;
				}
				// The fallback avatar is stored before the header image loads, so a post without
				// an avatar still shows that image.
				if (StringUtils.isEmpty(square.getAvatar())) {
					square.setAvatar("https://imgsa.baidu.com/forum/pic/item/58ebc8096b63f624f755730b8a44ebf81b4ca3a7.jpg");
				}
				// The summary block appears only when there is summary text.
				if (!StringUtils.isEmpty(square.getSummary())) {
					detailView.findViewById(R.id.content_wrap).setVisibility(View.VISIBLE);
					((TextView) detailView.findViewById(R.id.content)).setText(square.getSummary());
				}
				TrStatic.loadImageWithDefaultPlaceholder(detailView.findViewById(R.id.header), square.getAvatar());
				((TextView) detailView.findViewById(R.id.name)).setText(square.getNickname());
				
				// The creation time goes through a date string into relative wording. A
				// ParseException leaves the time view's text as it was.
				String dateTime = TimeUtils.toDateString(square.getCreateTime()+"");
				try {
					String friendlyTime = DateFormatter.toFriendlyTime(dateTime);
					((TextView)detailView.findViewById(R.id.time)).setText(friendlyTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// photos now points at the response's list. The adapter sees it only through
				// refresh below, and the image viewer picks it up on its next tap.
				photos = square.getPhotos();
				// stype chooses the media block. Any value other than 1, 3 or 4 leaves both the
				// video and image blocks at their layout visibility.
				if (square.getStype() == 1) {
					detailView.findViewById(R.id.zuopin_wrap).setVisibility(View.VISIBLE);
					TrStatic.loadImageWithDefaultPlaceholder(detailView.findViewById(R.id.video),square.getCover());
					// Tapping the cover opens BigVideoActivity, passing a fixed title and the
					// post's video URL in the extras bundle. The URL is read from the bean when
					// the tap happens.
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
					// The column count follows the photo count: 1 photo gives 1 column, 2 or 4
					// photos give 2, and any other count gives 3. For example, 4 photos form a 2
					// by 2 block, and 5 photos lay out as 3 then 2.
					int col = photos.size() == 1 ? 1 : (photos.size() == 2 || photos.size() == 4 ? 2 : 3);
					// A new layout manager replaces the three-column one set in buildView, so the
					// grid adopts the computed width.
					photoList.setLayoutManager(new StaggeredGridLayoutManager(col,StaggeredGridLayoutManager.VERTICAL));
					// refresh gives the adapter the new list; until then it still holds the list
					// passed at construction.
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
				// onFinished runs after every outcome, so this pairs with loadingView.show() whether
				// the request succeeds or not.
				loadingView.dismiss();
			}
		});
	}

	/**
	 * The card is inflated and added as the first header, then the banner is added after it. The
	 * grid inside the card is configured and its adapter attached before loadPhoto, because the
	 * response callback uses detailView, photoList and photoAdapter.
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
		// Every item uses the same image layout. The model is cast to Photo on both the layout and
		// bind paths, so the list must contain only Photo objects.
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
				// Turning off recycling keeps this holder's image view bound to one photo while
				// the viewer holds it as its source view.
				holder.setIsRecyclable(false);
				holder.loadImage(R.id.image, model.getImgUrl(), activity)
						.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.findView(R.id.image).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CustomImageViewerPopup imageViewer=new CustomImageViewerPopup(activity);
						// The viewer takes the photos field as it is when tapped, not the list the
						// adapter was built with.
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
								// Called as the viewer pages to pos. The item's parent list is
								// used, or photoList if the holder has been detached. No photos
								// means no source view. Otherwise the child at index pos becomes
								// the animation target; for example, showing the second image uses
								// child 1, and updatePosition syncs the viewer to pos.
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
		loadPhoto();
	}



	private BaseRecyclerAdapter photoAdapter;
	List photos = new ArrayList();
	RecyclerView photoList;

	public String memberId;

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
