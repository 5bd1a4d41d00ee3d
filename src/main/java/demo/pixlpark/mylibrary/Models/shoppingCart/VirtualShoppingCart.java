/*
 * Describes one product entry of a locally built cart: scalar details such as title, price text,
 * quantity and ids, plus Prints and Files collections and optional photo or document product
 * templates. Entries can be copied with the copy constructor or clone, and combined with merge,
 * which passes another entry's prints and files into this one while leaving this entry's scalar
 * fields unchanged. The isMerge flag is only stored and returned.
 */
package demo.pixlpark.mylibrary.Models.shoppingCart;

import com.google.gson.annotations.Expose;

import demo.pixlpark.mylibrary.Models.docs_photos.DocProductTmp;
import demo.pixlpark.mylibrary.Models.docs_photos.PhotoProductTmp;
import demo.pixlpark.mylibrary.Models.docs_photos.document.Files;
import demo.pixlpark.mylibrary.Models.docs_photos.photo.Prints;

public class VirtualShoppingCart  implements Cloneable{



    /**
     * The only field in this class marked with Expose; it stays 0 until setResponseId is called.
     */
    @Expose
     private int responseId = 0;
    private boolean isSigned = false;
    private String price;
    private int quantity;
    private String title;
    private int materialId;
    private int type;

    /**
     * Each instance starts with its own Prints and Files objects, and neither has a setter, so
     * addPrints, merge and the copy constructor change these objects in place.
     */
    private Prints prints = new Prints();
    private Files files = new Files();
    private boolean isMerge = false;
    private String createdDate = "";
    private PhotoProductTmp photoProduct;
    private DocProductTmp docProduct;


    public boolean isMerge() {
        return isMerge;
    }

    public void setMerge(boolean merge) {
        isMerge = merge;
    }

    /**
     * Leaves every field at its default; price and title stay null until set.
     */
    public VirtualShoppingCart(){

    }
    /**
     * Copies the scalar fields and shares the same photo and document product objects with the
     * source, while prints and files go into this instance's own objects through newList;
     * createdDate is not copied and stays empty.
     */
    public VirtualShoppingCart(VirtualShoppingCart vsp){
        this.responseId = vsp.getResponseId();
        this.materialId = vsp.getMaterialId();
        isMerge = vsp.isMerge;
        title = vsp.getTitle();
        price = vsp.getPrice();
        quantity = vsp.getQuantity();
        type = vsp.getType();
        isSigned = vsp.isSigned();
        photoProduct = vsp.getPhotoProduct();
        docProduct = vsp.getDocProduct();

        if(vsp.getPrints() != null){
            this.prints.newList(vsp.getPrints().getList());
        }
        if(vsp.getFiles() != null){
            this.files.newList(vsp.getFiles().getList());
        }

    }

    public boolean isSigned() {
        return isSigned;
    }

    public void setSigned(boolean signed) {
        isSigned = signed;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResponseId() {
        return responseId;
    }

    public void setResponseId(int responseId) {
        this.responseId = responseId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public Prints getPrints() {
        return prints;
    }

    public Files getFiles() {
        return files;
    }

    /**
     * Adds to the existing prints, so calling it twice accumulates entries.
     */
    public void addPrints(Prints prints) {
        this.prints.addAllPrints(prints);
    }

    public PhotoProductTmp getPhotoProduct() {
        return photoProduct;
    }

    public void setPhotoProduct(PhotoProductTmp photoProduct) {
        this.photoProduct = photoProduct;
    }

    public DocProductTmp getDocProduct() {
        return docProduct;
    }

    public void setDocProduct(DocProductTmp docProduct) {
        this.docProduct = docProduct;
    }

    /**
     * Object.clone makes a shallow copy, so the clone and the original share the same Prints,
     * Files and product objects, and changing one's prints changes the other's. Being protected,
     * it is callable only from this package or subclasses.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Passes the other entry's print and file lists to this entry's own objects; price, quantity,
     * title and the other scalars here are left as they were.
     */
    public void merge(VirtualShoppingCart vsp){
        if(vsp.getPrints() != null){
            this.prints.addAllPrintList(vsp.getPrints().getList());
        }
        if(vsp.getFiles() != null){
            this.files.addFilesList(vsp.getFiles().getList());
        }

    }

    /**
     * Leaves out isSigned, isMerge, createdDate and the product templates.
     */
    @Override
    public String toString() {
        return "VirtualShoppingCart{" +
                "responseId=" + responseId +
                ", price='" + price + '\'' +
                ", quantity=" + quantity +
                ", title='" + title + '\'' +
                ", materialId=" + materialId +
                ", type=" + type +
                ", prints=" + prints +
                ", files=" + files +
                '}';
    }
}
