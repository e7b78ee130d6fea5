/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talroza.wireless.fragments;

class PlaceholderHolder {
}
