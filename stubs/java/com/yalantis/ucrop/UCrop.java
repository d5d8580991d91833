// Stand-in for uCrop's UCrop request (io.github.lucksiege:ucrop, not on Maven Central). There is no crop screen: the whole source
// image is copied to the destination and the result goes back to the fragment as uCrop's would, with the
// output Uri and size under the keys PictureSelector reads.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.config.CustomIntentKey;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {
    private final Uri source;
    private final Uri destination;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    /** dataSource: the paths of all images picked for cropping; a request handles its source image alone. */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    /** The crop screen's image loader; with no crop screen nothing is loaded through it. */
    public UCrop setImageEngine(UCropImageEngine imageEngine) {
        return this;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Intent data = new Intent();
            int resultCode;
            try (InputStream in = context.getContentResolver().openInputStream(source);
                 OutputStream out = context.getContentResolver().openOutputStream(destination)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                try (InputStream copied = context.getContentResolver().openInputStream(destination)) {
                    BitmapFactory.decodeStream(copied, null, bounds);
                }
                data.putExtra(CustomIntentKey.EXTRA_OUTPUT_URI, destination);
                data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, bounds.outWidth);
                data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, bounds.outHeight);
                data.putExtra(Crop.EXTRA_OUTPUT_OFFSET_X, 0);
                data.putExtra(Crop.EXTRA_OUTPUT_OFFSET_Y, 0);
                data.putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, bounds.outHeight > 0 ? (float) bounds.outWidth / bounds.outHeight : 0f);
                resultCode = Activity.RESULT_OK;
            } catch (Exception e) {
                data.putExtra(Crop.EXTRA_ERROR, e);
                resultCode = Crop.RESULT_CROP_ERROR;
            }
            final int code = resultCode;
            main.post(() -> {
                if (fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, code, data);
                }
            });
        }).start();
    }
}
