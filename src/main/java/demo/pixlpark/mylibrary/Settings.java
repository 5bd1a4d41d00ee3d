/*
 * Holds the app's shared runtime state in one lazily created instance: tokens and profile, the
 * chosen city, category, shipping and photo, cached lists of products, cities, shipping options
 * and notifications, shopping-cart contents and prices, and assorted screen flags. Callers read
 * and write it through plain getters and setters. The collection getters return the stored objects
 * themselves, so changes made through them are seen by everyone holding the instance.
 * SettingsHelper turns the whole instance into JSON with Gson and back, then swaps the loaded
 * object in with setInstance, so every non-static field here becomes part of the saved file.
 */
package demo.pixlpark.mylibrary;

import demo.pixlpark.mylibrary.Models.AppToken;
import demo.pixlpark.mylibrary.Models.UserToken;
import demo.pixlpark.mylibrary.Models.category.Category;
import demo.pixlpark.mylibrary.Models.cities.City;
import demo.pixlpark.mylibrary.Models.config.Configuration;
import demo.pixlpark.mylibrary.Models.docs_photos.DocProductTmp;
import demo.pixlpark.mylibrary.Models.docs_photos.FileLIst;
import demo.pixlpark.mylibrary.Models.docs_photos.PhotoProductTmp;
import demo.pixlpark.mylibrary.Models.docs_photos.photo.Print;
import demo.pixlpark.mylibrary.Models.docs_photos.photo.Prints;
import demo.pixlpark.mylibrary.Models.notifications.NotificationList;
import demo.pixlpark.mylibrary.Models.products.ProductList;
import demo.pixlpark.mylibrary.Models.profile.SignInUpSender;
import demo.pixlpark.mylibrary.Models.profile.UserProfile;
import demo.pixlpark.mylibrary.Models.shipping.Shipping;
import demo.pixlpark.mylibrary.Models.shipping.ShippingCommmentData;
import demo.pixlpark.mylibrary.Models.shoppingCart.Price;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCarItemstList;
import demo.pixlpark.mylibrary.Models.shoppingCart.VirtualShoppingCart;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.UUID;

/**
 * Fields are declared next to their accessors rather than at the top, which does not affect
 * behavior; each initializer runs whenever a new Settings is built, including the one getInstance
 * creates after the instance was set to null.
 */
public class Settings {
    /**
     * Static, so Gson skips it when saving and loading; it is reached only through getInstance and
     * setInstance.
     */
    private static Settings instance;
    /**
     * An instance field rather than a constant, so Gson writes it into the saved JSON along with
     * the real state.
     */
    private String LOG_TAG = "НастройкиLT";
    /**
     * Starts false and changes only through setShowFilteredShippingsList; it is kept apart from
     * filtredShippingList, which holds the list itself.
     */
    private boolean isShowFilteredShippingsList = false;
    /**
     * Structured Price object, separate from the String fields price, priceItems and discount
     * further down; nothing in this class keeps them consistent.
     */
    private Price prices;

    public Price getPrices() {
        return prices;
    }

    public void setPrices(Price prices) {
        this.prices = prices;
    }

    public boolean isFromShoppingCart() {
        return isFromShoppingCart;
    }

    public void setFromShoppingCart(boolean fromShoppingCart) {
        isFromShoppingCart = fromShoppingCart;
    }

    /**
     * Starts false; like the other flags it is saved and read back with the rest of the settings.
     */
    private boolean isFromShoppingCart = false;

    public boolean isShowFilteredShippingsList() {
        return isShowFilteredShippingsList;
    }

    public void setShowFilteredShippingsList(boolean showFilteredShippingsList) {
        isShowFilteredShippingsList = showFilteredShippingsList;
    }

