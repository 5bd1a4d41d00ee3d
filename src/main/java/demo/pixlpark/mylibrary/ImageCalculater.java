/*
 * Sizes an ImageView for a print preview and picks which thumbnail path to load. calculateSize
 * derives a proportion coefficient from the print or the editor settings, may turn the shown
 * bitmap and swap the print's render sizes, stores the coefficient on the print, then keeps the
 * given width and derives the height by multiplying or dividing by it. The coefficient is an
 * instance field shared with changeItemProportion, so a rotation replaces it before it is stored.
 */
package demo.pixlpark.mylibrary;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import demo.pixlpark.mylibrary.Models.docs_photos.photo.Print;

// Расчеты размеров и других операций над изображением
public class ImageCalculater {
    private final String LOG_TAG = getClass().getSimpleName();

    /**
     * Reassigned at the start of every calculateSize call and overwritten by changeItemProportion
     * when auto-rotation fires.
     */
    double neededProportionCoef = 0;

    public void calculateSize(Print print, double widthOfImageView, final ImageView imageView) {

        // Both thumb sizes come from the current photo product's editor settings; the whole getter
        // chain must be non-null here.
        double thumbHeight = Settings.getInstance().getPhotoProductTmp().getPhotoEditorSettings().getHeight();
        double thumbWidth = Settings.getInstance().getPhotoProductTmp().getPhotoEditorSettings().getWidth();

        // ===== нужная пропорция отличается от стандартной, если была внесена обрезка ===== //
        if (print.isModified()) {
            // если изображение изменено, пропорция берется из самого элемента
            neededProportionCoef = print.getItemWidth() / print.getItemHeight();
        } else {
            // если изображение исходное, то необходимая пропорция берется из настроек
            neededProportionCoef = thumbHeight / thumbWidth;
        }

        // ===== автоматический разворот ===== //
        if (!Settings.getInstance().getPhotoProductTmp().getPhotoEditorSettings().getDisableAutoRotate()) {
            // Runs only when getDisableAutoRotate() is false and both shapes are modified: the
            // settings are landscape while the item is portrait.
            if (print.isModified() && (thumbWidth / thumbHeight) > 1 && (print.getItemHeight() / print.getItemWidth()) > 1) {
                // The bitmap is turned before the proportion is flipped; both happen only for a
                // cropped portrait item under landscape settings, e.g. settings 150×100 and item
                // 100×150.
                rotateImage(print, imageView, -90);
                // For that 100×150 item the coefficient becomes 150 / 100 = 1.5 instead of 100 /
                // 150 ≈ 0.667.
                changeItemProportion(print);
            }
        }

        // Every sizing branch below reads the coefficient back from the print.
        print.setNeededProportionCoeficient(neededProportionCoef);

        // ===== расчет размеров imageView ===== //
        // высчитаем размеры, чтобы картинка занимала все отведенное для нее место
        double newDimWidth = widthOfImageView;
        double newDimHeight;

        // The height divides or multiplies the width by the coefficient depending on image
        // orientation, the coefficient's side of 1 and item orientation; e.g. a landscape image,
        // coefficient 0.8 and a portrait item give 600 / 0.8 = 750.
        if (print.getPrintWithBorders()) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            if (print.getImageHeight() < print.getImageWidth()) {
                if (print.getNeededProportionCoeficient() < 1) {
                    if (print.getItemHeight() / print.getItemWidth() > 1) {
                        newDimHeight = widthOfImageView / print.getNeededProportionCoeficient();
                    } else {
                        newDimHeight = widthOfImageView * print.getNeededProportionCoeficient();
                    }
                } else {
                    if (print.getItemHeight() / print.getItemWidth() > 1) {
                        newDimHeight = widthOfImageView * print.getNeededProportionCoeficient();
                    } else {
                        newDimHeight = widthOfImageView / print.getNeededProportionCoeficient();
                    }
                }
            } else {
                if (print.getNeededProportionCoeficient() > 1) {
                    if (print.getItemHeight() / print.getItemWidth() > 1) {
                        newDimHeight = widthOfImageView * print.getNeededProportionCoeficient();
                    } else {
                        newDimHeight = widthOfImageView / print.getNeededProportionCoeficient();
                    }
                } else {
                    if (print.getItemHeight() / print.getItemWidth() > 1) {
                        newDimHeight = widthOfImageView / print.getNeededProportionCoeficient();
                    } else {
                        newDimHeight = widthOfImageView * print.getNeededProportionCoeficient();
                    }
                }
            }
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // A vertical thumb crop takes precedence over the source orientation checks below.
            if (print.isVerticalThumbCrop()) {
                newDimHeight = widthOfImageView / print.getNeededProportionCoeficient();
            } else if (print.getSourceProportionCoeficient() > 1){ // если исходное фото горизонтальное
                // Both sub-branches compute the same thing: a coefficient above 1 divides the
                // width and one at or below 1 multiplies it, so width 600 gives 400 for 1.5 and
                // 450 for 0.75.
                if (print.isModified()) {
                    if (print.getNeededProportionCoeficient() > 1) {
                        // ширина берется за основу
                        newDimHeight = widthOfImageView / print.getNeededProportionCoeficient();
                    } else {
                        newDimHeight = widthOfImageView * print.getNeededProportionCoeficient();
                    }
                } else {
                    if (print.getNeededProportionCoeficient() > 1) {
                        newDimHeight = widthOfImageView / print.getNeededProportionCoeficient();
                    } else {
                        newDimHeight = widthOfImageView * print.getNeededProportionCoeficient();
                    }
                }
            } else { // если исходное фото вертикальное
                if (print.isModified()) { // если печатаемое изображение обрезанное
                    if (print.getNeededProportionCoeficient() > 1) {
                        newDimHeight = widthOfImageView / print.getNeededProportionCoeficient();
                    } else {
                        newDimHeight = widthOfImageView * print.getNeededProportionCoeficient();
                    }
                } else { // если печатаемое изображение исходное
                    if (print.getNeededProportionCoeficient() > 1) {
                        newDimHeight = widthOfImageView * print.getNeededProportionCoeficient();
                    } else {
                        // Here auto-rotation picks the direction: disabled gives 600 × 0.75 = 450,
                        // enabled gives 600 / 0.75 = 800.
                        if (Settings.getInstance().getPhotoProductTmp().getPhotoEditorSettings().getDisableAutoRotate()) {
                            newDimHeight = widthOfImageView * print.getNeededProportionCoeficient();
                        } else {
                            newDimWidth = widthOfImageView;
                            newDimHeight = widthOfImageView / print.getNeededProportionCoeficient();
                        }
                    }
                }
            }
        }

