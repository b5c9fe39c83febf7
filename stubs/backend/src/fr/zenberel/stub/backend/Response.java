package fr.zenberel.stub.backend;

import com.fasterxml.jackson.core.JsonProcessingException;
import java.nio.charset.StandardCharsets;

/** A handler's answer. contentType null: no Content-Type header; empty body: none sent. */
public record Response(int status, String contentType, byte[] body) {
    public Response {
        if (body == null) body = new byte[0];
    }

    /** 200, the value serialised by Jackson. */
    public static Response json(Object value) {
        try {
            return new Response(200, "application/json; charset=utf-8", StubBackend.JSON.writeValueAsBytes(value));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("stub backend: cannot serialise " + value, e);
        }
    }

    /** 200, text/plain. */
    public static Response text(String text) {
        return new Response(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** 200, these bytes. */
    public static Response bytes(byte[] body, String contentType) {
        return new Response(200, contentType, body);
    }

    /** This status, no body. */
    public static Response status(int status) {
        return new Response(status, null, null);
    }
}
