/*
 * Extends the library image viewer so that a list of Photo objects drives it. setImageUrls keeps
 * the photos in a list parallel to the library's urls, onCreate adds the delete button, and
 * deleteShownPhoto removes the same index from both lists. The two lists must keep the same length
 * and order, because the shown page's index picks both the Photo reported to the listener and the
 * url removed.
 */
package com.example.threelibrary.XPopup;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.threelibrary.model.Photo;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo viewer. Unless the photos are just previewed it carries a delete button that takes the photo
 * on screen out of the viewer and reports it to the PhotoDeleteListener.
 */
public class CustomImageViewerPopup extends ImageViewerPopupView {
    private List<Photo> photos = new ArrayList<>();
    private boolean justPreview;
    private PhotoDeleteListener photoDeleteListener;
    private TextView deleteView;

    public interface PhotoDeleteListener {
        void delPhoto(Photo photo, int position);
    }

    public CustomImageViewerPopup(Activity activity) {
        super(activity);
    }

    /** Takes a list of Photo and shows each by its image address. */
    @Override
    public ImageViewerPopupView setImageUrls(List<Object> urls) {
        photos = new ArrayList<>();
        List<Object> imageUrls = new ArrayList<>();
        if (urls != null) {
            for (Object item : urls) {
                // Every item must be a Photo; any other object makes this cast throw
                // ClassCastException.
                Photo photo = (Photo) item;
                photos.add(photo);
                imageUrls.add(photo.getImgUrl());
            }
        }
        return super.setImageUrls(imageUrls);
    }

    public void setJustPreview(boolean justPreview) {
        this.justPreview = justPreview;
    }

    public void setOnUpdateBackViewListener(PhotoDeleteListener listener) {
        this.photoDeleteListener = listener;
    }

    /** Called on a page change (the page is already in position): shows the delete button while photos remain. */
    public void updatePosition(ImageViewerPopupView popupView, int position) {
        if (deleteView != null) {
            // The button hides in preview mode or once no photos remain, so it never offers to
            // delete from an empty list.
            deleteView.setVisibility(justPreview || photos.isEmpty() ? GONE : VISIBLE);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        deleteView = new TextView(getContext());
        deleteView.setText("删除");
        deleteView.setTextColor(Color.WHITE);
        deleteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = XPopupUtils.dp2px(getContext(), 12);
        deleteView.setPadding(pad, pad, pad, pad);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.topMargin = XPopupUtils.dp2px(getContext(), 24);
        addView(deleteView, params);
        // justPreview is read when the popup is created, so setJustPreview has to be called before
        // the popup is shown for the first page to reflect it.
        deleteView.setVisibility(justPreview ? GONE : VISIBLE);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteShownPhoto();
            }
        });
    }

    private void deleteShownPhoto() {
        // position comes from the library viewer. Outside the list (e.g. -1) no photo matches, so
        // nothing is removed.
        if (position < 0 || position >= photos.size()) {
            return;
        }
        // The index is captured before removal. For example, with three photos and page 1 shown,
        // photos[1] and urls[1] are removed, 1 is reported, and the former photo 2 moves to index
        // 1.
        int index = position;
        Photo photo = photos.remove(index);
        urls.remove(index);
        if (photoDeleteListener != null) {
            photoDeleteListener.delPhoto(photo, index);
        }
        // With no photos left the viewer would have no page, so it closes. Otherwise
        // notifyImagesChanged rebuilds the pages from the shortened urls.
        if (photos.isEmpty()) {
            dismiss();
        } else {
            notifyImagesChanged();
        }
    }
}
