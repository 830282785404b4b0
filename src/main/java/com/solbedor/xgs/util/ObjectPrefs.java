/*
 * Stores one Java-serialized object per class in SharedPreferences. The object is written with
 * ObjectOutputStream, Base64-encoded and saved in a preferences file whose file name and key are
 * both the lowercased class name. saveObject first calls clearObject, which empties that file and
 * deletes its XML, then writes the new string. loadObject reads the same key back and deserializes
 * it, returning null when nothing is stored or reading fails. A new save for a class replaces the
 * earlier one.
 */
package com.solbedor.xgs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectPrefs {

    /**
     * 存储对象
     */
    public static boolean saveObject(Context context, Object obj) {
        try {
            // 先清除已存在的数据
            clearObject(context, obj.getClass());
            SharedPreferences sPrefs = context.getSharedPreferences(
                    keyFromObject(obj), 0);
            SharedPreferences.Editor prefsEditor = sPrefs.edit();
            ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream mObjectOutputStream = new ObjectOutputStream(mOutputStream);
            // The object and everything it references must be Serializable; otherwise writeObject
            // throws NotSerializableException, which is an IOException and is only logged below.
            mObjectOutputStream.writeObject(obj);
            String objectString = Base64.encodeToString(mOutputStream.toByteArray(),
                    Base64.DEFAULT);
            prefsEditor.putString(keyFromObject(obj), objectString);
            // commit writes to disk synchronously before returning.
            prefsEditor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An object and its class give the same key, so an object saved here can be read back with
     * loadObject on that class.
     */
    private static String keyFromObject(Object obj) {
        return obj.getClass().getName().toLowerCase();
    }

    private static String keyFromClass(Class<?> clazz) {
        return clazz.getName().toLowerCase();
    }

    public static Object loadObject(Context context, Class<?> clazz) {
        Object obj = null;
        try {

            SharedPreferences sPrefs = context.getSharedPreferences(
                    keyFromClass(clazz), 0);
            // A missing key returns null before any decoding is tried.
            if (!sPrefs.contains(keyFromClass(clazz))) {
                return null;
            }
            String objectString = sPrefs.getString(keyFromClass(clazz), "");
            if (!TextUtils.isEmpty(objectString)) {
                byte[] mInputStream = Base64.decode(objectString,
                        Base64.DEFAULT);
                ByteArrayInputStream mByteArrayInputStream = new ByteArrayInputStream(mInputStream);
                ObjectInputStream mObjectInputStream = new ObjectInputStream(
                        mByteArrayInputStream);
                // The stored class must still be loadable; corrupt data or a missing class is
                // logged, and the method returns null.
                obj = mObjectInputStream.readObject();
            }
            return obj;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 清除对象
     */
    public static void clearObject(Context context, Class<?> clazz) {
        SharedPreferences sPrefs = context.getSharedPreferences(keyFromClass(clazz), 0);
        sPrefs.edit().clear().apply();

        deletePrefsFile(context, clazz);
    }

    private static void deletePrefsFile(Context context, Class<?> clazz) {
        // Deletes the XML file that getSharedPreferences created for this class name, so an
        // emptied file is not left behind.
        File f = new File("/data/data/" + context.getPackageName() + "/shared_prefs", keyFromClass(clazz) + ".xml");
        if (f.exists()) {
            f.delete();
        }
    }

}
