/*
 * Loads bundled data through the application context. LoadFile reads a whole raw resource or asset
 * into a String, and loadBitmap decodes an image asset and redraws it onto a new ARGB_8888 bitmap.
 */
package com.fendeza.numbersfisher;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileManager {

    /**
     * Text mode resolves a raw resource of this app by name. Otherwise the path is opened from
     * assets.
     */
    public static String LoadFile(String path, boolean isTextMode)
            throws IOException {

        Resources resources = NumbersFisherApp.getAppContext()
                .getResources();
        InputStream fis;

        if (isTextMode) {
            // A fully qualified name such as "<package>:raw/levels" needs no separate type or
            // package arguments. An unknown name yields 0, and openRawResource then throws
            // Resources.NotFoundException.
            int id_raw = resources.getIdentifier(
                    NumbersFisherApp.getAppContext().getPackageName() + ":raw/" + path, null, null);
            fis = resources.openRawResource(id_raw);
        } else {
            fis = resources.getAssets().open(path);
        }

        int size = fis.available();

        // Read the entire asset into a local byte buffer.
        byte[] buffer = new byte[size];

        fis.read(buffer);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write(buffer);
        baos.close();
        fis.close();

        // The bytes are decoded with the platform's default charset.
        return baos.toString();
    }

    public static Bitmap loadBitmap(String imagePath) {
        Bitmap bitMap = null;
        try {
            // If an IOException occurs, the stack trace is printed and null is returned, so
            // callers must handle null.
            InputStream istr = NumbersFisherApp.getAppContext().getAssets()
                    .open(imagePath);
            Bitmap image = BitmapFactory.decodeStream(istr);
            istr.close();

            // Drawing onto a bitmap created with an explicit config gives a mutable ARGB_8888
            // result, whatever format the decoded image had.
            Bitmap proxy = Bitmap.createBitmap(image.getWidth(),
                    image.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(proxy);
            canvas.drawBitmap(image, 0, 0, null);

            bitMap = proxy;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitMap;
    }

}
