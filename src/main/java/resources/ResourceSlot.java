package resources;

/** The slot a resource is tracked in. */
public class ResourceSlot {
}
