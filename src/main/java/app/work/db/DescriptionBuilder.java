package app.work.db;

/**
 * Builds "ClassName{value, value}" from the values (first) of a chain of holders linked through
 * second; lastHolder is the end of the chain new holders are added to.
 */
public class DescriptionBuilder {
    private final String className;
    private final ExecutorHolder head = new ExecutorHolder();
    public Object lastHolder = head;

    public DescriptionBuilder(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(className).append('{');
        String separator = "";
        for (ExecutorHolder holder = (ExecutorHolder) head.second; holder != null; holder = (ExecutorHolder) holder.second) {
            builder.append(separator).append(holder.first);
            separator = ", ";
        }
        return builder.append('}').toString();
    }
}
