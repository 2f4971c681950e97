package immutable;

import java.util.ArrayList;

/** Collects the lines of a message in order; build() gives them as an immutable list. */
public final class ResponseBuilder {

    private final ArrayList<String> lines = new ArrayList<>();

    public ResponseBuilder add(String line) {
        lines.add(line);
        return this;
    }

    public StringList<String> build() {
        return StringList.copyOf(lines);
    }
}
