/*
 * Gson model of the editor settings for a document product. Every field is bound to a JSON key
 * through @SerializedName and uses a wrapper type, so a key missing from the response leaves that
 * field null rather than 0 or false. Callers must check for null before unboxing. The getters and
 * setters hand values through without copying or validation.
 */
package demo.pixlpark.mylibrary.Models.docs_photos.document;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomEditorSettings {



    @SerializedName("minFilesCount")
    @Expose
    private Integer minFilesCount;

    @SerializedName("maxFilesCount")
    @Expose
    private Integer maxFilesCount;

    @SerializedName("usePagesCountFromFiles")
    @Expose
    private Boolean usePagesCountFromFiles;

    @SerializedName("canChangePagesCount")
    @Expose
    private Boolean canChangePagesCount;

    /**
     * Starts null, not as an empty list, so an absent "allowedFileFormats" key and a skipped
     * setter both leave getAllowedFileFormats returning null.
     */
    @SerializedName("allowedFileFormats")
    @Expose
    private List<AllowedFileFormat> allowedFileFormats = null;

    @Expose
    @SerializedName("denyToChangePagesCountAndCopies")
    private Boolean denyToChangePagesCountAndCopies;

    /**
     * The minimum and maximum counts are stored independently. Nothing here checks that min is at
     * most max; for example, min 5 and max 2 are both kept as given.
     */
    public Integer getMinFilesCount() {
        return minFilesCount;
    }

    public void setMinFilesCount(Integer minFilesCount) {
        this.minFilesCount = minFilesCount;
    }

    public Integer getMaxFilesCount() {
        return maxFilesCount;
    }

    public void setMaxFilesCount(Integer maxFilesCount) {
        this.maxFilesCount = maxFilesCount;
    }

    public Boolean getUsePagesCountFromFiles() {
        return usePagesCountFromFiles;
    }

    public void setUsePagesCountFromFiles(Boolean usePagesCountFromFiles) {
        this.usePagesCountFromFiles = usePagesCountFromFiles;
    }

    public Boolean getCanChangePagesCount() {
        return canChangePagesCount;
    }

    public void setCanChangePagesCount(Boolean canChangePagesCount) {
        this.canChangePagesCount = canChangePagesCount;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes these settings.
     */
    public List<AllowedFileFormat> getAllowedFileFormats() {
        return allowedFileFormats;
    }


    public void setAllowedFileFormats(List<AllowedFileFormat> allowedFileFormats) {
        this.allowedFileFormats = allowedFileFormats;
    }

    public Boolean getDenyToChangePagesCountAndCopies() {
        return denyToChangePagesCountAndCopies;
    }

    public void setDenyToChangePagesCountAndCopies(Boolean denyToChangePagesCountAndCopies) {
        this.denyToChangePagesCountAndCopies = denyToChangePagesCountAndCopies;
    }

    /**
     * Prints denyToChangePagesCountAndCopies before allowedFileFormats, which is not declaration
     * order. A null list prints as "null".
     */
    @Override
    public String toString() {
        return "CustomEditorSettings{" +
                "minFilesCount=" + minFilesCount +
                ", maxFilesCount=" + maxFilesCount +
                ", usePagesCountFromFiles=" + usePagesCountFromFiles +
                ", canChangePagesCount=" + canChangePagesCount +
                ", denyToChangePagesCountAndCopies=" + denyToChangePagesCountAndCopies +
                ", allowedFileFormats=" + allowedFileFormats +
                '}';
    }
}
