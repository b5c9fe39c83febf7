package fr.zenberel.modules.common.rest.httpconverter.jsonconverter;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import java.util.TimeZone;

import retrofit2.Converter;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * JSON bodies with Jackson; unknown properties are ignored, Joda dates are read. A date keeps its
 * instant and comes in the device's time zone at the time the factory is created (Jackson's own
 * default is UTC).
 */
public final class JsonConverterFactory {

    private JsonConverterFactory() {
    }

    public static Converter.Factory create() {
        ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .registerModule(new JodaModule())
                .setTimeZone(TimeZone.getDefault());
        return JacksonConverterFactory.create(mapper);
    }
}
