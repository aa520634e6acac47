/*
 * Stores and reads app settings and the login response in one private SharedPreferences file,
 * through a lazily created shared instance. Each put method writes through a single editor and
 * commits synchronously. Reads return fixed defaults when a key is absent, and the login model is
 * stored as Gson JSON text.
 */
package in.co.pelnemex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import in.co.pelnemex.data.login.model.response.LoginResponseModel;

public class SharedPrefManager {

    private static SharedPrefManager sInstance;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mSharedPrefEditor;

    public static SharedPrefManager getInstance(Context context) {
        if (sInstance == null) {
            // The first caller's context creates the instance; contexts passed on later calls are
            // ignored.
            sInstance = new SharedPrefManager(context);
        }
        return sInstance;
    }

    public SharedPrefManager(Context context) {
        this.mSharedPreferences = context.getSharedPreferences("in.co.pelnemex.SHARED_PREF_KEY", Context.MODE_PRIVATE);
        // One editor is kept and reused by every put method.
        this.mSharedPrefEditor = mSharedPreferences.edit();
    }

    public void putStringData(String key, String value) {
        mSharedPrefEditor.putString(key, value);
        // commit writes to disk before returning; its boolean result is ignored.
        mSharedPrefEditor.commit();
    }

    public String getStringData(String key) {
        return mSharedPreferences.getString(key, null);
    }

    public void putIntegerData(String key, int value) {
        mSharedPrefEditor.putInt(key, value);
        mSharedPrefEditor.commit();
    }

    public int getIntegerData(String key) {
        // A missing key returns 0, which looks the same as a stored 0.
        return mSharedPreferences.getInt(key, 0);
    }

    public void putBooleanData(String key, boolean value) {
        mSharedPrefEditor.putBoolean(key, value);
        mSharedPrefEditor.commit();
    }

    public boolean getBooleanData(String key) {
        // A missing key reads as false, the same as a stored false.
        return mSharedPreferences.getBoolean(key, false);
    }

    public void putLoginDataModel(String key, LoginResponseModel loginDataModelObject) {
        String json = new Gson().toJson(loginDataModelObject);
        mSharedPrefEditor.putString(key,json);
        mSharedPrefEditor.commit();
    }

    public LoginResponseModel getLoginDataModel(String key) {
        String gsonString = mSharedPreferences.getString(key, null);
        // Gson returns null for a null string, so an absent key gives a null model.
        return new Gson().fromJson(gsonString, LoginResponseModel.class);
    }
}
