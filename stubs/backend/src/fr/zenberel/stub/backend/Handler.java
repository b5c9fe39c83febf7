package fr.zenberel.stub.backend;

/** Answers the requests of a route (see StubBackend.route). An exception becomes a 500 with its stack trace. */
@FunctionalInterface
public interface Handler {
    Response handle(Request request) throws Exception;
}
