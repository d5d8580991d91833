package app.square;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.example.threelibrary.DActivity;

import page.PageParams;

/**
 * Shows one detail page with its headers one under the other. Extras: "page" ("square", "photo" or
 * "comment"; square when missing), "id" (int) and "mId" of the post, "memberId" for a comment.
 */
public class PageHostActivity extends DActivity {
	private BasePage page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PageParams params = new PageParams();
		params.id = getIntent().getIntExtra("id", 0);
		params.mId = mId;
		String name = getIntent().getStringExtra("page");
		if ("comment".equals(name)) {
			CommentDetailPage comment = new CommentDetailPage(this, params);
			comment.setMemberId(getIntent().getStringExtra("memberId"));
			comment.buildView();
			page = comment;
		} else if ("photo".equals(name)) {
			PhotoDetailPage photo = new PhotoDetailPage(this, params);
			photo.buildView();
			page = photo;
		} else {
			SquareDetailPage square = new SquareDetailPage(this, params);
			square.buildView();
			page = square;
		}
		LinearLayout headers = new LinearLayout(this);
		headers.setOrientation(LinearLayout.VERTICAL);
		for (View header : page.headers) {
			headers.addView(header);
		}
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(headers);
		setContentView(scrollView);
	}

	@Override
	protected void onDestroy() {
		page.onDetach();
		super.onDestroy();
	}
}
