/*
 * Extends the shared JDOM helpers with stateless static methods for the bank's XML. One parses a
 * string into a root element, another reads a child's text preferring CDATA, and a third adds a
 * CDATA child. Parsing first normalizes the XML declaration and then builds the document with
 * DOCTYPE handling and external entities switched off.
 */
package kd.ebg.aqap.banks.ccb.ccip.utils;

import com.google.common.collect.Lists;

import java.io.ByteArrayInputStream;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.CDATA;
import org.jdom2.Content;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class JDomExtUtils extends JDomUtils {
    public static Element string2Root(String content, String encoding) {
        // Null content returns null; every parse error is rethrown as a service exception.
        if (content == null) {
            return null;
        } else {
            try {
                // Anything before the first "<?" is dropped, so "ab<?xml ...?><r/>" becomes "<?xml
                // ...?><r/>".
                if (content.indexOf("<?") != -1) {
                    content = content.substring(content.indexOf("<?"));
                }

                // With no declaration present, one is added naming the given encoding, matching
                // the bytes built below.
                if (content.indexOf("<?") == -1) {
                    content = "<?xml version=\"1.0\" encoding=\"" + encoding + "\" ?>\n" + content;
                }

                SAXBuilder builder = new SAXBuilder();
                // A DOCTYPE makes the parse fail, and external entities and external DTDs are not
                // loaded.
                builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes(encoding));
                Document document = builder.build(bais);
                return document.getRootElement();
            } catch (Exception e) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("XML解析异常。", "JDomExtUtils_2", "ebg-aqap-banks-ccb-ccip", new Object[0]), e);
            }
        }
    }

    public static String getChildText(Element parent, String childName) {
        // Returns null when the parent is null or it has no child with that name.
        if (parent == null) {
            return null;
        } else {
            Element child = parent.getChild(childName);
            if (child == null) {
                return null;
            } else {
                // prefer CDATA content when present
                for (Content content : child.getContent()) {
                    // The first CDATA node's text wins and other text is ignored; with no CDATA,
                    // all the child's text is joined.
                    if (content instanceof CDATA) {
                        return ((CDATA)content).getText();
                    }
                }

                return child.getText();
            }
        }
    }

    public static Element addChildCDData(Element root, String child, String CDData) {
        if (null == root) {
            // Throws when the root is null or the child name is empty; empty data leaves the new
            // child empty.
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("根节点为空", "JDomExtUtils_0", "ebg-aqap-banks-ccb-ccip", new Object[0]));
        } else if (StringUtils.isEmpty(child)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("子节点名称为空。", "JDomExtUtils_1", "ebg-aqap-banks-ccb-ccip", new Object[0]));
        } else {
            Element childElement = new Element(child);
            if (!StringUtils.isEmpty(CDData)) {
                // setContent replaces any content on the new element with the single CDATA node.
                childElement.setContent(Lists.newArrayList(new CDATA(CDData)));
            }

            root.addContent(childElement);
            return childElement;
        }
    }
}
