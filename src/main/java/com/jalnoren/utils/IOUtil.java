/*
 * Copies a stream through an 8 KiB buffer and closes both streams.
 */
package com.jalnoren.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {

    /** Copies the input into the output, then closes both. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Closes the output and then the input, even when a read or a write throws.
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                output.write(buffer, 0, n);
            }
        }
    }
}
