/*
 * Copies bytes from a stream, or from a content or file location, into a local file. copyFile
 * picks a ContentResolver stream for "content" URIs and otherwise opens the string as a file path,
 * then pumps the data through copyStream.
 */
package ru.prinorex.core.files;

import android.app.Activity;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

public class IOUtils {

    public static long copyStream(InputStream input, OutputStream output) throws Exception {
        Objects.requireNonNull(input, "input");
        Objects.requireNonNull(output, "output");
        byte[] buffer = new byte[8 * 1024];
        long read;
        long total = 0;
        // read returns -1 only at end of stream. For example, if every read fills the 8192-byte
        // buffer, a 20480-byte input arrives as 8192, 8192 and 4096 bytes, and the method returns
        // 20480.
        while((read = input.read(buffer, 0, buffer.length)) >= 0) {
            output.write(buffer, 0,(int)read);
            total += read;
        }
        return total;
    }

    public static void copyFile(Activity activity, String inputUri, String outputFile) throws Exception {
        Uri uri = Uri.parse(inputUri);
        InputStream inputStream;
        // The output file is opened, and so created or truncated, before the input is opened.
        try (OutputStream outputStream = new FileOutputStream(outputFile)) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                inputStream = activity.getContentResolver().openInputStream(uri);
            } else {
                // For non-content input, the raw string is used as a path.
                inputStream = new FileInputStream(inputUri);
            }
            try {
                IOUtils.copyStream(inputStream, outputStream);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
    }
}
