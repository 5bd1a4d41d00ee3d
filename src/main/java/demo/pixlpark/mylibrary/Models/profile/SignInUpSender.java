package demo.pixlpark.mylibrary.Models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the sign-in, sign-up, SMS confirmation and profile editing requests. Each request fills
 * only its own fields; null fields are left out of the JSON.
 */
public class SignInUpSender {

    /**
     * Null strings are left out of the JSON, so each request sends only what its constructor or
     * setters filled.
     */
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    /**
     * The frontend (city) the user is in.
     */
    @SerializedName("photolabId")
    @Expose
    private int photolabId;
    /**
     * This is set together with securityStamp when the SMS code is confirmed.
     */
    @SerializedName("verificationCode")
    @Expose
    private String verificationCode;
    /**
     * Stamp from the SMS code request, sent back with the code.
     */
    @SerializedName("securityStamp")
    @Expose
    private String securityStamp;
    /**
     * The anonymous user's token, so the server can move that user's cart to the account.
     */
    @SerializedName("anonymousToken")
    @Expose
    private String anonymousToken;
    /**
     * Push messaging token of this device.
     */
    @SerializedName("deviceToken")
    @Expose
    private String deviceToken;
    /**
     * The Java name differs from the key; only "affiliateCode" appears in the JSON.
     */
    @SerializedName("affiliateCode")
    @Expose
    private String afiliateCodeString;

    /**
     * photolabId is a primitive, so it is always written, as 0 unless set, while unset strings are
     * left out.
     */
    public SignInUpSender() {
    }

    /**
     * Sign-in by phone.
     */
    public SignInUpSender(String phone, int photolabId) {
        // Only phone and photolabId go out; email and password stay null and are omitted.
        this.phone = phone;
        this.photolabId = photolabId;
    }

    /**
     * Sign-in by e-mail and password.
     */
    public SignInUpSender(String email, String password, int photolabId) {
        this.email = email;
        this.password = password;
        this.photolabId = photolabId;
    }

    /**
     * Sign-up, and the sign-in that an order of an anonymous user starts.
     */
    public SignInUpSender(String phone, String firstName, String lastName, int photolabId) {
        // Unlike sign-in by e-mail, no password is sent here.
        this.phone = phone;
        this.firstName = firstName;
        this.lastName = lastName;
        this.photolabId = photolabId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setPhotolabId(int photolabId) {
        this.photolabId = photolabId;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setSecurityStamp(String securityStamp) {
        this.securityStamp = securityStamp;
    }

    public void setAnonymousToken(String anonymousToken) {
        this.anonymousToken = anonymousToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setAfiliateCodeString(String afiliateCodeString) {
        this.afiliateCodeString = afiliateCodeString;
    }
}
