package com.obrania.youxibaike;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import q.a_2;

/**
 * Assigns the annotated view fields of KanxiInfoActivity by id, looked up under source. Each
 * string names the field it fills.
 */
public class KanxiInfoActivity_ViewBinding implements Unbinder {
  @UiThread
  public KanxiInfoActivity_ViewBinding(KanxiInfoActivity target, View source) {
    target.tv_title = a_2.c(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_author = a_2.c(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_describe = a_2.c(source, R.id.tv_describe, "field 'tv_describe'", TextView.class);
    target.fl_add_bookcase = a_2.c(source, R.id.fl_add_bookcase, "field 'fl_add_bookcase'", FrameLayout.class);
    target.fl_add_bookcased = a_2.c(source, R.id.fl_add_bookcased, "field 'fl_add_bookcased'", FrameLayout.class);
    target.fl_open_book = a_2.c(source, R.id.fl_open_book, "field 'fl_open_book'", FrameLayout.class);
    target.iv_cover = a_2.c(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
  }

}
