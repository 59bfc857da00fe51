/*
 * Stand-in for the SDK's element type that owns an XmlTagParser (its parent); XmlTagParser only keeps it.
 */
package com.netease.htprotect.xml.model;

public class XmlElement {
}
