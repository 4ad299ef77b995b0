/*
 * Small replacement for the desugar runtime's ThrowableExtension: not the real library. Prints a
 * throwable's stack trace, suppressed exceptions included, to standard error.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
