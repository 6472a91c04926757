package pt.lanvolix.jadwalsholatdanadzanotomatis.utility;

/**
 * Shared state (ad counters, murottal position) and the helpers that prepare Arabic text for the
 * chosen Quran face.
 */
public class Constant {

    // Interstitial counters: Methods.loadIklanInter asks for an ad every adsDisplay-th call.
    // MainActivity sets both again before opening Home.
    public static int adsCount = 0;
    public static int adsDisplay = 3;

    // Murottal: sura being played, ayah within it (0 = bismillah), and whether playback is on.
    public static int suraPos;
    public static int playPos;
    public static boolean isPlayed;

    /**
     * Request code that matches permission results to this app's request.
     */
    public static final int MY_PERMISSIONS_REQUEST_CODE = 1000;

    // Ayah numbers in Arabic-Indic digits (U+0660 to U+0669).
    public static String intToArabic(int number) {
        char[] digits = String.valueOf(number).toCharArray();
        for (int i = 0; i < digits.length; i++) {
            // Expects a non-negative number. Each digit c becomes U+0660 + (c - '0'), e.g. 12
            // gives U+0661 U+0662.
            digits[i] = (char) (digits[i] - '0' + '\u0660');
        }
        return new String(digits);
    }

    /**
     * The Quran text writes sukun as U+06E1 and the open tanween (ikhfa / idgham) as U+0657
     * (fathatan), U+065E (dammatan) and U+0656 (kasratan). The IndoPak face draws the plain marks,
     * so each is swapped one for one: the length stays, and span offsets counted in the result
     * still land on the same letters.
     */
    public static String fixArabicIndo(String text) {
        return text.replace('\u06e1', '\u0652').replace('\u0657', '\u064b')
                .replace('\u065e', '\u064c').replace('\u0656', '\u064d');
    }

    // The Uthmani face keeps sukun U+06E1 and draws the open tanween at their Unicode code points.
    public static String fixArabicUsma(String text) {
        // One-for-one swaps, so the length and span offsets stay, as in fixArabicIndo.
        return text.replace('\u0657', '\u08f0').replace('\u065e', '\u08f1').replace('\u0656', '\u08f2');
    }
}
