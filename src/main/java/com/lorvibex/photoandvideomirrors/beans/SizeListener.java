/*
 * Lets a host context receive each reflection view's new positive size through onSizeSet.
 */
package com.lorvibex.photoandvideomirrors.beans;

public interface SizeListener {
    void onSizeSet(int width, int height);
    void onReset();
}
