/*
 * Declares an empty final class that cannot be subclassed.
 */
package com.solbedor.xgs;

public final class AppConstants {
}
