package ad.mediation.adapter;

/**
 * Marks a full-screen ad on screen, from just before it shows until it closes, so that the caller
 * shows no second one over it.
 */
public class AdShowGuard {

    private static volatile boolean showing;

    public static void enter() {
        showing = true;
    }

    static void exit() {
        showing = false;
    }

    public static boolean isShowing() {
        return showing;
    }
}
