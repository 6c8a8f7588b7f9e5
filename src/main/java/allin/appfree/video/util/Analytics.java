/*
 * Holds public string constants naming analytics categories and events; nothing here reads or
 * sends them.
 */
package allin.appfree.video.util;

public class Analytics {
    public static String CustomCatOpen = "Custom Cat Open";
    public static String SplashAdVisible = "Splash Ad Visible";
    public static String SplashCat = "Splash Screen";
    public static String SplashCatVisible = "Splash Screen Visible";
}
