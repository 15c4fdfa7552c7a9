/*
 * Parses one XML stream into a DOM when constructed, then answers tag lookups and attribute reads
 * against it. Res.Preloader uses it to walk its list element by element. Every failure, at parse
 * time or for a missing required attribute, is raised as a RuntimeException.
 */
package com.telmevex.woo3d.resource;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A DOM over one XML stream, parsed whole when constructed.
 */
public class XmlParser {

	private final Document document;

	public XmlParser(InputStream is) {
		try {
			// Any parser setup, I/O or syntax error is wrapped in a RuntimeException; the stream
			// is not closed here.
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Every element with this tag, in document order. */
	public NodeList getNodes(String tag) {
		// Matches elements at any depth, not only children of the root.
		return document.getElementsByTagName(tag);
	}

	/**
	 * Returns the attribute's value, or null when it is absent and not required. A required
	 * attribute that is absent throws.
	 */
	public String getAttribute(NamedNodeMap attributes, String name, boolean required) {
		// Looks the attribute up by its plain name in the element's attribute map.
		Node node = attributes.getNamedItem(name);
		if (node == null) {
			if (required) {
				throw new RuntimeException("missing attribute: " + name);
			}
			return null;
		}
		return node.getNodeValue();
	}
}
