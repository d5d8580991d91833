package helper;

/**
 * Helper object handed out by TrStatic.createHelper().
 */
public class AppHelper {
}
