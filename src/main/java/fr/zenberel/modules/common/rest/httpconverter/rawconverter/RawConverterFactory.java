/*
 * Lets Retrofit pass bodies through untouched. A ResponseBody answer is handed over as is, a
 * byte[] answer is read whole into memory, and a byte[] request argument is sent as an
 * octet-stream body. Retrofit asks each factory in turn and moves on when one returns null, so
 * every other type is left to the other converters.
 */
package fr.zenberel.modules.common.rest.httpconverter.rawconverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Bodies kept as they are: ResponseBody, and byte arrays both ways.
 */
public final class RawConverterFactory extends Converter.Factory {

    /**
     * Content type of every byte[] request body, since raw bytes carry no type of their own.
     */
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    private RawConverterFactory() {
    }

    public static Converter.Factory create() {
        return new RawConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == ResponseBody.class) {
            return body -> body;
        }
        if (type == byte[].class) {
            // bytes() reads the entire body into memory and closes it; an I/O failure comes out of
            // the converter as IOException.
            return ResponseBody::bytes;
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == byte[].class) {
            return (Converter<byte[], RequestBody>) bytes -> RequestBody.create(bytes, OCTET_STREAM);
        }
        return null;
    }
}