        // забиваем новые значения в LayoutParams и указываем обновить imageView
        imageView.getLayoutParams().width = (int) newDimWidth;
        // Sizes are truncated to whole pixels, e.g. 449.9 becomes 449; the width always equals the
        // passed width.
        imageView.getLayoutParams().height = (int) newDimHeight;

        imageView.invalidate();
    }

    /**
     * Flips the coefficient to item height over width and swaps the print's render width and
     * height to match the turned bitmap.
     */
    private void changeItemProportion(Print print) {
        neededProportionCoef = print.getItemHeight() / print.getItemWidth();

        Double renderHeightTmp = print.getRenderHeight();
        print.setRenderHeight(print.getRenderWidth());
        print.setRenderWidth(renderHeightTmp);
    }

    /**
     * Marks the print rotated, then replaces the view's bitmap with a copy turned by the given
     * degrees; -90 turns it counter-clockwise and swaps its width and height.
     */
    private void rotateImage(Print print, ImageView imageView, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The rotated flag is set even when the drawable is not a bitmap and nothing is turned.
        print.setRotated(true);
        // повернем изображение и сразу же установим его в имейджвью
        Drawable d = imageView.getDrawable();
        // Only a BitmapDrawable is turned; before the first load the view has no drawable.
        if (d instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            imageView.setImageBitmap(rotatedBitmap);
        }
    }

    /**
     * Bordered prints always use the thumb path; otherwise the crop thumb path, falling back to
     * the thumb path when it is null. If the chosen path is null, the logging call throws
     * NullPointerException.
     */
    public String calculateUri(Print print) {
        String uri;
        if (print.getPrintWithBorders()) {
            uri = print.getПутьКфайлуThumb();
        } else {
            // если фото не обрезано, то crop_thumb нет -- берем thumb
            // если фото обрезано, то crop_thumb будет
            uri = print.getПутьКФайлуCropThumb();

            if (print.getПутьКФайлуCropThumb() == null) {
                uri = print.getПутьКфайлуThumb();
            }
        }
        Log_d(LOG_TAG, "uri " + uri.toString());

        return uri;
    }

    /**
     * The tag argument is ignored; the class name is used as tag and also prefixed to the message.
     */
    private void Log_d(String tag, String log) {
        Log.d(LOG_TAG, LOG_TAG + " " + log);
    }
}
