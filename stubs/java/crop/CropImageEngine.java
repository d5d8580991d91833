// Stand-in for uCrop's UCropImageEngine (io.github.lucksiege:ucrop): how the crop screen loads its images.
package crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public interface CropImageEngine {

    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnBitmapLoaded call);

    interface OnBitmapLoaded {
        void onLoaded(Bitmap bitmap);
    }
}
