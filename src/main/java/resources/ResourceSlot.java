package resources;

/** The slot a resource is tracked in. */
public class ResourceSlot {

    public final String name;

    public ResourceSlot(String name) {
        this.name = name;
    }
}
