/*
 * Stand-in for the SDK's XML event visitor, written from XmlWriter: one call per event of a document.
 */
package com.netease.htprotect.xml.writer;

import com.netease.htprotect.xml.parser.event.EndElement;
import com.netease.htprotect.xml.parser.event.EndNamespace;
import com.netease.htprotect.xml.parser.event.StartElement;
import com.netease.htprotect.xml.parser.event.StartNamespace;
import com.netease.htprotect.xml.parser.event.Text;

public interface XmlVisitor {
    void visitStartElement(StartElement element);

    void visitEndElement(EndElement end);

    void visitNamespace(StartNamespace namespace);

    void visitEndNamespace(EndNamespace end);

    void visitText(Text text);
}
