/*
 * Copies one file to another path and reports success as a boolean instead of throwing. copyFile
 * opens both files, streams the bytes through copyStream with a 1 MiB buffer, and closes both
 * streams in finally through close helpers that ignore errors.
 */
package com.evverel.util;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final int MEGABYTE = 1024 * 1024;

    /**
     * Returns false if the input doesn't exist or if any exception occurs, such as a missing
     * output directory. An existing output file is truncated before writing.
     */
    public static boolean copyFile(String inputPath, String outputPath) {
        boolean resultCopy = false;

        File fileIn = new File(inputPath);
        File fileOut = new File(outputPath);

        if (fileIn.exists()) {
            InputStream in = null;
            OutputStream out = null;

            try {
                in = new FileInputStream(fileIn);
                out = new FileOutputStream(fileOut);

                copyStream(in, out);
                resultCopy = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(in);
                close(out);
            }
        }
        return resultCopy;
    }


    /**
     * Returns the byte count, which copyFile doesn't use. Closing the buffered wrappers also
     * closes the streams passed in. The nested finally still closes the input if closing the
     * output throws.
     */
    private static int copyStream(InputStream input, OutputStream output) throws IOException {
        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;
        int total = 0;

        try {
            bin = new BufferedInputStream(input);
            bout = new BufferedOutputStream(output);
            byte[] buffer = new byte[MEGABYTE];

            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = bin.read(buffer)) > 0) {
                bout.write(buffer, 0, len);
                total += len;
            }
            bout.flush();

        } finally {
            try {
                if (bout != null) {
                    bout.close();
                }
            } finally {
                if (bin != null) {
                    bin.close();
                }
            }
        }

        return total;
    }

    private static void close(@Nullable InputStream closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }

    /**
     * Flushes before closing. Any IOException from either step is dropped.
     */
    private static void close(@Nullable OutputStream closeable) {
        if (closeable != null) {
            try {
                closeable.flush();
                closeable.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }
}
