package app.square;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.example.threelibrary.util.TrStatic;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.util.ArrayList;
import java.util.List;

import page.PageParams;
import ui.ViewHelper;

/**
 * Base of the detail pages a host screen shows for one post: it keeps the host activity, the id
 * and mId from the page params, a loading spinner, and the header views the page adds through
 * ViewHelper.addHeader while it builds its view (the host shows them above its list).
 */
public class BasePage {
	protected Activity activity;
	protected Context context;
	protected int id;
	protected String mId;
	protected LoadingPopupView loadingView;
	protected View detailView;
	public final List<View> headers = new ArrayList<>();

	public BasePage(Activity activity, PageParams pageParams) {
		this.activity = activity;
		this.context = activity;
		this.id = pageParams.id;
		this.mId = pageParams.mId;
		loadingView = TrStatic.createLoading(activity);
		ViewHelper.headers = headers;
	}

	/**
	 * Called by the host when it stops showing the page.
	 */
	public void onDetach() {
		loadingView.dismiss();
	}
}
