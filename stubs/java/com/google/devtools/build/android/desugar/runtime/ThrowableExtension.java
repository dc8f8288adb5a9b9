/*
 * Stand-in for the desugar runtime's ThrowableExtension, which the Android build tools
 * put into apps that they desugar. Only the member that the code calls.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    /** Prints the throwable and its trace, as Throwable.printStackTrace does. */
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
