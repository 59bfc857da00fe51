/*
 * Stand-in for Glide's load failure (not served as a jar).
 */
package com.bumptech.glide.load.engine;

public class GlideException extends Exception {
    public GlideException(String message) {
        super(message);
    }
}
