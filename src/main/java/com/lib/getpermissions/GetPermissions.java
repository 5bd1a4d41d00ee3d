/*
 * Collects Android permission names through add and, on checkAndRequest, checks each one against
 * the activity with ActivityCompat.checkSelfPermission, asking the system for permissions as soon
 * as one is not granted. Names build up in stringArrayList in call order, so add must run before
 * checkAndRequest. The list is never cleared, so a name added twice stays twice, and each later
 * check includes every earlier entry.
 */
package com.lib.getpermissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class GetPermissions {
    static private final String LOG_TAG = "GetPermissionsLT";

    private static final int REQUEST_ПРАВА_ДЛЯ_ЗАПИСИ = 1;
    private static final String СПИСОК_ПРАВ_ДЛЯ_ЗАПИСИ[] ={
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET
    };

    private static final int REQUEST_ACCESS_COARSE_LOCATION = 2;
    private static final String СПИСОК_ПРАВ_ДЛЯ_ACCESS_COARSE_LOCATION[] ={
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Public request code and the only one checkAndRequest passes to requestPermissions, so
     * results for this class's request come back with requestCode 3.
     */
    public static final int REQUEST_СПИСОК_ПРАВ = 3;
    private String списокПравДляПроверки[];
    ArrayList<String> stringArrayList = new ArrayList<String>();

    private final AppCompatActivity mainActivity;

    public GetPermissions(AppCompatActivity aMainActivity) {
        mainActivity = aMainActivity;
    }

    private void Log_d(String logTag, String logInfo){
        Log.d(LOG_TAG,LOG_TAG+" "+logInfo);
    }

    public void add(String s) {

        stringArrayList.add(s);
    }
    public void checkAndRequest(int num){

        // A fresh array copy is taken on every call; with nothing added the array is empty, the
        // loop does not run and nothing is requested.
        списокПравДляПроверки = stringArrayList.toArray(new String[0]);

        Log_d(LOG_TAG,"checkAndRequest---000 num="+num);
        for (int i = 0; i<списокПравДляПроверки.length; i++) {
            int permission = ActivityCompat.checkSelfPermission(mainActivity,
                    списокПравДляПроверки[i]);
            if (permission!= PackageManager.PERMISSION_GRANTED) {
                //Нет прав и пытаемся их получить
                Log_d(LOG_TAG, "checkAndRequest---001 " + permission + " " + списокПравДляПроверки[i]+" permission - нет прав будем запрашивать");

                // At the first missing entry the whole list is passed, not only that entry,
                // under REQUEST_СПИСОК_ПРАВ. The num argument is only logged. The result arrives
                // in the activity's onRequestPermissionsResult.
                ActivityCompat.requestPermissions(mainActivity, списокПравДляПроверки, REQUEST_СПИСОК_ПРАВ);
                // Leaving the loop here means the system is asked at most once per call, however
                // many entries are missing.
                break;
            }
            else {
                Log_d(LOG_TAG, "checkAndRequest---002 " + permission + " " + списокПравДляПроверки[i]+" permission права уже есть");
            }
        }
        Log_d(LOG_TAG,"checkAndRequest---005 ");
    }

}
