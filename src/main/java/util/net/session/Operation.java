package util.net.session;

/**
 * The kinds of request the session layer sends; each names the method of its {@code AuthRequest} and the path it
 * is posted to, and tells {@link Dispatcher} which envelope the answer is read into.
 */
enum Operation {
    REQUEST("request"), CALL("call"), DATA("data"), ENTITY("entity"),
    SUMMARY("summary"), ACTION("action"), SINGLE("single"), LIST("list");

    private final String code;

    Operation(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
