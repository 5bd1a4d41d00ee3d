package demo.pixlpark.mylibrary.Models.docs_photos.document;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * One file of a document product. Only the copies, the page range and the upload answer (as
 * "fileInfo") go to the server with the cart item; the rest is local state: where the file is, its
 * name and size, which product and cart item it belongs to, and the upload flags.
 */
public class Document {

    /**
     * Starts at 1 so a new file prints once. Gson keeps this value when the key is absent, because
     * the class has a no-argument constructor.
     */
    @SerializedName("copies")
    @Expose
    private int copies = 1;
    /**
     * pagesFrom and pagesTo are 0 until set, and they are sent as they stand.
     */
    @SerializedName("pagesFrom")
    @Expose
    private int pagesFrom;
    @SerializedName("pagesTo")
    @Expose
    private int pagesTo;
    /**
     * Sent under "fileInfo" although the field is named response. It is null until the upload
     * answers.
     */
    @SerializedName("fileInfo")
    @Expose
    private DocumentResponse response;

    /**
     * This field and the ones below are local only. Each is null or 0 until its setter is called.
     */
    private UUID uuid;
    private String filePath;
    /**
     * Content uri of the picked file, kept as a String so it survives a Gson round trip.
     */
    private String uri;
    private String fileName;
    /**
     * Size in bytes as a String; "" when unknown.
     */
    private String size;
    private int productId;
    /**
     * -1 while the file is not yet part of a confirmed cart item, as for prints.
     */
    private int status = -1;
    /**
     * Id of the cart item this file belongs to, 0 until set.
     */
    private int shoppingCartId;
    /**
     * The upload flags start false and change only through their setters. Each is set on its own.
     */
    private boolean isUploading = false;
    private boolean isErrorUploading = false;
    private boolean isAddedToShopCart = false;

    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public int getPagesFrom() {
        return pagesFrom;
    }

    public void setPagesFrom(int pagesFrom) {
        this.pagesFrom = pagesFrom;
    }

    public int getPagesTo() {
        return pagesTo;
    }

    public void setPagesTo(int pagesTo) {
        this.pagesTo = pagesTo;
    }

    public DocumentResponse getResponse() {
        return response;
    }

    public void setResponse(DocumentResponse response) {
        this.response = response;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUri() {
        return uri;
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

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShoppingCartId() {
        return shoppingCartId;
    }

    public void setShoppingCartId(int shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public boolean isErrorUploading() {
        return isErrorUploading;
    }

    public void setErrorUploading(boolean errorUploading) {
        isErrorUploading = errorUploading;
    }

    public boolean isAddedToShopCart() {
        return isAddedToShopCart;
    }

    public void setAddedToShopCart(boolean addedToShopCart) {
        isAddedToShopCart = addedToShopCart;
    }

    /**
     * Leaves out filePath, uri, shoppingCartId and the upload flags.
     */
    @Override
    public String toString() {
        return "Document{" +
                "uuid=" + uuid +
                ", fileName='" + fileName + '\'' +
                ", size='" + size + '\'' +
                ", productId=" + productId +
                ", copies=" + copies +
                ", pagesFrom=" + pagesFrom +
                ", pagesTo=" + pagesTo +
                ", status=" + status +
                ", response=" + response +
                '}';
    }
}
