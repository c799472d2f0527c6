/*
 * Loads a Book from a download-info XML document, read from the app's assets when a Context is
 * given and from a filesystem path otherwise. The root element must be named "DownloadItemInfo".
 * Its direct element children are matched by tag name and copied onto a new Book, and unknown tags
 * are ignored. Every exception is caught and logged. The method returns null for a missing file, a
 * different root, an empty root or a failure before the Book exists. It may return a partly filled
 * Book if something fails after creation.
 */
package com.alnedex.hmreader.common.parser;

import android.content.Context;

import com.alnedex.hmreader.app.bean.Book;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BookXmlParser {

    /**
     * The context decides how the path is read: with a context it is an asset name inside the
     * app's assets, and with null it is a filesystem path.
     */
    public static Book loadBook(Context context, String bookXmlFilePath) {
        Book book = null;
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        // Keep external entities out where the parser supports switching them off
        try {
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }

        // Both streams are declared outside the try so the finally block can close whichever one
        // was opened.
        InputStream is = null;
        FileInputStream fis = null;
        try {
            DocumentBuilder builder = docFactory.newDocumentBuilder();
            Document doc = null;

            if (context != null) {
                is = context.getResources().getAssets().open(bookXmlFilePath);
                doc = builder.parse(is);
            } else {
                File file = new File(bookXmlFilePath);
                // A missing file returns null at once. The finally block still runs with both
                // streams null.
                if (!file.exists()) {
                    return null;
                }
                fis = new FileInputStream(bookXmlFilePath);
                doc = builder.parse(fis);
            }

            // Only the root's direct children are examined. Nested elements are never visited.
            Element root = doc.getDocumentElement();
            String rootTag = root.getNodeName();
            NodeList nodeList = root.getChildNodes();

            // Any other root name leaves book null.
            if (nodeList != null && rootTag != null) {
                if (rootTag.equals("DownloadItemInfo")) {
                    // This checks only that the root has some child node; that node may be
                    // whitespace text. An empty root returns null without creating a Book.
                    if (nodeList.item(0) != null) {
                        book = new Book();
                        for (int i = 0; i < nodeList.getLength(); ++i) {
                            Node node = nodeList.item(i);
                            // Whitespace text and comments between tags are skipped. Only element
                            // nodes carry values.
                            if (node.getNodeType() == Node.ELEMENT_NODE) {
                                if (node.getNodeName().equals("coverURL")) {
                                    // An empty element such as <coverURL/> has no first child, so
                                    // the field is left unset rather than set to "".
                                    if (node.getFirstChild() != null) {
                                        book.setCoverUrl(node.getFirstChild().getNodeValue());
                                    }
                                } else if (node.getNodeName().equals("contentID")) {
                                    if (node.getFirstChild() != null) {
                                        // The id is prefixed with the literal "jz_", so
                                        // <contentID>123</contentID> becomes "jz_123".
                                        book.setBookId("jz_" + node.getFirstChild().getNodeValue());
                                    }
                                } else if (node.getNodeName().equals("contentName")) {
                                    if (node.getFirstChild() != null) {
                                        book.setName(node.getFirstChild().getNodeValue());
                                    }
                                } else if (node.getNodeName().equals("chapterIndex")) {
                                    if (node.getFirstChild() != null) {
                                        String chapterIndex = node.getFirstChild().getNodeValue();
                                        try {
                                            // A non-numeric index falls back to chapter 1. For
                                            // example, "12" gives 12, while "abc" gives 1.
                                            int index = Integer.parseInt(chapterIndex);
                                            book.setReadTextChapterId(index);
                                        } catch (Exception e) {
                                            book.setReadTextChapterId(1);
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (node.getNodeName().equals("writerID")) {
                                    if (node.getFirstChild() != null) {
                                        book.setAuthorId(node.getFirstChild().getNodeValue());
                                    }
                                } else if (node.getNodeName().equals("writerName")) {
                                    if (node.getFirstChild() != null) {
                                        book.setAuthor(node.getFirstChild().getNodeValue());
                                    }
                                } else if (node.getNodeName().equals("isListenLastTime")) {
                                    if (node.getFirstChild() != null) {
                                        String isTts = node.getFirstChild().getNodeValue();
                                        try {
                                            // Boolean.parseBoolean accepts only "true", in any
                                            // letter case. So "true" selects TTS, while "yes", "1"
                                            // or "false" select plain reading.
                                            boolean isReadTts = Boolean.parseBoolean(isTts);
                                            if (isReadTts) {
                                                book.setReadType(Book.BOOK_READ_TYPE_TTS);
                                            } else {
                                                book.setReadType(Book.BOOK_READ_TYPE_READ);
                                            }
                                        } catch (Exception e) {
                                            book.setReadType(Book.BOOK_READ_TYPE_READ);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each call opens at most one of the two streams, so closing whichever is non-null
            // releases it.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return book;
    }
}
