/*
 * Reads a MyConfig from UTF-8 XML with a pull parser, walking the event stream once and filling
 * fields from the text of the open, title, host and pic elements.
 */
package com.cynemex.taxicommon.config;

import android.util.Xml;

import com.cynemex.taxicommon.data.entity.MyConfig;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class XmlConfigParser implements ConfigParser {

    @Override
    public MyConfig parse(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");
        int eventType = parser.getEventType();
        MyConfig config = null;
        // Element names are matched at any depth, and if an element repeats, its last text wins.
        // Unknown tags and end tags are skipped.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // A config start tag must come before its child elements, because they write
                    // into the object created here. If there is no config tag, the method returns
                    // null.
                    if (parser.getName().equals("config")) {
                        config = new MyConfig();
                    } else if (parser.getName().equals("open")) {
                        // next moves onto the element's text event, so getText returns its
                        // content; for example, <open>1</open> gives 1. Non-numeric text makes
                        // Integer.valueOf throw.
                        parser.next();
                        config.setOpen(Integer.valueOf(parser.getText()));
                    } else if (parser.getName().equals("title")) {
                        parser.next();
                        config.setTitle(parser.getText());
                    } else if (parser.getName().equals("host")) {
                        parser.next();
                        config.setHost(parser.getText());
                    } else if (parser.getName().equals("pic")) {
                        parser.next();
                        config.setPic(parser.getText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = parser.next();
        }
        return config;
    }

    @Override
    public String serialize(MyConfig config) throws Exception {
        return null;
    }
}
