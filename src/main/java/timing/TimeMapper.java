package timing;

/** Maps a timestamp to another time base. */
public interface TimeMapper {
    long map(long value);
}
