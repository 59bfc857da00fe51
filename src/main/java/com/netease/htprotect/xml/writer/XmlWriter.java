/*
 * Turns a stream of XML visitor events into indented text held in a StringBuilder, returned by
 * toXml. A start tag is left open after its name, namespace declarations and attributes, and
 * pendingTag records this. The next event decides how the tag closes: text or a new start element
 * first appends a closing string, and an end element closes the tag in place with one string.
 * depth goes up on each start and down on each end, giving one tab per level, so start and end
 * events must come balanced and in document order.
 */
package com.netease.htprotect.xml.writer;

import apkmanager.stringen.v1.StringTable;

import java.util.List;

import com.netease.htprotect.xml.parser.event.EndElement;
import com.netease.htprotect.xml.parser.event.EndNamespace;
import com.netease.htprotect.xml.parser.event.StartElement;
import com.netease.htprotect.xml.parser.event.StartNamespace;
import com.netease.htprotect.xml.parser.event.Text;
import com.netease.htprotect.xml.parser.event.XmlAttribute;
import com.netease.htprotect.stringdecode.StringDecoder;

public final class XmlWriter implements XmlVisitor {
    /**
     * uriFor's result is written as the prefix when it is non-null; otherwise the raw prefix is
     * written.
     */
    private NamespaceContext namespaces = new NamespaceContext();
    private StringBuilder output = new StringBuilder(StringTable._se_v1("").intern());
    /**
     * This is the number of currently open elements.
     */
    private int depth;
    // true while the last start tag written has not been closed yet
    private boolean pendingTag;

    private void writeIndent(int level) {
        for (int i = 0; i < level; i++)
            output.append('\t');
    }

    private void writeAttribute(XmlAttribute attribute) {
        output.append(' ');
        String prefix = namespaces.uriFor(attribute.prefix());
        if (prefix == null)
            prefix = attribute.prefix();
        // A null or empty prefix writes the bare name with no colon.
        if ((prefix != null) && !prefix.isEmpty())
            output.append(prefix).append(':');
        // The value goes through StringDecoder.decode before it is quoted.
        String value = StringDecoder.decode(attribute.value());
        output.append(attribute.name()).append('=').append('"').append(value).append('"');
    }

    public final String toXml() {
        return output.toString();
    }

    @Override
    public final void visitNamespace(StartNamespace namespace) {
        namespaces.add(namespace);
    }

    @Override
    public final void visitText(Text text) {
        // Text inside a still-open start tag must close that tag first.
        if (pendingTag)
            output.append(StringTable._se_v1("").intern());
        writeIndent(depth);
        output.append(text.text()).append('\n');
        pendingTag = false;
    }

    @Override
    public final void visitEndElement(EndElement end) {
        // Decrementing first lines the end tag up with its start tag: a start at depth 1 writes
        // one tab, and its end comes back to 1 and also writes one tab.
        depth--;
        // The element had no children or text, so it is closed in place rather than with a
        // separate end tag.
        if (pendingTag) {
            output.append(StringTable._se_v1("").intern());
        } else {
            writeIndent(depth);
            output.append(StringTable._se_v1("").intern());
            if (end.prefix() != null) {
                String prefix = namespaces.uriFor(end.prefix());
                output.append(prefix != null ? prefix : end.prefix()).append(':');
            }
            output.append(end.name());
            output.append(StringTable._se_v1("").intern());
        }
        pendingTag = false;
    }

    @Override
    public final void visitEndNamespace(EndNamespace end) {
        namespaces.end(end);
    }

    @Override
    public final void visitStartElement(StartElement element) {
        // A child start tag closes its parent's open start tag.
        if (pendingTag)
            output.append(StringTable._se_v1("").intern());
        // The post-increment indents this tag at the current level and puts its children one level
        // deeper.
        writeIndent(depth++);
        output.append('<');
        if (element.prefix() != null) {
            String prefix = namespaces.uriFor(element.prefix());
            if (prefix != null) {
                output.append(prefix).append(':');
            } else {
                output.append(element.prefix()).append(':');
            }
        }
        output.append(element.name());
        // Whatever declarations the context holds right now are written after the element name.
        List<NamespaceContext.Declaration> declarations = namespaces.declarations();
        if (!declarations.isEmpty())
            for (NamespaceContext.Declaration decl : declarations)
                output.append(StringTable._se_v1("").intern()).append(decl.prefix)
                        .append(StringTable._se_v1("").intern()).append(decl.uri)
                        .append(StringTable._se_v1("").intern());
        // The flag is set before the attributes because they are appended to the still-open tag.
        pendingTag = true;
        XmlAttribute[] attrs = element.attributes().list();
        for (XmlAttribute attr : attrs)
            writeAttribute(attr);
    }
}
