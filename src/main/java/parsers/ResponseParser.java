package parsers;

/** Names the response type a typed request expects; the request's caller picks it by kind. */
public final class ResponseParser {
    public final int kind;

    public ResponseParser(int kind) {
        this.kind = kind;
    }
}
