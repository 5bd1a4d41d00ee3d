/*
 * Shows one print in a row: it inflates the photo_view layout, sizes and places the crop, quality
 * and delete controls, and tints the spinner and crop icon with the configured colour. setPhoto
 * stores the Print, shows its copy count and quality marker, measures the view, then loads the
 * image. If the file at the print's path is missing, the photo is first copied from the print's
 * URI, and the print's file and crop paths are rewritten. ImageCalculater then chooses which file
 * to draw, and PhotoLoader draws it into the photo view at a width based on Lib0.width.
 */
package demo.pixlpark.ru.fragments.photos;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.lib.numberview.QuantityView;

import demo.pixlpark.mylibrary.FileUtils;
import demo.pixlpark.mylibrary.ImageCalculater;
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.docs_photos.photo.Print;
import demo.pixlpark.mylibrary.PhotoLoader;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.SizeHelper;
import demo.pixlpark.photohelper.PhotoUtil;
import demo.pixlpark.ru.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PhotoView extends LinearLayout {

    public ImageView imageViewФотоТовара;
    public ImageView imageViewФотоТовараТень;
    public QuantityView quantityView;
    public View imageViewКачество1;
    public View imageButtonПоля;
    public View imageButtonDelete1;
    public CheckBox checkboxForDeleting;
    public CheckBox chechBoxСполями1;
    public ImageView errorUploadingButton;
    public ImageView cropImageView;
    public ProgressBar imageProgressBar;
    private int index1 = 0;

    private boolean isChecked = false;


    private final Context context;

    private static final String LOG_TAG = "ФотографияВиевLT";
    /**
     * Null until setPhoto runs, so getPrint returns null before then; createCopyAndLoad rewrites
     * this object's file and crop paths in place.
     */
    private Print print;

    private Toast toast;


    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * For building the view from code with no XML attributes; it runs the same init as the XML
     * constructors.
     */
    public PhotoView(Context context, boolean isChecked) {

        super(context);
        this.context = context;
        init();
    }

    public Print getPrint() {
        return print;
    }

    /**
     * Called from every constructor, and must finish before setPhoto, because the child view
     * fields stay null until it looks them up after inflation.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.photo_view, this, true);

        cropImageView = findViewById(R.id.CropButton);
        errorUploadingButton = findViewById(R.id.errorUploadingButton);
        imageProgressBar = findViewById(R.id.imageProgressBar);
        // SRC_IN keeps only the drawable's shape and repaints it in the configured colour;
        // Color.parseColor throws IllegalArgumentException if that colour string cannot be parsed.
        imageProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()), PorterDuff.Mode.SRC_IN);
        cropImageView.getDrawable().setTint(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
        // Redraws the crop icon so the new tint shows at once.
        cropImageView.invalidate();
        imageViewКачество1 = findViewById(R.id.imageViewКачество);
        imageButtonDelete1 = findViewById(R.id.imageButtonDelete);
        imageViewФотоТовара = findViewById(R.id.imageViewФотоТовара);
        imageViewФотоТовараТень = findViewById(R.id.imageViewФотоТовараТень);
        quantityView = findViewById(R.id.КоличествоВиев);


        //Здесь идет отступ для кропбаттона
        cropImageView.getLayoutParams().height = SizeHelper.получитьY667(25);
        // Each size and margin is a design value passed through SizeHelper.получитьY667, so the
        // controls scale with the screen.
        cropImageView.getLayoutParams().width = SizeHelper.получитьY667(25);

        imageViewКачество1.getLayoutParams().height = SizeHelper.получитьY667(25);
        imageViewКачество1.getLayoutParams().width = SizeHelper.получитьY667(25);


        // The cast needs the parent layout's params to support margins; other params types throw
        // ClassCastException here.
        ViewGroup.MarginLayoutParams paramsCrop = (ViewGroup.MarginLayoutParams) cropImageView.getLayoutParams();
        // Left margin of 44 moves the crop button in from the left edge; the quality icon below
        // gets a top margin of 20 and a right margin of 44.
        paramsCrop.setMargins(SizeHelper.получитьY667(44), 0, 0, 0);
        cropImageView.setLayoutParams(paramsCrop);

        ViewGroup.MarginLayoutParams paramsКа = (ViewGroup.MarginLayoutParams) imageViewКачество1.getLayoutParams();
        paramsКа.setMargins(0, SizeHelper.получитьY667(20), SizeHelper.получитьY667(44), 0);

        imageViewКачество1.setLayoutParams(paramsКа);

        //Размер кнопки для удаления
        imageButtonDelete1.getLayoutParams().height = SizeHelper.получитьY667(25);
        imageButtonDelete1.getLayoutParams().width = SizeHelper.получитьY667(25);

        //Отступы для кнопки удаления
        ViewGroup.MarginLayoutParams paramsУд = (ViewGroup.MarginLayoutParams) imageButtonDelete1.getLayoutParams();
        // Right margin of 44, the same inset as the quality icon, so both line up on the right.
        paramsУд.setMargins(0, 0, SizeHelper.получитьY667(44), 0);

        imageButtonDelete1.setLayoutParams(paramsУд);

    }


    /**
     * Call only after construction; a null print throws here at getPrintsCount.
     */
    public void setPhoto(Print print) {
        this.print = print;

        quantityView.setValue(print.getPrintsCount());

        showBadQualityIcon(print.isBadQuality());
        Log_d(LOG_TAG, "setPhoto---001 " + print);

        // Measures with unspecified mode so the measured width and height are filled in before the
        // image is loaded, even if the view has not been laid out yet.
        int wms = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.UNSPECIFIED);
        int hms = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.UNSPECIFIED);
        measure(wms, hms);
        // java.nio.file exists only from API 26, so older devices check the same path with
        // File.exists; both branches load the file or copy it first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Files.exists(Paths.get(print.getFilePath()))) {
                //файл оригинальный существует и мы можем загрузить его
                Log_d(LOG_TAG, "exist new api true");
                loadImage(print);
            } else {
                Log_d(LOG_TAG, "exist new api false");
                createCopyAndLoad(print);
            }
        } else {
            File tempFile = new File(print.getFilePath());
            if (tempFile.exists()) {
                Log_d(LOG_TAG, "exist old api true");
                loadImage(print);
            } else {
                Log_d(LOG_TAG, "exist old api false");
                createCopyAndLoad(print);
            }

        }
    }

    /**
     * PhotoUtil.copy returns null when copying from the URI fails; the print is then left
     * unchanged and no image is loaded.
     */
    private void createCopyAndLoad(Print print) {
        Log_d(LOG_TAG, "createCopyAndLoad");
        String path = PhotoUtil.copy(print.getUri(), print.getFileName(), context);
        if (path != null) {
            print.setFilePath(path);
            // A new crop path is built from the file name and stored on the print before the mini
            // photo is made.
            String filePathCrop = makePathToCropFile(print.getFileName());

            print.setCropFilePath(filePathCrop);

            // Runs after setFilePath, so the mini photo is built from the newly copied file.
            PhotoUtil.createMiniPhoto(2, print.getFilePath(), print, false);
            loadImage(print);
        } else {
            Log_d(LOG_TAG, "photoview set file is not exist");
        }
    }

    /**
     * Returns the program folder path plus the name without its extension, a dash, the current
     * Unix seconds and ".jpg"; for example "beach.png" becomes "beach-<seconds>.jpg". The name
     * must contain a dot, or substring(0, -1) throws. Two calls for the same name within one
     * second return the same path.
     */
    private String makePathToCropFile(String fileName) {

        //Создаем путь для записи обрезанного изображения
        FileUtils fileUtils = new FileUtils(context);
        String name = fileName.substring(0, fileName.lastIndexOf("."));
        String type = fileName.substring(fileName.lastIndexOf("."));
        return fileUtils.getPath_program() + name + "-" + System.currentTimeMillis() / 1000 + ".jpg";
    }

    /**
     * When ImageCalculater returns null, nothing is loaded and the image view keeps what it showed
     * before.
     */
    private void loadImage(Print print) {
        double w = calculateWidth(print);

        ImageCalculater imageCalculater = new ImageCalculater();
        String uri = imageCalculater.calculateUri(print);

        if (uri != null) {
            PhotoLoader.loadImage(new File(uri)
                    , print
                    , imageViewФотоТовара
                    , w);
        }


    }

    /**
     * Returns 82% of Lib0.width whether or not the print has borders; for example, a width of 1000
     * gives 820.
     */
    private double calculateWidth(Print print) {
        double h = getMeasuredHeight() * 0.9;
        double w1 = getMeasuredWidth() * 0.9;
        double w;
        if (print.getPrintWithBorders()) {

            w = Lib0.width * 0.82;
            Log_d(LOG_TAG, "print.getPrintWithBorders() " + print.getPrintWithBorders() + "w " + w);
        } else {
            w = Lib0.width * 0.82;
            Log_d(LOG_TAG, "print.getPrintWithBorders() " + print.getPrintWithBorders() + "w " + w);
        }
        return w;
    }

    /**
     * GONE, not INVISIBLE, so the hidden icon also gives up its space in the layout.
     */
    public void showBadQualityIcon(boolean b) {
        if (b) {
            imageViewКачество1.setVisibility(VISIBLE);
        } else {
            imageViewКачество1.setVisibility(GONE);
        }
    }

    /**
     * Writes through LogMy under LOG_TAG and puts the same text in front of the message.
     */
    public void Log_d(String tag, String str) {
        LogMy.d(LOG_TAG, "ФотографияВиевLT " + str);
    }

    private void Log_e(String tag, String str) {
        LogMy.e(LOG_TAG, "ФотографияВиевLT " + str);
    }

    private void Log_i(String tag, String str) {
        LogMy.i(LOG_TAG, "ФотографияВиевLT " + str);
    }


}
