import java.applet.Applet;

/**
 * Cookie handler for the browser environment, currently disabled
 */
public class CookieHandler {
    /**
     * Would set a Cookie to the browser environment; currently does nothing
     *
     * @param theApplet The applet using the method
     * @param theName The name of the Cookie
     * @param theValue The value of the Cookie
     */
    public static void set(Applet theApplet, String theName, String theValue) {
        /** Currently disabled **/
    }
        
    /**
     * Would get the value of a Cookie in the browser environment
     *
     * @param theApplet The applet using the method
     * @param theName The name of the Cookie to find
     * @return Always an empty string while disabled
     */
    public static String get(Applet theApplet, String theName) {
    /** Currently disabled **/
        return "";
    }

    /**
     * Would get all Cookie key/value pairs from the browser environment
     *
     * @param theApplet The applet using the method
     * @return Always an empty string while disabled
     */
    public static String getAll(Applet theApplet) {
    /** Currently disabled **/
        return "";
    }
}
