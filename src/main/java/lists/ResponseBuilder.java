package lists;

import java.util.ArrayList;
import java.util.List;

/** Collects entries and builds them into an immutable list. */
public class ResponseBuilder {

    private final List<Object> entries = new ArrayList<>();

    public ResponseBuilder add(Object entry) {
        entries.add(entry);
        return this;
    }

    public StringList build() {
        return StringList.copyOf(entries);
    }
}
