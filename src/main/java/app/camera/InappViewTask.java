package app.camera;

/** What an in-app view task works on: the message (m1_2), whether to count a show, and log details. */
public class InappViewTask {
    public Object message;
    public boolean countShow;
    public String details;

    public InappViewTask(Object message, boolean countShow, String details) {
        this.message = message;
        this.countShow = countShow;
        this.details = details;
    }
}
