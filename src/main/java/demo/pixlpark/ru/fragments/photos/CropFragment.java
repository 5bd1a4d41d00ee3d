package demo.pixlpark.ru.fragments.photos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import demo.pixlpark.mylibrary.BaseFragment;
import demo.pixlpark.mylibrary.FileUtils;
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.config.localization.photo_editor.PhotoEditor;
import demo.pixlpark.mylibrary.Models.docs_photos.photo.PhotoEditorSettings;
import demo.pixlpark.mylibrary.Models.docs_photos.photo.Print;
import demo.pixlpark.mylibrary.MyConsts;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.photohelper.PhotoUtil;
import demo.pixlpark.ru.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crop screen of the print that Settings.getUUIDChosenPhoto() names in Settings.getPhotoPrints():
 * the picture under a frame of the product's proportion (lying as the picture lies), moved with
 * one finger, zoomed with two, turned by quarter turns. The picture always covers the frame.
 * Confirm writes the crop into the print and sets Lib0.step (42 while a cart item is edited, else
 * 41); PhotoFrag reads it back on resume. Cancel and Back return without change.
 */
public class CropFragment extends BaseFragment {
    private static final String LOG_TAG = "CropFragment";
    /** The picture is decoded with its longer side at most this long. */
    private static final int MAX_SIDE = 2048;

