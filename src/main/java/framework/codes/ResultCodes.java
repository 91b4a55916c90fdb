package framework.codes;

/**
 * Result codes of the app's older request framework; app.net.error.RequestCodes adds the client's
 * own. A request reports 0 for success and the server's code otherwise.
 */
public interface ResultCodes {
}
