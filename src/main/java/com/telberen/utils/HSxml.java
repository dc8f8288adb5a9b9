package com.telberen.utils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Maps the public fields of the DMS data classes to XML elements of the same names and back. A
 * List field named F of FooStructElement items is written as &lt;F count="n"&gt; holding one
 * &lt;FooStruct&gt; per item. Fields whose names start with '_' are placeholders and are not
 * written.
 */
public class HSxml {

    /**
     * The elements of obj's fields, without an enclosing element; null fields are left out.
     */
    public String toXml(Object obj) {
        StringBuilder sb = new StringBuilder();
        for (Field f : obj.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.getName().startsWith("_")) {
                continue;
            }
            Object value;
            try {
                value = f.get(obj);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (value == null) {
                continue;
            }
            String name = f.getName();
            if (value instanceof List) {
                List<?> list = (List<?>) value;
                sb.append('<').append(name).append(" count=\"").append(list.size()).append("\">");
                for (Object item : list) {
                    String tag = elementTag(item.getClass());
                    sb.append('<').append(tag).append('>').append(toXml(item)).append("</").append(tag).append('>');
                }
            } else {
                sb.append('<').append(name).append('>');
                sb.append(isSimple(f.getType()) ? escape(String.valueOf(value)) : toXml(value));
            }
            sb.append("</").append(name).append('>');
        }
        return sb.toString();
    }

    /**
     * Reads the child elements of the document's root element into a new cls; null when the XML
     * cannot be read.
     */
    public <T> T fromXml(String xml, Class<T> cls) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
            return read(root, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private <T> T read(Element element, Class<T> cls) throws Exception {
        T obj = cls.newInstance();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Field f;
            try {
                f = cls.getField(n.getNodeName());
            } catch (NoSuchFieldException e) {
                continue;
            }
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                continue;
            }
            Class<?> type = f.getType();
            if (List.class.isAssignableFrom(type)) {
                Class<?> itemType = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                List<Object> list = new ArrayList<Object>();
                for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                    if (c.getNodeType() == Node.ELEMENT_NODE) {
                        list.add(read((Element) c, itemType));
                    }
                }
                f.set(obj, list);
            } else if (isSimple(type)) {
                f.set(obj, value(n.getTextContent().trim(), type));
            } else {
                f.set(obj, read((Element) n, type));
            }
        }
        return obj;
    }

    private static boolean isSimple(Class<?> type) {
        return type.isPrimitive() || type == String.class;
    }

    /** Text of an element as a String, int, double or boolean field; an empty number reads as 0. */
    private static Object value(String text, Class<?> type) {
        if (type == String.class) {
            return text;
        }
        if (type == boolean.class) {
            return "1".equals(text) || "true".equalsIgnoreCase(text);
        }
        if (text.isEmpty()) {
            text = "0";
        }
        if (type == int.class) {
            return Integer.valueOf(text);
        }
        return Double.valueOf(text);
    }

    /** FooStructElement items are written as &lt;FooStruct&gt;. */
    private static String elementTag(Class<?> cls) {
        String name = cls.getSimpleName();
        return name.endsWith("Element") ? name.substring(0, name.length() - "Element".length()) : name;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
