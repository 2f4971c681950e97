package rtsp;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executor;

import app.dispatch3.TaskRunnable;
import text.TextJoiner;

/** Writes the messages of a session to its connection, each write run on the given executor. */
public final class StreamWriter {

    public final RtspClient session;

    public final OutputStream output;

    private final Executor executor;

    public StreamWriter(RtspClient session, OutputStream output, Executor executor) {
        this.session = session;
        this.output = output;
        this.executor = executor;
    }

    /** Sends the lines of one message joined by CRLF. */
    public void send(List<String> lines) {
        byte[] data = new TextJoiner(RtspParser.lineSeparator, 2).join(lines).getBytes(StandardCharsets.UTF_8);
        executor.execute(new TaskRunnable(this, data, null));
    }
}
