/*
 * Holds the error-related texts of the localization tree as plain strings. Gson reads each one by
 * the key named in its @SerializedName, and every key is identical to its field name. The fields
 * cover dialog button captions, validation messages, failure messages for requests and downloads,
 * and title and message pairs keyed by suffix. Nothing here chooses between them or formats them:
 * callers pick a getter and show the returned string, which is null whenever the JSON lacks that
 * key. toString lists every field in declaration order, so it shows which texts actually arrived.
 */
package demo.pixlpark.mylibrary.Models.config.localization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Errors {


    /**
     * Button captions for error dialogs; they are only stored here, and which button a dialog
     * shows is decided by its caller.
     */
    @SerializedName("okButton")
    @Expose
    private String okButton;
    @SerializedName("cancelButton")
    @Expose
    private String cancelButton;
    @SerializedName("repeatButton")
    @Expose
    private String repeatButton;
    @SerializedName("exitButton")
    @Expose
    private String exitButton;
    /**
     * caption and alert are two separate strings with no link between them in this class.
     */
    @SerializedName("caption")
    @Expose
    private String caption;
    @SerializedName("alert")
    @Expose
    private String alert;
    /**
     * Validation texts whose keys start with bad. Each is a ready-made message, and this class
     * does not know which input check uses it.
     */
    @SerializedName("badPhone")
    @Expose
    private String badPhone;
    @SerializedName("badName")
    @Expose
    private String badName;
    @SerializedName("badFields")
    @Expose
    private String badFields;
    @SerializedName("badEmail")
    @Expose
    private String badEmail;
    @SerializedName("badPassword")
    @Expose
    private String badPassword;
    @SerializedName("badUser")
    @Expose
    private String badUser;
    @SerializedName("badCode")
    @Expose
    private String badCode;
    @SerializedName("badDocFormat")
    @Expose
    private String badDocFormat;
    /**
     * Kept with the bad texts in the declaration and in toString, though its key does not share
     * their prefix.
     */
    @SerializedName("phoneNotFound")
    @Expose
    private String phoneNotFound;
    /**
     * register, auth and edit are single strings each; nothing here ties them to a request type.
     */
    @SerializedName("register")
    @Expose
    private String register;
    @SerializedName("auth")
    @Expose
    private String auth;
    @SerializedName("edit")
    @Expose
    private String edit;
    /**
     * A plain string like the rest; no code in this class falls back to it when another message is
     * missing.
     */
    @SerializedName("unknown")
    @Expose
    private String unknown;
    /**
     * Holds message text under the JSON key token and is read like the others.
     */
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * serverConnect, emptyRequiredFields and emptyFrontends are separate keys. The accessors for
     * emptyRequiredFields sit apart from the others, at the top of the method list.
     */
    @SerializedName("serverConnect")
    @Expose
    private String serverConnect;
    @SerializedName("emptyRequiredFields")
    @Expose
    private String emptyRequiredFields;
    @SerializedName("emptyFrontends")
    @Expose
    private String emptyFrontends;
    /**
     * downloadFile and downloadImage are independent keys, so a JSON that sends only one leaves
     * the other null.
     */
    @SerializedName("downloadFile")
    @Expose
    private String downloadFile;
    @SerializedName("downloadImage")
    @Expose
    private String downloadImage;
    /**
     * The title and message keys pair up by suffix, for example title400 with message400. The
     * digits are part of the key text and Gson matches them literally, so the Java field title400
     * reads exactly the JSON key title400. The two halves of a pair are separate fields, so one
     * can be present while the other is null.
     */
    @SerializedName("title200")
    @Expose
    private String title200;
    @SerializedName("message200")
    @Expose
    private String message200;
    @SerializedName("title400")
    @Expose
    private String title400;
    @SerializedName("message400")
    @Expose
    private String message400;
    @SerializedName("title500")
    @Expose
    private String title500;
    @SerializedName("message500")
    @Expose
    private String message500;
    /**
     * Same pairing by suffix for TimeOut: titleTimeOut goes with messageTimeOut, and the case of
     * each letter must match the JSON key.
     */
    @SerializedName("titleTimeOut")
    @Expose
    private String titleTimeOut;
    @SerializedName("messageTimeOut")
    @Expose
    private String messageTimeOut;



    /**
     * Placed ahead of the other accessors but works the same way: it returns the field unchanged,
     * or null if the key was absent.
     */
    public String getEmptyRequiredFields() {
        return emptyRequiredFields;
    }

    public void setEmptyRequiredFields(String emptyRequiredFields) {
        this.emptyRequiredFields = emptyRequiredFields;
    }


    /**
     * Every accessor from here on only returns or assigns its field, with no trimming, null checks
     * or defaults. Setting a value to null makes toString print 'null' for it.
     */
    public String getOkButton() {
        return okButton;
    }

    public void setOkButton(String okButton) {
        this.okButton = okButton;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(String cancelButton) {
        this.cancelButton = cancelButton;
    }

    public String getRepeatButton() {
        return repeatButton;
    }

    public void setRepeatButton(String repeatButton) {
        this.repeatButton = repeatButton;
    }

    public String getExitButton() {
        return exitButton;
    }

    public void setExitButton(String exitButton) {
        this.exitButton = exitButton;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getBadPhone() {
        return badPhone;
    }

    public void setBadPhone(String badPhone) {
        this.badPhone = badPhone;
    }

    public String getBadName() {
        return badName;
    }

    public void setBadName(String badName) {
        this.badName = badName;
    }

    public String getBadFields() {
        return badFields;
    }

    public void setBadFields(String badFields) {
        this.badFields = badFields;
    }

    public String getBadEmail() {
        return badEmail;
    }

    public void setBadEmail(String badEmail) {
        this.badEmail = badEmail;
    }

    public String getBadPassword() {
        return badPassword;
    }

    public void setBadPassword(String badPassword) {
        this.badPassword = badPassword;
    }

    public String getBadUser() {
        return badUser;
    }

    public void setBadUser(String badUser) {
        this.badUser = badUser;
    }

    public String getBadCode() {
        return badCode;
    }

    public void setBadCode(String badCode) {
        this.badCode = badCode;
    }

    public String getBadDocFormat() {
        return badDocFormat;
    }

    public void setBadDocFormat(String badDocFormat) {
        this.badDocFormat = badDocFormat;
    }

    public String getPhoneNotFound() {
        return phoneNotFound;
    }

    public void setPhoneNotFound(String phoneNotFound) {
        this.phoneNotFound = phoneNotFound;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getEdit() {
        return edit;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    public String getUnknown() {
        return unknown;
    }

    public void setUnknown(String unknown) {
        this.unknown = unknown;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getServerConnect() {
        return serverConnect;
    }

    public void setServerConnect(String serverConnect) {
        this.serverConnect = serverConnect;
    }

    public String getEmptyFrontends() {
        return emptyFrontends;
    }

    public void setEmptyFrontends(String emptyFrontends) {
        this.emptyFrontends = emptyFrontends;
    }

    public String getDownloadFile() {
        return downloadFile;
    }

    public void setDownloadFile(String downloadFile) {
        this.downloadFile = downloadFile;
    }

    public String getDownloadImage() {
        return downloadImage;
    }

    public void setDownloadImage(String downloadImage) {
        this.downloadImage = downloadImage;
    }

    /**
     * Getters and setters for the suffix pairs follow the same title-then-message order as the
     * field declarations.
     */
    public String getTitle200() {
        return title200;
    }

    public void setTitle200(String title200) {
        this.title200 = title200;
    }

    public String getMessage200() {
        return message200;
    }

    public void setMessage200(String message200) {
        this.message200 = message200;
    }

    public String getTitle400() {
        return title400;
    }

    public void setTitle400(String title400) {
        this.title400 = title400;
    }

    public String getMessage400() {
        return message400;
    }

    public void setMessage400(String message400) {
        this.message400 = message400;
    }

    public String getTitle500() {
        return title500;
    }

    public void setTitle500(String title500) {
        this.title500 = title500;
    }

    public String getMessage500() {
        return message500;
    }

    public void setMessage500(String message500) {
        this.message500 = message500;
    }

    public String getTitleTimeOut() {
        return titleTimeOut;
    }

    public void setTitleTimeOut(String titleTimeOut) {
        this.titleTimeOut = titleTimeOut;
    }

    public String getMessageTimeOut() {
        return messageTimeOut;
    }

    public void setMessageTimeOut(String messageTimeOut) {
        this.messageTimeOut = messageTimeOut;
    }

    @Override
    public String toString() {
        // Concatenates every field as name='value' in declaration order, including
        // emptyRequiredFields after serverConnect. A new field must be added here by hand to show
        // up in logs.
        return "Errors{" +
                "okButton='" + okButton + '\'' +
                ", cancelButton='" + cancelButton + '\'' +
                ", repeatButton='" + repeatButton + '\'' +
                ", exitButton='" + exitButton + '\'' +
                ", caption='" + caption + '\'' +
                ", alert='" + alert + '\'' +
                ", badPhone='" + badPhone + '\'' +
                ", badName='" + badName + '\'' +
                ", badFields='" + badFields + '\'' +
                ", badEmail='" + badEmail + '\'' +
                ", badPassword='" + badPassword + '\'' +
                ", badUser='" + badUser + '\'' +
                ", badCode='" + badCode + '\'' +
                ", badDocFormat='" + badDocFormat + '\'' +
                ", phoneNotFound='" + phoneNotFound + '\'' +
                ", register='" + register + '\'' +
                ", auth='" + auth + '\'' +
                ", edit='" + edit + '\'' +
                ", unknown='" + unknown + '\'' +
                ", token='" + token + '\'' +
                ", serverConnect='" + serverConnect + '\'' +
                ", emptyFrontends='" + emptyFrontends + '\'' +
                ", downloadFile='" + downloadFile + '\'' +
                ", downloadImage='" + downloadImage + '\'' +
                ", title200='" + title200 + '\'' +
                ", message200='" + message200 + '\'' +
                ", title400='" + title400 + '\'' +
                ", message400='" + message400 + '\'' +
                ", title500='" + title500 + '\'' +
                ", message500='" + message500 + '\'' +
                ", titleTimeOut='" + titleTimeOut + '\'' +
                ", messageTimeOut='" + messageTimeOut + '\'' +
                '}';
    }
}
