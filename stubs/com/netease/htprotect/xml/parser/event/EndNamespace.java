/*
 * Stand-in for the SDK's XML event model, written from XmlWriter's calls: the end of a namespace mapping.
 */
package com.netease.htprotect.xml.parser.event;

public record EndNamespace(String prefix, String uri) {
}
