/*
 * Stand-in for the SDK's XML parse error, written from XmlTagParser's call.
 */
package com.netease.htprotect.xml.error;

public class XmlException extends Exception {
    public XmlException(String message, Throwable cause) {
        super(message, cause);
    }
}
