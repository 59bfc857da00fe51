/*
 * Stand-in for the SDK's XML event model, written from XmlWriter's calls: an end tag; prefix() holds the namespace URI, as in binary XML.
 */
package com.netease.htprotect.xml.parser.event;

public record EndElement(String prefix, String name) {
}
