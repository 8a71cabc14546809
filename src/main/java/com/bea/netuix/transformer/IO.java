/*
 * Copies by delegating to InputStream.transferTo, so the call blocks until the input reaches its
 * end.
 */
package com.bea.netuix.transformer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public class IO {
    /**
     * Copies everything left in the input to the output. Neither stream is closed.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        in.transferTo(out);
    }
}
