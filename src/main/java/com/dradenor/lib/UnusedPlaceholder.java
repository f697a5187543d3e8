/*
 * Declares an empty final class with no fields or methods.
 */
package com.dradenor.lib;

public final class UnusedPlaceholder {
}
