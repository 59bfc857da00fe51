/*
 * Stand-in for the SDK's XML event model, written from XmlWriter's calls: the start of a namespace mapping.
 */
package com.netease.htprotect.xml.parser.event;

public record StartNamespace(String prefix, String uri) {
}