    /**
     * Returns the held list itself, not a copy, so edits by the caller change the shared state.
     */
    public ArrayList<Shipping> getFiltredShippingList() {
        return filtredShippingList;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to it show up here;
     * passing null replaces the initial empty list with null.
     */
    public void setFiltredShippingList(ArrayList<Shipping> filtredShippingList) {
        this.filtredShippingList = filtredShippingList;
    }

    private ArrayList<Shipping> filtredShippingList = new ArrayList<>();

    public ArrayList<Category> getCategoryGroupList() {
        return categoryGroupList;
    }

    public void setCategoryGroupList(ArrayList<Category> categoryGroupList) {
        this.categoryGroupList = categoryGroupList;
    }

    private ArrayList<Category> categoryGroupList = new ArrayList<>();
    private boolean isNeedToClearTempData = false;

    public boolean isNeedToClearTempData() {
        return isNeedToClearTempData;
    }

    public void setNeedToClearTempData(boolean needToClearTempData) {
        isNeedToClearTempData = needToClearTempData;
    }

    /**
     * Returned as stored: the count is set by callers and is not computed from
     * shoppingCarItemstList or virtualShoppingCartList, so it falls out of step if only one of
     * them is updated.
     */
    public int getShoppingCartSize() {
        return shoppingCartSize;
    }

    public void setShoppingCartSize(int shoppingCartSize) {
        this.shoppingCartSize = shoppingCartSize;
    }

    private int shoppingCartSize;

    public ArrayList<City> getCityArrayList() {
        return cityArrayList;
    }

    public void setCityArrayList(ArrayList<City> cityArrayList) {
        this.cityArrayList = cityArrayList;
    }

    private ArrayList<City> cityArrayList = new ArrayList<>();

    public int getCurrentDocPosition() {
        return currentDocPosition;
    }

    public void setCurrentDocPosition(int currentDocPosition) {
        this.currentDocPosition = currentDocPosition;
    }

    private int currentDocPosition;

    public boolean isPhotoChosenForCrop() {
        return isPhotoChosenForCrop;
    }

    public void setPhotoChosenForCrop(boolean photoChosenForCrop) {
        isPhotoChosenForCrop = photoChosenForCrop;
    }

    private boolean isPhotoChosenForCrop = false;

    public boolean isNeedtoCheckNotification() {
        return isNeedtoCheckNotification;
    }

    public void setNeedtoCheckNotification(boolean needtoCheckNotification) {
        isNeedtoCheckNotification = needtoCheckNotification;
    }

    private boolean isNeedtoCheckNotification = false;

    public NotificationList getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(NotificationList notificationList) {
        this.notificationList = notificationList;
    }

    private NotificationList notificationList = new NotificationList();

    public boolean isClearInputsOrder() {
        return isClearInputsOrder;
    }

    public void setClearInputsOrder(boolean clearInputsOrder) {
        isClearInputsOrder = clearInputsOrder;
    }

    private boolean isClearInputsOrder = false;

    /**
     * Like shoppingCartSize, a caller-maintained count that is not derived from
     * filtredShippingList; it starts at 0.
     */
    public int getShippingsSize() {
        return shippingsSize;
    }

    public void setShippingsSize(int shippingsSize) {
        this.shippingsSize = shippingsSize;
    }

    private int shippingsSize = 0;


    public boolean isGroupCategory() {
        return isGroupCategory;
    }

    public void setGroupCategory(boolean groupCategory) {
        isGroupCategory = groupCategory;
    }

    private boolean isGroupCategory = false;

    public String getAllSupportedFormats() {
        return allSupportedFormats;
    }

    public void setAllSupportedFormats(String allSupportedFormats) {
        this.allSupportedFormats = allSupportedFormats;
    }

    private String allSupportedFormats = "";

    public SignInUpSender getSignInUpSender() {
        return signInUpSender;
    }

    public void setSignInUpSender(SignInUpSender signInUpSender) {
        this.signInUpSender = signInUpSender;
    }

    private SignInUpSender signInUpSender = null;

    /**
     * The LinkedHashSet keeps filter values in insertion order and ignores a value added twice;
     * the same set object is returned, so adding to it changes the filter in place.
     */
    public LinkedHashSet<String> getProductFilter() {
        return productFilter;
    }

    public void setProductFilter(LinkedHashSet<String> productFilter) {
        this.productFilter = productFilter;
    }

    private LinkedHashSet<String> productFilter = new LinkedHashSet<>();

    /**
     * Kept separately from productFilter; nothing in this class ties the two sets together.
     */
    public LinkedHashSet<String> getProductKeyFilter() {
        return productKeyFilter;
    }

    public void setProductKeyFilter(LinkedHashSet<String> productKeyFilter) {
        this.productKeyFilter = productKeyFilter;
    }

    private LinkedHashSet<String> productKeyFilter = new LinkedHashSet<>();

    public int getChosenOrderId() {
        return chosenOrderId;
    }

    public void setChosenOrderId(int chosenOrderId) {
        this.chosenOrderId = chosenOrderId;
    }

    private int chosenOrderId;

    public boolean isErrorFileUploading() {
        return isErrorFileUploading;
    }

    public void setErrorFileUploading(boolean errorFileUploading) {
        isErrorFileUploading = errorFileUploading;
    }

    private boolean isErrorFileUploading = false;

    public boolean isNeededToRequestNews() {
        return isNeededToRequestNews;
    }

    public void setNeededToRequestNews(boolean neededToRequestNews) {
        isNeededToRequestNews = neededToRequestNews;
    }

    /**
     * Starts true, unlike most flags here, so a fresh instance reports that news is needed until a
     * caller sets it false.
     */
    private boolean isNeededToRequestNews = true;

    public int getSkipNews() {
        return skipNews;
    }

    public void setSkipNews(int skipNews) {
        this.skipNews = skipNews;
    }

    /**
     * Starts at 0 and is changed only by setSkipNews; nothing in this class advances it.
     */
    private int skipNews = 0;

    public String getFirebaseToken() {
        return FirebaseToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        FirebaseToken = firebaseToken;
    }

    private String FirebaseToken;

    public Category getChosenCategory() {
        return chosenCategory;
    }

    public void setChosenCategory(Category chosenCategory) {
        this.chosenCategory = chosenCategory;
    }

    private Category chosenCategory;

    public ShippingCommmentData getShippingCommmentData() {
        return shippingCommmentData;
    }

    public void setShippingCommmentData(ShippingCommmentData shippingCommmentData) {
        this.shippingCommmentData = shippingCommmentData;
    }

    private ShippingCommmentData shippingCommmentData = null;

    public DocProductTmp getDocProductTmp() {
        return docProductTmp;
    }

    public void setDocProductTmp(DocProductTmp docProductTmp) {
        this.docProductTmp = docProductTmp;
    }

    private DocProductTmp docProductTmp;

    public String getProductDefaultPreviewUrl() {
        return productDefaultPreviewUrl;
    }

    public void setProductDefaultPreviewUrl(String productDefaultPreviewUrl) {
        this.productDefaultPreviewUrl = productDefaultPreviewUrl;
    }

    private String productDefaultPreviewUrl;

    /**
     * Its setter is named setIsGategory, so this pair breaks the set/is naming the other flags
     * use.
     */
    public boolean isGategory() {
        return isGategory;
    }

    public void setIsGategory(boolean gategory) {
        isGategory = gategory;
    }

    /**
     * Starts true, as does isMerge below.
     */
    private boolean isGategory = true;

    public boolean isMerge() {
        return isMerge;
    }

    public void setMerge(boolean merge) {
        isMerge = merge;
    }

    private boolean isMerge = true;

    public Configuration getConfiguration() {

        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;

    }

    private Configuration configuration;

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    private boolean isRemoved = false;

    /**
     * Returns the live list; together with addVirtualShoppingCart it is the only way to change the
     * carts, as there is no setter or clear method for them.
     */
    public ArrayList<VirtualShoppingCart> getVirtualShoppingCartList() {
        return virtualShoppingCartList;
    }

    /**
     * Appends with no duplicate or null check, so a cart added twice appears twice.
     */
    public void addVirtualShoppingCart(VirtualShoppingCart virtualShoppingCart) {
        this.virtualShoppingCartList.add(virtualShoppingCart);
    }

    private ArrayList<VirtualShoppingCart> virtualShoppingCartList = new ArrayList<>();

    public String getSecurityStamp() {
        return securityStamp;
    }

    public void setSecurityStamp(String securityStamp) {
        this.securityStamp = securityStamp;
    }

    private String securityStamp;

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    private UserProfile userProfile;

    /**
     * Returns the held Prints object itself, which addCartPrintList and clearCartPrintList modify
     * in place.
     */
    public Prints getCartPrintList() {
        return cartPrintList;
    }

    /**
     * Delegates the index lookup to Prints.get with no range check of its own.
     */
    public Print getCartPrint(int position) {
        return cartPrintList.get(position);

    }

    /**
     * Appends the given prints to the existing list instead of replacing it. Call
     * clearCartPrintList first to replace the contents.
     */
    public void addCartPrintList(Prints cartPrintList) {
        this.cartPrintList.addAllPrints(cartPrintList);
    }

    /**
     * Empties the existing Prints object instead of assigning a new one, so a caller still holding
     * the result of getCartPrintList sees it become empty.
     */
    public void clearCartPrintList() {
        this.cartPrintList.clear();
    }

    /**
     * Has no setter, so after construction it is replaced only when a loaded Settings takes over
     * through setInstance.
     */
    private Prints cartPrintList = new Prints();

    public ShoppingCarItemstList getShoppingCarItemstList() {
        return shoppingCarItemstList;
    }

    public void setShoppingCarItemstList(ShoppingCarItemstList shoppingCarItemstList) {
        this.shoppingCarItemstList = shoppingCarItemstList;
    }

    /**
     * Calls clear on the held object directly, so it needs that object to be non-null; the initial
     * value below satisfies this unless setShoppingCarItemstList stored null.
     */
    public void clearShoppingCarItemstList() {
        this.shoppingCarItemstList.clear();
    }

    private ShoppingCarItemstList shoppingCarItemstList = new ShoppingCarItemstList();

    public boolean isSigned() {
        return isSigned;
    }

    public void setSigned(boolean signed) {
        isSigned = signed;
    }

    private boolean isSigned = false;

    public String getPreviewurl() {
        return previewurl;
    }

    public void setPreviewurl(String previewurl) {
        this.previewurl = previewurl;
    }

    private String previewurl;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    private String discount;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private String price;

    public String getPriceItems() {
        return priceItems;
    }

    public void setPriceItems(String priceItems) {
        this.priceItems = priceItems;
    }

    private String priceItems;

    public Shipping getChosenShipping() {
        return chosenShipping;
    }

    public void setChosenShipping(Shipping chosenShipping) {
        this.chosenShipping = chosenShipping;
    }

    private Shipping chosenShipping = null;

    public ArrayList<Print> getPhotoPrints() {
        return photoPrints;
    }

    /**
     * Stores the given list by reference, replacing photoPrints; it is not merged with
     * cartPrintList.
     */
    public void setPhotoPrints(ArrayList<Print> printsFromShoppingCart) {
        this.photoPrints = printsFromShoppingCart;
    }

    private ArrayList<Print> photoPrints = new ArrayList<>();

    /**
     * Replaces the shared instance outright; passing null makes the next getInstance call build a
     * fresh default instance.
     */
    public static void setInstance(Settings instance) {
        Settings.instance = instance;
    }

    /**
     * Synchronized so that two first calls cannot each create an instance; once instance is
     * non-null it is returned unchanged until setInstance swaps it.
     */
    synchronized public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    public ProductList getProductList() {
        return productList;
    }

    public void setProductList(ProductList productList) {
        this.productList = productList;
    }

    /**
     * Starts as an empty ProductList, so callers get an object rather than null before any
     * products are set.
     */
    private ProductList productList = new ProductList();

    /**
     * Returns the list by reference, like the other list getters here.
     */
    public ArrayList<String> getСписокПутейВыбранныхФотографий() {
        return списокПутейВыбранныхФотографий;
    }

    public void setСписокПутейВыбранныхФотографий(ArrayList<String> списокПутейВыбранныхФотографий) {
        this.списокПутейВыбранныхФотографий = списокПутейВыбранныхФотографий;
    }

    private ArrayList<String> списокПутейВыбранныхФотографий = new ArrayList<>();

    /**
     * Both token objects are held in memory and, through SettingsHelper, written to the settings
     * JSON like every other instance field.
     */
    public AppToken getAppToken() {
        return appToken;
    }

    public void setAppToken(AppToken appToken) {
        this.appToken = appToken;
    }

    private AppToken appToken;

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    /**
     * Starts at -1 until setCityID is called; it is an int, while categoryID below uses the String
     * "-1".
     */
    private int cityID = -1;

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    private String categoryID = "-1";
    /**
     * Default used until setCompanyName replaces it; a loaded settings file overrides it with
     * whatever value was saved.
     */
    private String companyName = "Демо Фото";

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Starts as an empty string, unlike String fields such as price or previewurl, which start
     * null.
     */
    private String cityName = "";

    public int getCitiesListSize() {
        return citiesListSize;
    }

    public void setCitiesListSize(int citiesListSize) {
        this.citiesListSize = citiesListSize;
    }

    /**
     * A count set by callers, not computed from cityArrayList, so the two can disagree.
     */
    private int citiesListSize = 0;

    public boolean isДобавитьФото() {
        return добавитьФото;
    }

    public void setДобавитьФото(boolean добавитьФото) {
        this.добавитьФото = добавитьФото;
    }

    /**
     * No initializer, so it starts false by Java's field defaults.
     */
    private boolean добавитьФото;

    public UserToken getUserToken() {
        return userToken;
    }

    public void setUserToken(UserToken userToken) {
        this.userToken = userToken;
    }

    private UserToken userToken;

    public PhotoProductTmp getPhotoProductTmp() {
        return photoProductTmp;
    }

    public void setPhotoProductTmp(PhotoProductTmp photoProductTmp) {
        this.photoProductTmp = photoProductTmp;
    }

    private PhotoProductTmp photoProductTmp;

    public FileLIst getFileList() {
        return fileList;
    }

    public void setFileList(FileLIst fileList) {
        this.fileList = fileList;
    }

    /**
     * Starts as an empty FileLIst, so it is non-null on a new instance unless setFileList later
     * stores null.
     */
    private FileLIst fileList = new FileLIst();

    /**
     * Paired with setChosenFileIndex, whose name differs but which writes the same
     * chosenPhotoIndex field; the value starts at 0.
     */
    public int getChosenPhotoIndex() {
        return chosenPhotoIndex;
    }

    public void setChosenFileIndex(int chosenPhotoIndex) {
        this.chosenPhotoIndex = chosenPhotoIndex;
    }

    private int chosenPhotoIndex;

    /**
     * Writes the field read by getUUIDChosenPhoto; the two names differ but share one field, which
     * starts null.
     */
    public void setUUIDChosenFile(UUID uuidВыбраннойФотографии) {
        UUIDВыбраннойФотографии = uuidВыбраннойФотографии;
    }

    public UUID getUUIDChosenPhoto() {
        return UUIDВыбраннойФотографии;
    }

    private UUID UUIDВыбраннойФотографии;


}
