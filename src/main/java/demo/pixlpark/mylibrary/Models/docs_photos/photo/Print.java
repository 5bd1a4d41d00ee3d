/*
 * Holds one photo print. The fields marked @Expose and @SerializedName carry its layout, print
 * count, file info and border choice to and from JSON. The unannotated fields keep device-side
 * state: file, crop and thumbnail paths, orientation flags, touch and matrix state, upload, cart
 * and selection flags, and the server response. The String constructor gives the print a file path
 * and a random UUID; the no-argument constructor leaves both null. Several getters replace a null
 * field with a default and store it, so just reading a value changes what toString and later
 * serialization show.
 */
package demo.pixlpark.mylibrary.Models.docs_photos.photo;

import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.pixlpark.mylibrary.Models.docs_photos.FileInfo;
import demo.pixlpark.mylibrary.Models.docs_photos.PhotoResponse;

import java.util.Arrays;
import java.util.UUID;

public class Print {
    /**
     * Status codes kept in status. A new Print starts at STATUS_IS_NOT_DEFINED (-1), and setStatus
     * accepts any int, not only these three.
     */
    public static final int PASSED = 1;
    public static final int STATUS_IS_NOT_DEFINED = -1;
    public static final int СТАТУС_УДАЛЕН = 2;



    private UUID uuid;
    @SerializedName("printWithBorders")
    @Expose
    private boolean printWithBorders;
    @SerializedName("index")
    @Expose
    private Integer index;
    @SerializedName("renderWidth")
    @Expose
    private Double renderWidth;
    @SerializedName("renderHeight")
    @Expose
    private Double renderHeight;
    /**
     * Not serialized. It starts at 1, and getResizeCoef puts 1 back if it was set to null.
     */
    private Float resizeCoef = 1f;
    @SerializedName("fileInfo")
    @Expose
    private FileInfo fileInfo;
    @SerializedName("imageTop")
    @Expose
    private Double imageTop;
    @SerializedName("imageLeft")
    @Expose
    private Double imageLeft;
    @SerializedName("itemWidth")
    @Expose
    private Double itemWidth;
    @SerializedName("itemHeight")
    @Expose
    private Double itemHeight;
    @SerializedName("imageWidth")
    @Expose
    private Double imageWidth;
    @SerializedName("imageHeight")
    @Expose
    private Double imageHeight;
    @SerializedName("printsCount")
    @Expose
    private Integer printsCount;
    /**
     * A primitive, so it reads false when the JSON omits "modified".
     */
    @SerializedName("modified")
    @Expose
    private boolean modified = false;
    private float scale = 1f;


    private String fileName;
    private String путьКФайлуCropThumb;
    private int idЗаказа;
    private int исходнаяШирина;
    private int исходнаяВысота;
    private String uri;
    private String путьКфайлуThumb;
    private Integer currentAngle;
    private double исходныйКоэффициентПропорции;
    private String путьКФайлуCrop;
    private boolean thumbВертикальный;
    private boolean isAddedToShopCart = false;
    private boolean isAddedToPhotolist = false;
    private boolean isErrorUploading = false;
    private boolean isUploading = false;
    private boolean isRotated = false;
    /**
     * Starts as nine zeros. The getter returns this array itself, so writes by a caller change the
     * stored values. setImageMatrixValues instead stores a copy at the length it is given.
     */
    private float[] imageMatrixValues = new float[9];
    private MotionEvent motionEvent;
    private double нужныйКоэффициентПропорции;
    private boolean thumbCropВертикальный;
    private boolean isHorizontalCropRect;
    private float centerX;
    private float centerY;
    private RectF rectF;
    private String filePath;
    private PhotoResponse photoResponse;
    /**
     * Stays at STATUS_IS_NOT_DEFINED until setStatus is called.
     */
    private int status = STATUS_IS_NOT_DEFINED;
    private boolean isChecked = false;




/**
 * Gson uses a no-argument constructor when one exists, so deserialized prints have null uuid and
 * filePath unless set afterwards.
 */
public Print() {

}

/**
 * Each call draws a new random UUID. Two prints made from the same path therefore still have
 * different ids.
 */
public Print(String путь){
    filePath = путь;
    uuid= UUID.randomUUID();
}
public boolean isRotated(){
    return isRotated;
}

public void setRotated(boolean rotated){
    isRotated = rotated;
}

    /**
     * Not exposed and defaults to 0.0. It is stored as given and not derived from any size field.
     */
    private double photoEditorProportion;

    public double getPhotoEditorProportion() {
        return photoEditorProportion;
    }

