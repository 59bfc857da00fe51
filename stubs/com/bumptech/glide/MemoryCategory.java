/*
 * Stand-in for Glide's memory category (not served as a jar).
 */
package com.bumptech.glide;

public enum MemoryCategory {
    LOW, NORMAL, HIGH
}
