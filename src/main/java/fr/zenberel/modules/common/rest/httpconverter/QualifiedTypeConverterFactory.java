/*
 * Combines three Retrofit converter factories into one. It asks them in a fixed order and returns
 * the first converter offered, so a factory must return null for types it does not handle before
 * the later factories are reached.
 */
package fr.zenberel.modules.common.rest.httpconverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Picks the converter for a type: the raw one (bodies kept as they are), else the XML one (DOM
 * documents), else JSON for every other type.
 */
public class QualifiedTypeConverterFactory extends Converter.Factory {

    private final Converter.Factory[] factories;

    public QualifiedTypeConverterFactory(Converter.Factory json, Converter.Factory xml, Converter.Factory raw) {
        // The order matters: raw comes first so that its types are not claimed by XML or JSON, and
        // JSON comes last because it takes every remaining type.
        factories = new Converter.Factory[]{raw, xml, json};
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Converter.Factory factory : factories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, retrofit);
            if (converter != null) {
                return converter;
            }
        }
        // Null tells Retrofit that this factory cannot convert the type, so Retrofit moves on to
        // the next registered factory.
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        for (Converter.Factory factory : factories) {
            Converter<?, RequestBody> converter = factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
            if (converter != null) {
                return converter;
            }
        }
        return null;
    }
}
