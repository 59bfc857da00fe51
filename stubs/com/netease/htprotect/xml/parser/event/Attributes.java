/*
 * Stand-in for the SDK's XML event model, written from XmlWriter's calls: the attributes of a start tag.
 */
package com.netease.htprotect.xml.parser.event;

public record Attributes(XmlAttribute[] list) {
}
