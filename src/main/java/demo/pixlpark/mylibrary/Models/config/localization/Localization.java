/*
 * Root of the localized-text tree inside Configuration. Each field holds one section object, some
 * from this package (Bottom, Start, News, Errors, Defaults, Common) and some from subpackages
 * (cart, checkout, custom_editor, orders, photo_editor, profile, store), and Gson fills them from
 * the matching JSON keys. Accessors return the section objects themselves, so callers reach a text
 * by chaining, for example getLocalization().getErrors().getBadEmail(). A missing section key
 * leaves its field null, which any such chain must check. toString prints the sections through
 * their own toString methods.
 */
package demo.pixlpark.mylibrary.Models.config.localization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.pixlpark.mylibrary.Models.config.localization.cart.Cart;
import demo.pixlpark.mylibrary.Models.config.localization.checkout.Checkout;
import demo.pixlpark.mylibrary.Models.config.localization.custom_editor.CustomEditor;
import demo.pixlpark.mylibrary.Models.config.localization.orders.Orders;
import demo.pixlpark.mylibrary.Models.config.localization.photo_editor.PhotoEditor;
import demo.pixlpark.mylibrary.Models.config.localization.profile.Profile;
import demo.pixlpark.mylibrary.Models.config.localization.store.Store;

public class Localization {


    @SerializedName("bottom")
    @Expose
    private Bottom bottom;
    @SerializedName("start")
    @Expose
    private Start start;
    @SerializedName("photoEditor")
    @Expose
    private PhotoEditor photoEditor;
    @SerializedName("customEditor")
    @Expose
    private CustomEditor customEditor;
    @SerializedName("cart")
    @Expose
    private Cart cart;
    @SerializedName("checkout")
    @Expose
    private Checkout checkout;
    @SerializedName("orders")
    @Expose
    private Orders orders;
    @SerializedName("profile")
    @Expose
    private Profile profile;
    @SerializedName("news")
    @Expose
    private News news;
    @SerializedName("errors")
    @Expose
    private Errors errors;
    @SerializedName("defaults")
    @Expose
    private Defaults defaults;

    /**
     * common and store are declared after the other sections but Gson reads them the same way;
     * declaration order has no effect on parsing.
     */
    @SerializedName("common")
    @Expose
    private Common common;

    @SerializedName("store")
    @Expose
    private Store store;

    public Common getCommon() {
        return common;
    }

    public void setCommon(Common common) {
        this.common = common;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public Bottom getBottom() {
        return bottom;
    }

    public void setBottom(Bottom bottom) {
        this.bottom = bottom;
    }

    public Start getStart() {
        return start;
    }

    public void setStart(Start start) {
        this.start = start;
    }

    public PhotoEditor getPhotoEditor() {
        return photoEditor;
    }

    public void setPhotoEditor(PhotoEditor photoEditor) {
        this.photoEditor = photoEditor;
    }

    public CustomEditor getCustomEditor() {
        return customEditor;
    }

    public void setCustomEditor(CustomEditor customEditor) {
        this.customEditor = customEditor;
    }

    public Cart getCart() {
        return cart;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    public Checkout getCheckout() {
        return checkout;
    }

    public void setCheckout(Checkout checkout) {
        this.checkout = checkout;
    }

    public Orders getOrders() {
        return orders;
    }

    public void setOrders(Orders orders) {
        this.orders = orders;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    /**
     * Returns the Errors section. Its strings are null individually when absent, so both the
     * section and the chosen string can be null.
     */
    public Errors getErrors() {
        return errors;
    }

    public void setErrors(Errors errors) {
        this.errors = errors;
    }

    public Defaults getDefaults() {
        return defaults;
    }

    public void setDefaults(Defaults defaults) {
        this.defaults = defaults;
    }

    @Override
    public String toString() {
        // Each section is appended by string concatenation, so a null section prints as null
        // instead of throwing.
        return "Localization{" +
                "bottom=" + bottom +
                ", start=" + start +
                ", photoEditor=" + photoEditor +
                ", customEditor=" + customEditor +
                ", cart=" + cart +
                ", checkout=" + checkout +
                ", orders=" + orders +
                ", profile=" + profile +
                ", news=" + news +
                ", errors=" + errors +
                ", defaults=" + defaults +
                '}';
    }
}
