/*
 * Gson model of the photo editor settings. It covers print size, dpi, the dpi warning and its
 * threshold, border printing, auto-rotation, and file-count limits. All fields are wrappers, so a
 * key absent from the JSON stays null, and callers unboxing them must check first. The three count
 * fields use Java names that differ from their JSON keys. minFiles is read from "minFilesCount",
 * maxFiles from "maxFilesCount" and equalFiles from "equalFiles_". A Java field can be renamed
 * without changing the wire format, but editing a @SerializedName value changes which key is read
 * and written.
 */
package demo.pixlpark.mylibrary.Models.docs_photos.photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoEditorSettings {
    @Expose
    @SerializedName("disableAutoRotate")
    private Boolean disableAutoRotate;
    /**
     * Height, width and dpi are kept as Double exactly as sent. Nothing here converts units or
     * derives one value from the others.
     */
    @SerializedName("height")
    @Expose
    private Double height;
    @SerializedName("width")
    @Expose
    private Double width;
    @SerializedName("dpi")
    @Expose
    private Double dpi;
    /**
     * The flag and the threshold are stored separately. No code here compares an image's dpi with
     * dpiWarningThreshold.
     */
    @SerializedName("showDpiWarning")
    @Expose
    private Boolean showDpiWarning;
    @SerializedName("dpiWarningThreshold")
    @Expose
    private Double dpiWarningThreshold;
    @SerializedName("allowPrintWithBorders")
    @Expose
    private Boolean allowPrintWithBorders;
    /**
     * Read from "minFilesCount", the same key CustomEditorSettings uses for its own minFilesCount.
     */
    @SerializedName("minFilesCount")
    @Expose
    private Integer minFiles;
    @SerializedName("maxFilesCount")
    @Expose
    private Integer maxFiles;
    /**
     * The key carries a trailing underscore, so JSON using "equalFiles" without it leaves this
     * field null.
     */
    @SerializedName("equalFiles_")
    @Expose
    private Integer equalFiles;

    public Boolean getDisableAutoRotate() {
        return disableAutoRotate;
    }

    public void setDisableAutoRotate(Boolean disableAutoRotate) {
        this.disableAutoRotate = disableAutoRotate;
    }

    /**
     * min, max and equal counts are independent values. No check keeps equalFiles between minFiles
     * and maxFiles.
     */
    public Integer getMinFiles() {
        return minFiles;
    }

    public void setMinFiles(Integer minFiles) {
        this.minFiles = minFiles;
    }

    public Integer getMaxFiles() {
        return maxFiles;
    }

    public void setMaxFiles(Integer maxFiles) {
        this.maxFiles = maxFiles;
    }

    public Integer getEqualFiles() {
        return equalFiles;
    }

    public void setEqualFiles(Integer equalFiles) {
        this.equalFiles = equalFiles;
    }



    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public Double getDpi() {
        return dpi;
    }

    public void setDpi(Double dpi) {
        this.dpi = dpi;
    }

    public Boolean getShowDpiWarning() {
        return showDpiWarning;
    }

    public void setShowDpiWarning(Boolean showDpiWarning) {
        this.showDpiWarning = showDpiWarning;
    }

    public Double getDpiWarningThreshold() {
        return dpiWarningThreshold;
    }

    public void setDpiWarningThreshold(Double dpiWarningThreshold) {
        this.dpiWarningThreshold = dpiWarningThreshold;
    }

    public Boolean getAllowPrintWithBorders() {
        return allowPrintWithBorders;
    }

    public void setAllowPrintWithBorders(Boolean allowPrintWithBorders) {
        this.allowPrintWithBorders = allowPrintWithBorders;
    }

    /**
     * Prints the fields in a different order from their declaration, with disableAutoRotate after
     * allowPrintWithBorders.
     */
    @Override
    public String toString() {
        return "PhotoEditorSettings{" +
                "height=" + height +
                ", width=" + width +
                ", dpi=" + dpi +
                ", showDpiWarning=" + showDpiWarning +
                ", dpiWarningThreshold=" + dpiWarningThreshold +
                ", allowPrintWithBorders=" + allowPrintWithBorders +
                ", disableAutoRotate=" + disableAutoRotate +
                ", minFiles=" + minFiles +
                ", maxFiles=" + maxFiles +
                ", equalFiles=" + equalFiles +
                '}';
    }
}
