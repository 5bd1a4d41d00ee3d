package demo.pixlpark.mylibrary;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import demo.pixlpark.mylibrary.Models.docs_photos.photo.Print;

/**
 * Loads pictures (links, resources, local files) into ImageViews through Glide. The print
 * variants first size the ImageView to the print's proportion with ImageCalculater.
 */
public class PhotoLoader {

    public static void loadUriImageWithPlaceHolder(Uri uri, ImageView imageView, int placeholderRes) {
        // The same picture serves as placeholder and error, so a failed load looks like one still
        // loading.
        Glide.with(imageView)
                .load(uri)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .into(imageView);
    }

    public static void loadUriImageWithoutPlaceHolder(Uri uri, ImageView imageView) {
        Glide.with(imageView)
                .load(uri)
                .into(imageView);
    }

    public static void loadUriResImage(int res, ImageView imageView, int errorRes) {
        Glide.with(imageView)
                .load(res)
                .error(errorRes)
                .into(imageView);
    }

    /**
     * Sizes the view for the print at the given width, then decodes the file at width x height
     * (the view's own size when either is not positive).
     */
    public static void loadImage(File file, ImageView imageView, int width, int height, Print print) {
        // The view is sized first, so Glide measures the print's proportion and not the old size.
        new ImageCalculater().calculateSize(print, width, imageView);
        RequestBuilder<Drawable> request = fileRequest(file, imageView);
        // With a width of 500 and a height of 0, no override applies and Glide decodes at the
        // view's measured size.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }

    public static void loadImage(File file, Print print, ImageView imageView, double width) {
        // No override is set here, so Glide always decodes at the view's size.
        new ImageCalculater().calculateSize(print, width, imageView);
        fileRequest(file, imageView).into(imageView);
    }

    /**
     * A thumbnail is rewritten under the same name after a crop, so the file's modification time
     * keys Glide's cache.
     */
    private static RequestBuilder<Drawable> fileRequest(File file, ImageView imageView) {
        // A missing file gives lastModified 0, and a rewrite within the file system's time
        // granularity keeps the old cache entry.
        return Glide.with(imageView)
                .load(file)
                .signature(new ObjectKey(file.lastModified()));
    }
}
