/*
 * Stand-in for the SDK's XML event model, written from XmlWriter's calls: an attribute; prefix() holds the namespace URI, as in binary XML.
 */
package com.netease.htprotect.xml.parser.event;

public record XmlAttribute(String prefix, String name, String value) {
}
