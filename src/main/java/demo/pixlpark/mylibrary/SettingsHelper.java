/*
 * Saves the Settings singleton to a JSON file through Gson and FileUtils, and loads it back by
 * parsing the file and installing the result with Settings.setInstance. The no-argument versions
 * use the default file name held in a field.
 */
package demo.pixlpark.mylibrary;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class SettingsHelper {
    private static final String LOG_TAG = "\u041d\u0430c\u0442\u0440\u043e\u0439\u043a\u0438HelperLT";

    private final String файлНастроекПоУмолчанию = "settingJson.txt";
    private final FileUtils fileUtils;

    public SettingsHelper(Context context) {
        fileUtils = new FileUtils(context);
    }

    /**
     * Nulls and NaN or infinite numbers are written too, so fields left null appear in the file.
     */
    public void saveSettings(String имяФайла) {
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .serializeSpecialFloatingPointValues()
                .create();
        String json = gson.toJson(Settings.getInstance());

        fileUtils.saveJson(имяФайла, json);
    }

    public void loadSettings(String имяФайла) {
        Log_d(LOG_TAG, "loadSettings---000 " + имяФайла);

        Gson gson = new Gson();
        String jsonString = fileUtils.readJsonToString(имяФайла);
        Log_d(LOG_TAG, "loadSettings---001 |" + jsonString + "|");


        Settings tmp = null;
        // A syntax error only prints the stack trace; tmp stays null and the shared instance is
        // reset.
        try {
            tmp = gson.fromJson(jsonString, Settings.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }


        // a null instance is recreated lazily by Settings.getInstance()
        Settings.setInstance(tmp);
    }

    /**
     * The tag goes both into the tag slot and at the start of the message.
     */
    private void Log_d(String LOG_TAG, String s) {
        Log.d(LOG_TAG, LOG_TAG + " " + s);
    }

    public void loadSettings() {
        loadSettings(файлНастроекПоУмолчанию);
    }

    public void saveSettings() {
        saveSettings(файлНастроекПоУмолчанию);
    }

    public String getPath_program() {
        return fileUtils.getPath_program();
    }
}
