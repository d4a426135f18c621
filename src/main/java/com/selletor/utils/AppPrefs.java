/*
 * Stores a few boolean app flags in one private SharedPreferences file, each written through a
 * single shared editor and read back with false as the default.
 */
package com.selletor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;


    public AppPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("octanotes_preferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Committing the fresh editor adds no values; every setter below reuses this one editor.
        editor.commit();
    }

    public void setAccepted(boolean isAccepted) {
        // commit() writes synchronously, so each setter blocks its caller until the flag is
        // stored.
        editor.putBoolean("is_accepted" , isAccepted);
        editor.commit();
    }

    public boolean isAccepted() {
        // A key never written reads as false.
        return prefs.getBoolean("is_accepted", false);
    }

    public void setTested(boolean isTested) {
        editor.putBoolean("is_tested" , isTested);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("is_login", false);
    }

    public void setLoggedIn(boolean isLoggedIn) {
        editor.putBoolean("is_login" , isLoggedIn);
        editor.commit();
    }

    public boolean isPremiumUser() {
        return prefs.getBoolean("isPremiumUserPref", false);
    }

    public void setPremiumUser(boolean isPremiumUser) {
        editor.putBoolean("isPremiumUserPref" , isPremiumUser);
        editor.commit();
    }

    public boolean isRated() {
        return prefs.getBoolean("is_rated", false);
    }

    public void setRated(boolean isRated) {
        editor.putBoolean("is_rated" , isRated);
        editor.commit();
    }

    public boolean isTested() {
        return prefs.getBoolean("is_tested", false);
    }

}
