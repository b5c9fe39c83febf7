/*
 * Turns responses declared as org.w3c.dom.Document into DOM trees, and returns null for every
 * other type so Retrofit tries its next converter. Each response gets a fresh default
 * DocumentBuilder and is parsed from the body's stream.
 */
package fr.zenberel.modules.common.rest.httpconverter.xmlconverter;

import org.w3c.dom.Document;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * XML answers read as DOM documents.
 */
public final class XmlConverterFactory extends Converter.Factory {

    private XmlConverterFactory() {
    }

    public static Converter.Factory create() {
        return new XmlConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != Document.class) {
            return null;
        }
        return body -> {
            // Try-with-resources closes the body stream whether parsing succeeds or fails.
            try (InputStream input = body.byteStream()) {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input);
            } catch (Exception e) {
                // Parser and configuration failures are wrapped in IOException, the only checked
                // exception Converter.convert declares, so the call fails like a read error.
                throw new java.io.IOException(e);
            }
        };
    }
}
