package Q2;

/** Work specification of a work request. */
public class p_2 {
}
