/*
 * Holds two text strings from the localization JSON, bound by Gson through the SerializedName
 * keys, with plain getters and setters and a toString that prints both.
 */
package demo.pixlpark.mylibrary.Models.config.localization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Start {

    /**
     * The key string, not the field name, decides the match, so renaming the field is harmless
     * while editing the key stops it loading.
     */
    @SerializedName("selectStore")
    @Expose
    private String selectStore;
    @SerializedName("confirm")
    @Expose
    private String confirm;

    public String getSelectStore() {
        return selectStore;
    }

    public void setSelectStore(String selectStore) {
        this.selectStore = selectStore;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    @Override
    public String toString() {
        return "Start{" +
                "selectStore='" + selectStore + '\'' +
                ", confirm='" + confirm + '\'' +
                '}';
    }
}
