/*
 * Holds eleven public static int fields with no methods; each starts at 0, and any code may
 * overwrite it.
 */
package app.config;

public final class StringRes {
    public static int okLabel;
    public static int cancelLabel;
    public static int titleRes;
    public static int restartMessage;
    public static int errorMessage;
    public static int shareTitle;
    public static int errorTitle;
    public static int negativeButton;
    public static int positiveButton;
    public static int openGameButton;
    public static int rateButton;
}
