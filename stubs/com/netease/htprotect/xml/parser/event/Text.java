/*
 * Stand-in for the SDK's XML event model, written from XmlWriter's calls: character data.
 */
package com.netease.htprotect.xml.parser.event;

public record Text(String text) {
}
