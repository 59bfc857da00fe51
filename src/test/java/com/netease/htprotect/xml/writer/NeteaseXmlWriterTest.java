package com.netease.htprotect.xml.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.netease.htprotect.stringdecode.StringDecoder;
import com.netease.htprotect.xml.error.XmlException;
import com.netease.htprotect.xml.model.XmlTagParser;
import com.netease.htprotect.xml.parser.event.Attributes;
import com.netease.htprotect.xml.parser.event.EndElement;
import com.netease.htprotect.xml.parser.event.EndNamespace;
import com.netease.htprotect.xml.parser.event.StartElement;
import com.netease.htprotect.xml.parser.event.StartNamespace;
import com.netease.htprotect.xml.parser.event.Text;
import com.netease.htprotect.xml.parser.event.XmlAttribute;

import java.io.UnsupportedEncodingException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NeteaseXmlWriterTest {

    /*
     * The markup pieces the writer takes from hidden strings (document head, end-tag and close pieces, namespace
     * declaration pieces) are "" at run time, so only the pieces written as plain chars show: '<', ':', '=', '"',
     * tabs and newlines.
     */
    @Test
    public void eventsBecomeTextWithPrefixesMappedOnStartAndEndTags() {
        String uri = "urn:test";
        XmlWriter writer = new XmlWriter();
        writer.visitNamespace(new StartNamespace("t", uri));
        writer.visitStartElement(new StartElement(uri, "root",
                new Attributes(new XmlAttribute[]{new XmlAttribute(uri, "name", "v\u0080")})));
        writer.visitText(new Text("hi"));
        writer.visitEndElement(new EndElement(uri, "root"));
        writer.visitEndNamespace(new EndNamespace("t", uri));
        assertEquals("<t:roott" + uri + " t:name=\"v128;\"\thi\nt:root", writer.toXml());
    }

    @Test
    public void decoderRulesWriteNumericRefsInTheirRangesAndDropUnpairedSurrogates() {
        // 127..132 and 134..159 become "N;" (the prefix is hidden); 133 lies between the ranges;
        // a lone surrogate is dropped.
        assertEquals("a127;\u0085159;b\uD83D\uDE00c", StringDecoder.decode("a\u007f\u0085\u009fb\uD83D\uDE00\uD800c"));
    }

    @Test
    public void tagParserReportsTheHiddenCharsetAsAnXmlException() {
        try {
            new XmlTagParser(null, "<a/>");
            fail();
        } catch (XmlException e) {
            assertTrue(e.getCause() instanceof UnsupportedEncodingException);
        }
    }
}
