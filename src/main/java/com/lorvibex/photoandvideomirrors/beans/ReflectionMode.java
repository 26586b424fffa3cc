package com.lorvibex.photoandvideomirrors.beans;

/**
 * An enum for choosing the reflection mode
 * for the various views that display the reflections.
 *
 */
public enum ReflectionMode {
    /**
     * This enum only names the modes and carries no data of its own.
     */
    LEFT,
    TOP,
    BOTTOM,
    RIGHT,
    FOUR_D,
    INVERT_4_D,
    LEFT_HALF,
    RIGHT_HALF,
    SWIRL,
    SPHERE,
    WAVE,
    WARP
}
