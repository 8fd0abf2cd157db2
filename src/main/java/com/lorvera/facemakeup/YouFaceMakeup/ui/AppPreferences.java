/*
 * Keeps one shared wrapper over the private "app_prefs" preferences file, holding a single flag
 * for whether the rate dialog should be shown; the flag reads true until it is set.
 */
package com.lorvera.facemakeup.YouFaceMakeup.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static AppPreferences instance;
    private SharedPreferences preferences;

    private AppPreferences(Context context){
        preferences = context.getSharedPreferences("app_prefs",Context.MODE_PRIVATE);
    }

    /**
     * Builds the instance on the first call only; later calls ignore their context argument.
     */
    public static AppPreferences getInstance(Context context){
        if(instance==null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public void setShowRateDialog(boolean value){
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("pref_app_rate",value);
        edit.commit();
    }

    public boolean getShowRateDialog(){
        return preferences.getBoolean("pref_app_rate",true);
    }


}
