/*
 * Top-level configuration record that Gson fills from JSON. It nests a Localization tree of UI
 * text and a Colors object, and adds logo, company name, last-modified and phone-mask strings plus
 * three feature flags. Getters hand back the nested objects themselves, so changes made through
 * getLocalization or getColors alter this configuration. toString includes the nested objects
 * through their own toString methods.
 */
package demo.pixlpark.mylibrary.Models.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.pixlpark.mylibrary.Models.config.localization.Localization;

public class Configuration {


    /**
     * Entry point to all localized texts. It is null when the JSON has no localization key, so
     * chained calls such as getLocalization().getErrors() need a null check.
     */
    @SerializedName("localization")
    @Expose
    private Localization localization;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("companyName")
    @Expose
    private String companyName;
    /**
     * Kept as the raw string from the JSON; nothing here parses it into a date.
     */
    @SerializedName("lastModifiedDate")
    @Expose
    private String lastModifiedDate;
    @SerializedName("colors")
    @Expose
    private Colors colors;
    /**
     * The three flags are primitive booleans, so a missing key leaves them false rather than null.
     */
    @SerializedName("isNewsAvailable")
    @Expose
    private boolean isNewsAvailable;
    @SerializedName("isFirstSelectShipping")
    @Expose
    private boolean isFirstSelectShipping;
    @SerializedName("phoneMask")
    @Expose
    private String phoneMask;
    @SerializedName("isAffiliateAvailable")
    @Expose
    private boolean isAffiliateAvailable;

    /**
     * Unlike the other two flags, this one uses a get prefix; it returns the same primitive value.
     */
    public boolean getIsAffiliateAvailable() {
        return isAffiliateAvailable;
    }

    public void setIsAffiliateAvailable(boolean isAffiliateAvailable) {
        this.isAffiliateAvailable = isAffiliateAvailable;
    }

    public String getPhoneMask() {
        return phoneMask;
    }

    public void setPhoneMask(String phoneMask) {
        this.phoneMask = phoneMask;
    }

    /**
     * isNewsAvailable/setNewsAvailable and isIsNewsAvailable/setIsNewsAvailable are two accessor
     * pairs for the same isNewsAvailable field.
     */
    public boolean isNewsAvailable() {
        return isNewsAvailable;
    }

    public void setNewsAvailable(boolean newsAvailable) {
        isNewsAvailable = newsAvailable;
    }

    public boolean isFirstSelectShipping() {
        return isFirstSelectShipping;
    }

    public void setFirstSelectShipping(boolean firstSelectShipping) {
        isFirstSelectShipping = firstSelectShipping;
    }

    public Localization getLocalization() {
        return localization;
    }

    public void setLocalization(Localization localization) {
        this.localization = localization;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public Colors getColors() {
        return colors;
    }

    public void setColors(Colors colors) {
        this.colors = colors;
    }

    public boolean isIsNewsAvailable() {
        return isNewsAvailable;
    }

    public void setIsNewsAvailable(boolean isNewsAvailable) {
        this.isNewsAvailable = isNewsAvailable;
    }

    @Override
    public String toString() {
        return "Configuration{" +
                "localization=" + localization +
                ", logo='" + logo + '\'' +
                ", companyName='" + companyName + '\'' +
                ", lastModifiedDate='" + lastModifiedDate + '\'' +
                ", colors=" + colors +
                ", isNewsAvailable=" + isNewsAvailable +
                ", isFirstSelectShipping=" + isFirstSelectShipping +
                ", phoneMask='" + phoneMask + '\'' +
                ", isAffiliateAvailable='" + isAffiliateAvailable + '\'' +
                '}';
    }
}
