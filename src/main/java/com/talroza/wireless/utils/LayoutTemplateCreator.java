/*
 * Loads the browse layout template once and keeps it. The first getInstance call builds the
 * singleton from the ConfigManager context. The constructor then parses the raw resource
 * browse_layout_1 through a namespace-aware SAX parser into LayoutXmlHandler. Later getLayout
 * calls return that same object without parsing again. If the resource is missing or parsing
 * throws, the stack trace is printed and getLayout returns null.
 */
package com.talroza.wireless.utils;

import android.content.Context;

import com.talroza.wireless.common.ConfigManager;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LayoutTemplateCreator {

	private static LayoutTemplateCreator instance;
	Context context;
	private final String layoutPrefix = "browse_layout_";
	private final String defaultLayoutName = layoutPrefix + "1";
	ArrayList<Integer> idList = new ArrayList<Integer>();
	LayoutTemplate layoutTemplate;
	public static String TEMPALTE_SINGLE_ID = "41";
	public static String TEMPALTE_PAIR_ID = "20";
	public static String TEMPALTE_TREBLE_ID = "31";
	public static String TEMPALTE_ONETWO_ID = "22";
	public static String TEMPALTE_TWOONE_ID = "23";
	
	private LayoutTemplateCreator(Context c) {
		this.context = c;
		parseLayout();
	}

	private void parseLayout() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// LayoutXmlHandler reads localName, which SAX fills only with namespace processing on
		// (Android's parser has it on by default, the JDK's has it off).
		factory.setNamespaceAware(true);

		try {
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			LayoutXmlHandler layoutHandler = new LayoutXmlHandler(context);
			reader.setContentHandler(layoutHandler);

			// getIdentifier returns 0 when no raw resource has this name. In that case nothing is
			// parsed and layoutTemplate stays null.
			int id = context.getResources().getIdentifier(defaultLayoutName,
					"raw", context.getPackageName());

			if (id != 0) {
				InputStream in = context.getResources().openRawResource(id);
				// The finally block closes the stream even when parse throws. The exception then
				// reaches the outer catch, and the template is not stored.
				try {
					reader.parse(new InputSource(in));
				} finally {
					in.close();
				}
				layoutTemplate = layoutHandler.getLayoutTemplate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static LayoutTemplateCreator getInstance() {
		if (instance == null) {
			instance = new LayoutTemplateCreator(ConfigManager.getInstance()
					.getContext());
		}

		return instance;
	}

	public LayoutTemplate getLayout() {
		return layoutTemplate;
	}

}
