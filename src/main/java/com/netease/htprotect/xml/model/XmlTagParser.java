/*
 * Parses an XML string, given at construction, into four lists of XmlNode entries. parseXml builds
 * a DOM and takes the first element with a fixed tag name as its root. It visits each root child
 * with a second fixed name and sorts every grandchild by its tag name into a kind. parseNode then
 * turns the grandchild's attributes into an XmlNode with a numeric type code, and the XmlNode goes
 * into the list for that kind. Any failure while parsing is wrapped in an XmlException.
 */
package com.netease.htprotect.xml.model;

import apkmanager.stringen.v1.StringTable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.netease.htprotect.xml.error.XmlException;
import com.netease.htprotect.xml.util.DomUtils;

public final class XmlTagParser {
    public final XmlElement parent;
    public final String xml;
    /**
     * These raw lists are filled only during construction: classes gets type code 1, methods 2,
     * nodes 3 and fields 4.
     */
    public final List classes = new ArrayList();
    public final List methods = new ArrayList();
    public final List fields = new ArrayList();
    public final List nodes = new ArrayList();

    public XmlTagParser(XmlElement parent, String xml) throws XmlException {
        this.parent = parent;
        this.xml = xml;
        // Parsing runs inside the constructor, so a constructed instance already has its lists
        // filled, and a parse failure leaves no instance at all.
        parseXml();
    }

    private static XmlNode parseNode(Node node, int type) {
        Boolean bool;
        XmlNode.Builder builder = new XmlNode.Builder(type, (byte) 0);
        NamedNodeMap nnm = node.getAttributes();
        // Each of the four attributes is read by a fixed name; one gives the name, one the flag,
        // one the type and one the value.
        builder.setName(DomUtils.getAttribute(nnm, StringTable._se_v1("").intern()));
        String attribute = DomUtils.getAttribute(nnm, StringTable._se_v1("").intern());
        // A missing flag attribute becomes false. A present one goes through Boolean.valueOf,
        // which ignores case: "TRUE" gives true, while "yes" or "1" give false.
        if (attribute == null) {
            bool = null;
        } else {
            bool = Boolean.valueOf(attribute);
        }
        builder.setFlag(bool == null ? false : bool.booleanValue());
        builder.setType(DomUtils.getAttribute(nnm, StringTable._se_v1("").intern()));
        builder.setValue(DomUtils.getAttribute(nnm, StringTable._se_v1("").intern()));
        return new XmlNode(builder, (byte) 0);
    }

    private List allNodes() {
        List l = new ArrayList();
        l.addAll(classes);
        l.addAll(methods);
        l.addAll(fields);
        l.addAll(nodes);
        return l;
    }

    private void parseXml() throws XmlException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // A parser that does not support this feature throws here; the exception is ignored
            // and parsing goes on with the factory's defaults.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // the parser does not support this feature
        }
        DocumentBuilder db;
        try {
            db = dbf.newDocumentBuilder();
            InputStream bais = new ByteArrayInputStream(xml.getBytes(StringTable._se_v1("").intern()));
            Document doc = db.parse(bais);
            // If no element has this tag name, item(0) returns null and the next line throws; the
            // catch below reports that as an XmlException.
            Node root = doc.getElementsByTagName(StringTable._se_v1("").intern()).item(0);
            NodeList nodes = root.getChildNodes();
            // Child lists also hold text and whitespace nodes; their names fail the check below,
            // so they are skipped.
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (!node.getNodeName().equals(StringTable._se_v1("").intern()))
                    continue;

                NodeList gkList = node.getChildNodes();
                for (int k = 0; k < gkList.getLength(); k++) {
                    Node gkNode = gkList.item(k);
                    String key = gkNode.getNodeName();
                    // match the tag name by its hash first, then by equality
                    int kind;
                    // The switch on hashCode only narrows the candidates, and equals confirms the
                    // match. A name that shares a hash but has different text gets -1 and is
                    // ignored.
                    switch (key.hashCode()) {
                        case -1655966961:
                            kind = key.equals(StringTable._se_v1("").intern()) ? 1 : -1;
                            break;
                        case -987494927:
                            kind = key.equals(StringTable._se_v1("").intern()) ? 4 : -1;
                            break;
                        case -808719889:
                            kind = key.equals(StringTable._se_v1("").intern()) ? 3 : -1;
                            break;
                        case 790287890:
                            kind = key.equals(StringTable._se_v1("").intern()) ? 2 : -1;
                            break;
                        case 1984153269:
                            kind = key.equals(StringTable._se_v1("").intern()) ? 0 : -1;
                            break;
                        default:
                            kind = -1;
                            break;
                    }
                    // Kind numbers are not the type codes: kind 0 goes to methods with code 2, and
                    // kinds 1 and 2 both go to classes with code 1.
                    switch (kind) {
                        case 0:
                            methods.add(parseNode(gkNode, 2));
                            break;
                        case 1:
                        case 2:
                            classes.add(parseNode(gkNode, 1));
                            break;
                        case 3:
                            fields.add(parseNode(gkNode, 4));
                            break;
                        case 4:
                            this.nodes.add(parseNode(gkNode, 3));
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Every exception is wrapped with the original as its cause, including runtime ones
            // such as the null root above.
            throw new XmlException(StringTable._se_v1("").intern(), e);
        }
    }
}
