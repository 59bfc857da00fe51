/*
 * Stand-in for Glide's disk cache strategy (not served as a jar): kept on the options, no disk cache here.
 */
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    ALL, NONE, DATA, RESOURCE, AUTOMATIC
}
