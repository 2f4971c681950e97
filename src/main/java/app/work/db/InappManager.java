package app.work.db;

/** An identifier change to apply: the core (l_2), the new id, its identifiers and an optional listener (O_2). */
public class InappManager {
    public Object queue;
    public Object templates;
    public Object activeTemplates;
    public Object pendingTemplates;

    public InappManager(Object queue, Object templates, Object activeTemplates, Object pendingTemplates) {
        this.queue = queue;
        this.templates = templates;
        this.activeTemplates = activeTemplates;
        this.pendingTemplates = pendingTemplates;
    }
}
