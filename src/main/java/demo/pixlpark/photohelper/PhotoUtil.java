package demo.pixlpark.photohelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import demo.pixlpark.mylibrary.FileUtils;
import demo.pixlpark.mylibrary.Models.docs_photos.photo.Print;
import demo.pixlpark.mylibrary.MyConsts;

/**
 * Copies picked pictures into the app's folder and writes their JPEG thumbnails.
 */
public class PhotoUtil {
    private static final String LOG_TAG = "PhotoUtil";

    /**
     * Copies the content behind the uri into the app's folder under fileName and returns the new
     * file's path, or null when the content cannot be read or written.
     */
    public static String copy(Uri uri, String fileName, Context context) {
        if (uri == null || fileName == null) {
            return null;
        }
        File dir = new File(new FileUtils(context).getPath_program());
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            Log.e(LOG_TAG, "copy " + uri + " " + e);
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Writes a JPEG thumbnail of the picture at filePath beside it, at most MyConsts.thumbВысота
     * pixels on its longer side, and sets its path on the print. sampleSize is the decoding
     * step (2 reads every second pixel); it is lowered when it would make the picture smaller
     * than the thumbnail. isCrop: the picture is the print's cropped file, so the path goes to
     * the crop thumbnail and its orientation to the crop flag; otherwise to the plain thumbnail,
     * with the source's orientation and proportion.
     */
    public static void createMiniPhoto(int sampleSize, String filePath, Print print, boolean isCrop) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            Log.e(LOG_TAG, "createMiniPhoto not a picture " + filePath);
            return;
        }
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int step = Math.max(1, sampleSize);
        while (step > 1 && longSide / step < MyConsts.thumbВысота) {
            step /= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = step;
        Bitmap source = BitmapFactory.decodeFile(filePath, options);
        if (source == null) {
            Log.e(LOG_TAG, "createMiniPhoto cannot decode " + filePath);
            return;
        }
        Bitmap thumb = source;
        int sourceLongSide = Math.max(source.getWidth(), source.getHeight());
        if (sourceLongSide > MyConsts.thumbВысота) {
            double scale = (double) MyConsts.thumbВысота / sourceLongSide;
            thumb = Bitmap.createScaledBitmap(source,
                    Math.max(1, (int) Math.round(source.getWidth() * scale)),
                    Math.max(1, (int) Math.round(source.getHeight() * scale)), true);
        }

        String thumbPath = thumbPath(filePath);
        try (OutputStream out = new FileOutputStream(thumbPath)) {
            thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(LOG_TAG, "createMiniPhoto " + thumbPath + " " + e);
            return;
        }

        boolean vertical = bounds.outHeight > bounds.outWidth;
        if (isCrop) {
            print.setПутьКФайлуCropThumb(thumbPath);
            print.setVerticalThumbCrop(vertical);
        } else {
            print.setПутьКфайлуThumb(thumbPath);
            print.setThumbВертикальный(vertical);
            print.setSourceProportionCoeficient((double) bounds.outWidth / bounds.outHeight);
        }
    }

    /**
     * "dir/a.png" gives "dir/a-thumb.jpg".
     */
    private static String thumbPath(String filePath) {
        int slash = filePath.lastIndexOf('/');
        int dot = filePath.lastIndexOf('.');
        String base = dot > slash ? filePath.substring(0, dot) : filePath;
        return base + "-thumb.jpg";
    }
}
