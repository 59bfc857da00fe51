/*
 * Stand-in for Glide's load target (not served as a jar).
 */
package com.bumptech.glide.request.target;

public interface Target<R> {
}
