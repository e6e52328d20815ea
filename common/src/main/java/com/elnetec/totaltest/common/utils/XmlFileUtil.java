/*
 * Writes a JDOM element to a file as a pretty-printed UTF-8 XML document. A processing instruction
 * with the product version and a comment with that version and the local creation time come before
 * the element. The version is fetched from CommonUtil through getVersion, which is called twice
 * for each write.
 */
package com.elnetec.totaltest.common.utils;

import com.elnetec.totaltest.common.platform.util.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;

import org.apache.commons.io.FileUtils;
import org.jdom2.Comment;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.ProcessingInstruction;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Utilities to manage XML document files.
 */
public class XmlFileUtil {

    public static void writeXmlFile(File file, Element root) throws IOException {
        final String PROCESSING_INSTRUCTION_VERSION = "totaltestVersion";
        final String XML_PROCESSING_COMMENT = "Topaz for Total Test {0} {1}";
        final String XML_ENCODING = "UTF-8";
        
        // Add version information to the file.
        Document doc = new Document();
        // The instruction is added before the comment and the root, so it is the first node after
        // the XML declaration.
        ProcessingInstruction processing = new ProcessingInstruction(PROCESSING_INSTRUCTION_VERSION, getVersion());
        doc.addContent(processing);
        
        // Save the time information with the file.
        String creationTime = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(Calendar
                .getInstance().getTime());
        Comment comment = new Comment(MessageFormat.format(XML_PROCESSING_COMMENT, getVersion(), creationTime));
        doc.addContent(comment);

        // A null root is skipped, leaving the instruction and the comment as the only content of
        // the document.
        if (root != null) {
            doc.addContent(root);
        }
        // setOmitDeclaration(false) keeps the XML header, and the encoding it declares matches the
        // UTF-8 used to write the string below.
        XMLOutputter xmlout = new XMLOutputter(Format.getPrettyFormat().setOmitDeclaration(false)
                .setEncoding(XML_ENCODING));

        String fileContent = xmlout.outputString(doc);
        // The whole document is built in memory as a string first and then written in one call,
        // replacing any existing content of the file.
        FileUtils.writeStringToFile(file, fileContent, XML_ENCODING);
    }

    /**
     * Return the Total Test version.
     */
    private static String getVersion() {

        return CommonUtil.getTotalTestVersion();
    }
}