    public void setPhotoEditorProportion(double photoEditorProportion) {
        this.photoEditorProportion = photoEditorProportion;
    }

    public boolean isErrorUploading(){
    return isErrorUploading;
}

public void setErrorUploading(boolean errorUploading){
    isErrorUploading = errorUploading;
}

public boolean isUploading(){
    return isUploading;
}

public void setUploading(boolean uploading){
    isUploading = uploading;
}

/**
 * Parses the stored string on each call rather than keeping a Uri.
 */
public Uri getUri() {
    return Uri.parse(uri);
}

public void setUri(String uri) {
    this.uri = uri;
}

public String getFileName() {
    return fileName;
}

public void setFileName(String fileName) {
    this.fileName = fileName;
}

public boolean isAddedToPhotolist() {
    return isAddedToPhotolist;
}

public void setAddedToPhotolist(boolean addedToPhotolist) {
    isAddedToPhotolist = addedToPhotolist;
}

public boolean isAddedToShopCart() {
    return isAddedToShopCart;
}

public void setAddedToShopCart(boolean addedToShopCart) {
    isAddedToShopCart = addedToShopCart;
}

public boolean isHorizontalCropRect(){
    return isHorizontalCropRect;
}
public void setHorizontalCropRect(boolean isHorizontalCropRect){
    this.isHorizontalCropRect = isHorizontalCropRect;
}
    public float[] getImageMatrixValues() {
        return imageMatrixValues;
    }

    /**
     * Copying protects the stored values from later writes to the caller's array. A null argument
     * throws NullPointerException from Arrays.copyOf.
     */
    public void setImageMatrixValues(float[] imageMatrixValues) {
        this.imageMatrixValues = Arrays.copyOf(imageMatrixValues, imageMatrixValues.length);
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }

    public void setMotionEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    /**
     * Backed by the field idЗаказа, so the accessor names and the field name differ.
     */
    public int getShoppingCartId() {
        return idЗаказа;
    }

    public void setShoppingCartId(int idЗаказа) {
        this.idЗаказа = idЗаказа;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int статус) {
        this.status = статус;
    }

    public PhotoResponse getPhotoResponse() {
        return photoResponse;
    }

