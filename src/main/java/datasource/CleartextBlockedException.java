package datasource;

import java.io.IOException;

/** Cleartext HTTP to the host is not permitted. */
public class CleartextBlockedException extends IOException {
}
