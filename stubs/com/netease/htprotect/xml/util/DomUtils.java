/*
 * Stand-in for the SDK's DOM helper, written from XmlTagParser's calls: an attribute's value, or null when absent.
 */
package com.netease.htprotect.xml.util;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class DomUtils {
    public static String getAttribute(NamedNodeMap attributes, String name) {
        if (attributes == null) {
            return null;
        }
        Node attribute = attributes.getNamedItem(name);
        return attribute == null ? null : attribute.getNodeValue();
    }
}
