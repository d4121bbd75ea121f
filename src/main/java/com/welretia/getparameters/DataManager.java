/*
 * Stores the ad parameters text in one private app file. load, save and DeleteData all work on the
 * same file name.
 */
package com.welretia.getparameters;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the ad parameters text in a private file of the app.
 */
public class DataManager {
    /**
     * Same tag as ADManager, so both classes' logs are found under one tag.
     */
    private static final String TAG = "ADManager";
    private static final String FILE_NAME = "welretia_parameters";

    //读取本地数据，没有时返回"No File"
    public String load(Context context) {
        // Reads the whole file in 1024-byte chunks and decodes it as UTF-8. A missing file and an
        // unreadable one both give "No File", so a caller cannot tell them apart.
        try {
            FileInputStream in = context.openFileInput(FILE_NAME);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                data.write(buffer, 0, read);
            }
            in.close();
            return data.toString("UTF-8");
        } catch (FileNotFoundException e) {
            return "No File";
        } catch (IOException e) {
            Log.e(TAG, "读取本地数据出错==" + e);
            return "No File";
        }
    }

    //保存数据
    public void save(Context context, String message) {
        try {
            // MODE_PRIVATE replaces any earlier content rather than appending to it.
            FileOutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            out.write(message.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "保存数据出错==" + e);
        }
    }

    //删除本地数据
    public void DeleteData(Context context) {
        // Deleting a file that does not exist does nothing, and load then returns "No File".
        context.deleteFile(FILE_NAME);
    }
}
