/*
 * Maps the profile section of localization JSON to plain strings plus two nested objects,
 * Confirmation and Dialog, each read from its own key. Gson sets every field by reflection from
 * its @SerializedName key. A key missing from the input leaves that field null, and a missing
 * nested object makes its getter return null. No method checks or transforms a value: getters
 * return what Gson or a setter stored.
 */
package demo.pixlpark.mylibrary.Models.config.localization.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("auth")
    @Expose
    private String auth;
    @SerializedName("register")
    @Expose
    private String register;
    @SerializedName("changeTown")
    @Expose
    private String changeTown;
    @SerializedName("edit")
    @Expose
    private String edit;
    @SerializedName("clearCache")
    @Expose
    private String clearCache;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("authTitle")
    @Expose
    private String authTitle;
    @SerializedName("enterViaPhone")
    @Expose
    private String enterViaPhone;
    @SerializedName("enterViaEmail")
    @Expose
    private String enterViaEmail;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("enter")
    @Expose
    private String enter;
    /**
     * confirm, confirmLabel, confirmEdit and confirmation are four separate keys. Only
     * confirmation is an object, and the other three are plain strings.
     */
    @SerializedName("confirm")
    @Expose
    private String confirm;
    @SerializedName("registerTitle")
    @Expose
    private String registerTitle;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("confirmLabel")
    @Expose
    private String confirmLabel;
    @SerializedName("next")
    @Expose
    private String next;
    @SerializedName("editTitle")
    @Expose
    private String editTitle;
    @SerializedName("confirmEdit")
    @Expose
    private String confirmEdit;
    /**
     * Must be a JSON object in the input. A string or array at this key makes Gson fail the whole
     * parse with a JsonSyntaxException instead of leaving the field null. An absent key or JSON
     * null leaves it null, so callers must check getConfirmation before reading its strings.
     */
    @SerializedName("confirmation")
    @Expose
    private Confirmation confirmation;
    /**
     * Uses the profile package's Dialog, not the store Dialog, which holds different keys.
     */
    @SerializedName("dialog")
    @Expose
    private Dialog dialog;
    /**
     * The key carries a trailing underscore, so only affiliateCode_ in the input fills this field,
     * while affiliateButton below uses a plain key.
     */
    @SerializedName("affiliateCode_")
    @Expose
    private String affiliateCode;
    @SerializedName("affiliateButton")
    @Expose
    private String affiliateButton;

    /**
     * Getter order does not follow field order. Only toString fixes an order for output.
     */
    public String getAffiliateCode() {
        return affiliateCode;
    }

    public void setAffiliateCode(String affiliateCode) {
        this.affiliateCode = affiliateCode;
    }

    public String getAffiliateButton() {
        return affiliateButton;
    }

    public void setAffiliateButton(String affiliateButton) {
        this.affiliateButton = affiliateButton;
    }

    /**
     * Each getter returns the stored value as is, including null for a key absent from the JSON,
     * so any fallback text is up to the caller.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getChangeTown() {
        return changeTown;
    }

    public void setChangeTown(String changeTown) {
        this.changeTown = changeTown;
    }

    public String getEdit() {
        return edit;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    public String getClearCache() {
        return clearCache;
    }

    public void setClearCache(String clearCache) {
        this.clearCache = clearCache;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAuthTitle() {
        return authTitle;
    }

    public void setAuthTitle(String authTitle) {
        this.authTitle = authTitle;
    }

    public String getEnterViaPhone() {
        return enterViaPhone;
    }

    public void setEnterViaPhone(String enterViaPhone) {
        this.enterViaPhone = enterViaPhone;
    }

    public String getEnterViaEmail() {
        return enterViaEmail;
    }

    public void setEnterViaEmail(String enterViaEmail) {
        this.enterViaEmail = enterViaEmail;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEnter() {
        return enter;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public String getRegisterTitle() {
        return registerTitle;
    }

    public void setRegisterTitle(String registerTitle) {
        this.registerTitle = registerTitle;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getConfirmLabel() {
        return confirmLabel;
    }

    public void setConfirmLabel(String confirmLabel) {
        this.confirmLabel = confirmLabel;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getEditTitle() {
        return editTitle;
    }

    public void setEditTitle(String editTitle) {
        this.editTitle = editTitle;
    }

    public String getConfirmEdit() {
        return confirmEdit;
    }

    public void setConfirmEdit(String confirmEdit) {
        this.confirmEdit = confirmEdit;
    }

    /**
     * Returns the stored instance itself, so calling its setters changes what this Profile holds
     * and what later callers see.
     */
    public Confirmation getConfirmation() {
        return confirmation;
    }

    public void setConfirmation(Confirmation confirmation) {
        this.confirmation = confirmation;
    }

    /**
     * Like getConfirmation, this returns the stored reference, and it is null when the input had
     * no dialog object.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The nested confirmation is printed by its own default toString, while dialog uses
     * Dialog's; affiliate fields come last.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes while the two nested objects are not. For
        // example, a null title prints as title='null' and an empty one as title=''. A missing
        // confirmation prints as confirmation=null, and a present dialog prints as
        // dialog=Dialog{confirmButton='...', confirmMessage='...'}.
        return "Profile{" +
                "title='" + title + '\'' +
                ", auth='" + auth + '\'' +
                ", register='" + register + '\'' +
                ", changeTown='" + changeTown + '\'' +
                ", edit='" + edit + '\'' +
                ", clearCache='" + clearCache + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", authTitle='" + authTitle + '\'' +
                ", enterViaPhone='" + enterViaPhone + '\'' +
                ", enterViaEmail='" + enterViaEmail + '\'' +
                ", password='" + password + '\'' +
                ", enter='" + enter + '\'' +
                ", confirm='" + confirm + '\'' +
                ", registerTitle='" + registerTitle + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", confirmLabel='" + confirmLabel + '\'' +
                ", next='" + next + '\'' +
                ", editTitle='" + editTitle + '\'' +
                ", confirmEdit='" + confirmEdit + '\'' +
                ", confirmation=" + confirmation +
                ", dialog=" + dialog +
                ", affiliateCode='" + affiliateCode + '\'' +
                ", affiliateButton='" + affiliateButton + '\'' +
                '}';
    }
}
