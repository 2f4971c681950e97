package app.extract;

/** Data holder. */
public class DataSourceInfo {
}
