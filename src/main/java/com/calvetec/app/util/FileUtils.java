/*
 * Two file helpers: readAsset returns an asset's text with the line breaks removed, and
 * writeBase64ToFile decodes Base64 and writes the bytes to a path. I/O errors are logged and
 * reported to Crashlytics, never thrown.
 */
package com.calvetec.app.util;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {

    public static String readAsset(String assetName, Context context) {

        StringBuilder data = new StringBuilder();

        try (
                //Read the asset file
                BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName)));
        ) {

            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and nothing adds them back, so lines a and b
                // come back as ab. On an IOException, whatever was read so far is returned, which
                // may be empty.
                data.append(line);
            }

        } catch (IOException e) {
            Log.e("FileUtils", "Error reading asset: " + assetName, e);
            Crashlytics.logException(e);
        }

        return data.toString();
    }

    public static void writeBase64ToFile(String encodedFile, String fileUri){

        //Write the decoded data to disk
        File file = new File(fileUri);
        // fileUri is used as a plain file path, and an existing file there is overwritten. A
        // malformed Base64 string throws IllegalArgumentException here, outside the try, so it
        // reaches the caller.
        byte[] decodedFile = Base64.decode(encodedFile, Base64.DEFAULT);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(decodedFile);
            fos.flush();
        } catch (IOException e) {
            Log.e("FileUtils", "Error writing base 64 decoded data to file", e);
            Crashlytics.logException(e);
        }
    }
}