    public void setPhotoResponse(PhotoResponse photoResponse) {
        this.photoResponse = photoResponse;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Backed by thumbCropВертикальный, which is a separate flag from thumbВертикальный behind
     * setThumbВертикальный.
     */
    public boolean isVerticalThumbCrop() {
        return thumbCropВертикальный;
    }

    public void setVerticalThumbCrop(boolean thumbCropВертикальный) {
        this.thumbCropВертикальный = thumbCropВертикальный;
    }

    /**
     * Not exposed, so it is not part of the JSON. Files-style getProductId(int) callers read it
     * through this getter.
     */
    private int productId;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public boolean getPrintWithBorders() {
        return printWithBorders;
    }

    /**
     * Takes a Boolean but stores a primitive. Passing null throws NullPointerException on
     * unboxing.
     */
    public void setPrintWithBorders(Boolean printWithBorders) {
        this.printWithBorders = printWithBorders;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Double getRenderWidth() {
        return renderWidth;
    }

    public void setRenderWidth(Double renderWidth) {
        this.renderWidth = renderWidth;
    }

    public Double getRenderHeight() {
        return renderHeight;
    }

    public void setRenderHeight(Double renderHeight) {
        this.renderHeight = renderHeight;
    }

    /**
     * Restores 1 when the field was set to null, and keeps it, so toString then shows 1.0.
     */
    public Float getResizeCoef() {
        if (resizeCoef == null){
            resizeCoef =1f;
        }
        return resizeCoef;
    }

    public void setResizeCoef(Float resizeCoef) {
        this.resizeCoef = resizeCoef;
    }

    public Print copyOf(Print print){
        return new Print();
    }
    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    /**
     * A null value becomes 0 and is stored here, as in getImageLeft, getItemWidth and
     * getItemHeight. After the first read, toString and serialization show 0.0 instead of null.
     */
    public Double getImageTop() {
        if (imageTop==null){
            imageTop = 0D;
        }
        return imageTop;
    }

    public void setImageTop(Double imageTop) {
        this.imageTop = imageTop;
    }

    public Double getImageLeft() {
        if (imageLeft==null){
            imageLeft = 0D;
        }
        return imageLeft;
    }

    public void setImageLeft(Double imageLeft) {
        this.imageLeft = imageLeft;
    }

    public Double getItemWidth() {
        if (itemWidth==null){
            itemWidth = 0D;
        }
        return itemWidth;
    }

    public void setItemWidth(Double itemWidth) {
        this.itemWidth = itemWidth;
    }

    public Double getItemHeight() {
        if (itemHeight==null){
            itemHeight = 0D;
        }
        return itemHeight;
    }

    public void setItemHeight(Double itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * Unlike the image position and item size getters, this returns null when unset, so callers
     * must check before unboxing.
     */
    public Double getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(Double imageWidth) {
        this.imageWidth = imageWidth;
    }

    public Double getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(Double imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * Returns an int. If the JSON had no "printsCount", the field becomes 1 and stays 1, so
     * serializing after this call writes 1.
     */
    public int getPrintsCount() {
        if (printsCount == null){
            printsCount = 1;
        }
        return printsCount;
    }

    public void setPrintsCount(Integer printsCount) {
        this.printsCount = printsCount;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String путьКФайлу) {
        this.filePath = путьКФайлу;
    }

    public String getПутьКФайлуCrop() {
        return путьКФайлуCrop;
    }

    public void setCropFilePath(String путьКФайлуCrop) {
        this.путьКФайлуCrop = путьКФайлуCrop;
    }

    /**
     * Null becomes 0 and is stored, so an angle never set reads as 0.
     */
    public Integer getCurrentAngle() {
        if (currentAngle== null) {
            currentAngle = 0;
        }
        return currentAngle;
    }

    public void setCurrentAngle(Integer currentAngle) {
        this.currentAngle = currentAngle;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Stored as a primitive int, so an unset width reads 0.
     */
    public int getИсходнаяШирина() {
        return исходнаяШирина;
    }

    /**
     * The Integer argument is unboxed into an int field, and null throws NullPointerException.
     */
    public void setИсходнаяШирина(Integer исходнаяШирина) {
        this.исходнаяШирина = исходнаяШирина;
    }

    public int getИсходнаяВысота() {
        return исходнаяВысота;
    }

    public void setИсходнаяВысота(Integer исходнаяВысота) {
        this.исходнаяВысота = исходнаяВысота;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public String getПутьКФайлуCropThumb() {
        return путьКФайлуCropThumb;
    }

    public void setПутьКФайлуCropThumb(String путьКФайлуCropThumb) {
        this.путьКФайлуCropThumb = путьКФайлуCropThumb;
    }

    public String getПутьКфайлуThumb() {
        return путьКфайлуThumb;
    }

    public void setПутьКфайлуThumb(String путьКфайлуThumb) {
        this.путьКфайлуThumb = путьКфайлуThumb;
    }

    /**
     * Both coefficients are plain stored values. Nothing here computes them from the width, height
     * or crop fields.
     */
    public double getNeededProportionCoeficient() {
        return нужныйКоэффициентПропорции;
    }

    public void setNeededProportionCoeficient(double нужныйКоэффициентПропорцииж) {
        this.нужныйКоэффициентПропорции =  нужныйКоэффициентПропорцииж;
    }

    public double getSourceProportionCoeficient() {
        return исходныйКоэффициентПропорции;
    }

    public void setSourceProportionCoeficient(double исходныйКоэффициентПропорции) {
        this.исходныйКоэффициентПропорции = исходныйКоэффициентПропорции;
    }

    private boolean quality;
    /**
     * Returns the quality flag as it is, so true here means whatever setBadQuality was given, read
     * as bad quality.
     */
    public boolean isBadQuality() {
        return quality;
    }

    public void setBadQuality(boolean quality) {
        this.quality = quality;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbВертикальный(boolean thumbВертикальный) {
        this.thumbВертикальный = thumbВертикальный;
    }
    public boolean getThumbВертикальный(){
        return thumbВертикальный;
    }

    /**
     * Lists uuid, the exposed fields, resizeCoef, productId and photoResponse. File paths, flags,
     * matrix and crop state are left out.
     */
    @Override
    public String toString() {
        return "Print{" +
                "uuid=" + uuid +
                ", printWithBorders=" + printWithBorders +
                ", index=" + index +
                ", renderWidth=" + renderWidth +
                ", renderHeight=" + renderHeight +
                ", resizeCoef=" + resizeCoef +
                ", fileInfo=" + fileInfo +
                ", imageTop=" + imageTop +
                ", imageLeft=" + imageLeft +
                ", itemWidth=" + itemWidth +
                ", itemHeight=" + itemHeight +
                ", imageWidth=" + imageWidth +
                ", imageHeight=" + imageHeight +
                ", printsCount=" + printsCount +
                ", modified=" + modified +
                ", productId=" + productId +
                ", photoResponse=" + photoResponse +
                '}';
    }
}
