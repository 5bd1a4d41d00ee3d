/*
 * Holds one string, read from the emptyRequired key in the object at Store's dialog key. toString
 * prints it quoted, with a missing key shown as 'null'.
 */
package demo.pixlpark.mylibrary.Models.config.localization.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Dialog {

    @SerializedName("emptyRequired")
    @Expose
    private String emptyRequired;

    public String getEmptyRequired() {
        return emptyRequired;
    }

    public void setEmptyRequired(String emptyRequired) {
        this.emptyRequired = emptyRequired;
    }

    @Override
    public String toString() {
        return "Dialog{" +
                "emptyRequired='" + emptyRequired + '\'' +
                '}';
    }
}
