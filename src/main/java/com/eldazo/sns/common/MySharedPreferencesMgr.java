package com.eldazo.sns.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Static access to the app's preferences file, opened once by init. Lists are stored Java
 * serialised (Base64 text), so their elements keep their types, e.g. Map&lt;Integer,String&gt;.
 */
public class MySharedPreferencesMgr {

    private static SharedPreferences mPreferences;

    public static void init(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /** 0 when the key is not stored. */
    public static long getLong(String key) {
        return mPreferences.getLong(key, 0);
    }

    public static void setLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * A new modifiable list read from the stored copy, or an empty one when nothing is stored or
     * the stored text cannot be read back (callers such as AiteActivity and PushFamilyActivity
     * use the list without a null check).
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(String key) {
        String text = mPreferences.getString(key, null);
        if (text == null) {
            return new ArrayList<T>();
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            try {
                return (List<T>) in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return new ArrayList<T>();
    }

    /**
     * Stores a copy of the list at once, so the caller may clear or change its list afterwards.
     * The elements must be Serializable.
     */
    public static void setList(String key, List<?> list) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new ArrayList<Object>(list));
            out.close();
            setString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
