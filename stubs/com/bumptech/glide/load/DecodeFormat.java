/*
 * Stand-in for Glide's decode format (not served as a jar).
 */
package com.bumptech.glide.load;

public enum DecodeFormat {
    PREFER_ARGB_8888, PREFER_RGB_565
}