    private ImageView imageView;
    private View frameView;
    private Print print;
    private Bitmap bitmap;
    /** The file's pixel size; the decoded bitmap may be smaller. */
    private int fileWidth, fileHeight;
    /** Maps the bitmap into the image view; the frame is in the same (view) coordinates. */
    private final Matrix matrix = new Matrix();
    private RectF frame;
    private int angle = 0;
    private boolean dragging;
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crop_fragment, container, false);
        PhotoEditor labels = Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor();
        Button cancel = view.findViewById(R.id.cropCancel);
        cancel.setText(labels.getCancel());
        cancel.setOnClickListener(v -> close());
        Button rotate = view.findViewById(R.id.cropRotate);
        rotate.setText(labels.getRotateCrop());
        rotate.setOnClickListener(v -> rotate());
        Button ok = view.findViewById(R.id.cropOk);
        ok.setText(labels.getCropOk());
        ok.setOnClickListener(v -> confirm());

        // When several prints carry the chosen uuid, the last one is used.
        for (Print p : Settings.getInstance().getPhotoPrints()) {
            if (p.getUuid().equals(Settings.getInstance().getUUIDChosenPhoto())) {
                print = p;
            }
        }
        bitmap = decode(print.getFilePath());
        imageView = view.findViewById(R.id.cropImage);
        imageView.setImageBitmap(bitmap);
        frameView = view.findViewById(R.id.cropFrame);

        // the frame and the picture's place need the area's size
        view.findViewById(R.id.cropArea).addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Runs setUp only once the area has a non-zero size; posted so it runs after this
            // layout pass, as setUp itself changes the frame's layout params.
            if (frame == null && right > left && bottom > top) {
                v.post(() -> setUp(v.getWidth(), v.getHeight()));
            }
        });

        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A pinch may shrink the picture inside the frame; keepFrameCovered zooms it back.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
        imageView.setOnTouchListener((v, event) -> {
            // Touches before setUp are swallowed.
            if (frame == null) {
                return true;
            }
            scaleDetector.onTouchEvent(event);
            // Moves only when the previous event was also a one-finger move, so lastX and lastY
            // belong to the same finger.
            if (dragging && event.getPointerCount() == 1 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                keepFrameCovered();
            }
            // a drag goes on only with one finger, so the end of a pinch does not jump
            dragging = event.getPointerCount() == 1 && event.getActionMasked() != MotionEvent.ACTION_UP;
            // Kept on every event, so the next move measures from here.
            lastX = event.getX();
            lastY = event.getY();
            return true;
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        appBarLayoutVisible(false);
        bottomMenuVisible(false);
    }

    /** Decodes the file at a sample size that keeps its longer side within MAX_SIDE. */
    private Bitmap decode(String filePath) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        fileWidth = bounds.outWidth;
        fileHeight = bounds.outHeight;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Powers of two; e.g. a 5000x3000 file needs 5000, 2500, then 1250, so sample 4 gives
        // about 1250x750.
        while (Math.max(fileWidth, fileHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(filePath, options);
    }

    /** Sizes the frame to the product's proportion within the area and fits the picture to cover it. */
    private void setUp(int areaWidth, int areaHeight) {
        // Two posted calls can be queued before the first runs.
        if (frame != null) {
            return;
        }
        PhotoEditorSettings settings = Settings.getInstance().getPhotoProductTmp().getPhotoEditorSettings();
        double longSide = Math.max(settings.getWidth(), settings.getHeight());
        double shortSide = Math.min(settings.getWidth(), settings.getHeight());
        // Frame proportion as width over height, lying as the bitmap lies; e.g. a 10x15 product
        // with a landscape bitmap gives 1.5.
        double ratio = bitmap.getWidth() >= bitmap.getHeight() ? longSide / shortSide : shortSide / longSide;
        // 90% of the area; e.g. an area of 1000x800 with ratio 1.5 gives min(900, 1080) = 900 wide
        // and 600 high.
        int frameWidth = (int) Math.min(areaWidth * 0.9, areaHeight * 0.9 * ratio);
        int frameHeight = (int) (frameWidth / ratio);
        frameView.getLayoutParams().width = frameWidth;
        frameView.getLayoutParams().height = frameHeight;
        frameView.requestLayout();
        frame = new RectF((areaWidth - frameWidth) / 2, (areaHeight - frameHeight) / 2,
                (areaWidth - frameWidth) / 2 + frameWidth, (areaHeight - frameHeight) / 2 + frameHeight);

        RectF shown = shownRect();
        // The larger factor makes both sides at least the frame's; e.g. 1250x750 over a 900x600
        // frame gives max(0.72, 0.8) = 0.8, i.e. 1000x600.
        float scale = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
        matrix.postScale(scale, scale);
        shown = shownRect();
        matrix.postTranslate(frame.centerX() - shown.centerX(), frame.centerY() - shown.centerY());
        imageView.setImageMatrix(matrix);
    }

    /** Where the picture is in the view. */
    private RectF shownRect() {
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        return shown;
    }

    /** Zooms the picture in and moves it so that it covers the whole frame. */
    private void keepFrameCovered() {
        RectF shown = shownRect();
        float scale = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
        // Only zooms in, about the frame's centre; a picture already covering the frame keeps its
        // size.
        if (scale > 1) {
            matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
            shown = shownRect();
        }
        // Each side is now at least the frame's, so at most one edge per axis is inside the frame;
        // that edge is moved back to it.
        float dx = shown.left > frame.left ? frame.left - shown.left : shown.right < frame.right ? frame.right - shown.right : 0;
        float dy = shown.top > frame.top ? frame.top - shown.top : shown.bottom < frame.bottom ? frame.bottom - shown.bottom : 0;
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    /** Turns the picture a quarter clockwise about the frame's centre. */
    private void rotate() {
        if (frame == null) {
            return;
        }
        // Stays one of 0, 90, 180, 270.
        angle = (angle + 90) % 360;
        matrix.postRotate(90, frame.centerX(), frame.centerY());
        // A turned picture may no longer cover the frame.
        keepFrameCovered();
    }

    /**
     * The frame taken back through the matrix is the crop in bitmap pixels, scaled to the file's
     * pixels for the print. The item (the printed area) is that crop as turned.
     */
    private void confirm() {
        if (frame == null) {
            return;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF crop = new RectF(frame);
        inverse.mapRect(crop);
        // Trims float overshoot past the bitmap's edges.
        crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // One factor for both axes, since the sample size is the same on both; e.g. 5000 file over
        // 1250 bitmap gives 4.
        float k = (float) fileWidth / bitmap.getWidth();
        double left = Math.round(crop.left * k);
        double top = Math.round(crop.top * k);
        // Rounding may push the crop past the file's edge; width and height are cut back to it.
        double width = Math.min(fileWidth - left, Math.round(crop.width() * k));
        double height = Math.min(fileHeight - top, Math.round(crop.height() * k));
        print.setModified(true);
        print.setImageLeft(left);
        print.setImageTop(top);
        print.setImageWidth(width);
        print.setImageHeight(height);
        // At 90 and 270 the item's sides swap; e.g. a 3000x2000 crop turned 90 gives a 2000x3000
        // item.
        print.setItemWidth(angle % 180 == 0 ? width : height);
        print.setItemHeight(angle % 180 == 0 ? height : width);
        print.setCurrentAngle(angle);
        print.setHorizontalCropRect(frame.width() > frame.height());

        Rect area = new Rect();
        crop.round(area);
        area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Matrix turn = new Matrix();
        turn.setRotate(angle);
        // The saved crop is turned by the same angle, so it lies as the item does.
        Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height(), turn, true);
        // A crop path, once set, is kept, so cropping again overwrites the same file.
        if (print.getПутьКФайлуCrop() == null) {
            String name = print.getFileName().substring(0, print.getFileName().lastIndexOf("."));
            print.setCropFilePath(new FileUtils(getContext()).getPath_program() + name + "-" + System.currentTimeMillis() / 1000 + ".jpg");
        }
        try (OutputStream out = new FileOutputStream(print.getПутьКФайлуCrop())) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogMy.e(LOG_TAG, LOG_TAG + " confirm " + e);
        }
        PhotoUtil.createMiniPhoto(2, print.getПутьКФайлуCrop(), print, true);

        // The cart's editing step maps to its own after-crop step; any other step becomes the
        // plain after-crop step.
        Lib0.step = Lib0.step == MyConsts.SHOPPING_CART_EDITING_STEP ? MyConsts.SHOPPING_CART_EDITING_AFTER_CROP_STEP : MyConsts.AFTER_CROP_STEP;
        close();
    }

    private void close() {
        getFragmentManager().popBackStack();
    }
}
