package common;

/** A configuration. */
public class ConfigInfo {
}
