package app.result;

/** Data holder. */
public class ResultData {
}
