package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.tajweed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;

/**
 * Colours an ayah's Arabic text with the tajweed rules explained on TajweedActivity. A span covers
 * the letter that carries the rule and, for rules decided by the next letter, that letter too.
 */
public class QuranArabicUtils {

    // Tanween in every form the texts use: plain, open (U+0656/0657/065E) and Unicode open.
    private static final String TANWEEN = "\u064b\u064c\u064d\u0656\u0657\u065e\u08f0\u08f1\u08f2";
    // Any of these on a letter means it is voiced (not sakin); shadda and superscript alef included.
    private static final String HARAKAT = TANWEEN + "\u064e\u064f\u0650\u0651\u0670";
    private static final String SUKUN = "\u0652\u06e1";
    // Small meem written instead of sukun or tanween where iqlab applies.
    private static final String IQLAB_SIGN = "\u06e2\u06ed";
    private static final String IKHFA = "\u062a\u062b\u062c\u062f\u0630\u0632\u0633\u0634\u0635\u0636\u0637\u0638\u0641\u0642\u0643";
    private static final String IDGHAM = "\u064a\u0646\u0645\u0648";
    private static final String IDGHAM_WO = "\u0644\u0631";
    private static final String QALQALAH = "\u0642\u0637\u0628\u062c\u062f";
    private static final char NUN = '\u0646', MIM = '\u0645', BA = '\u0628';

    public static Spannable getTajweed(Context context, String text) {
        SpannableString s = new SpannableString(text);
        // Steps one letter with its marks at a time; after a span it jumps past the span.
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // end is the index after c's combining marks; marks holds only those marks.
            int end = marksEnd(text, i + 1);
            String marks = text.substring(i + 1, end);
            // A letter with no vowel, shadda or tanween counts as sakin, even when no sukun is
            // written.
            boolean sakin = !containsAny(marks, HARAKAT);
            boolean tanween = containsAny(marks, TANWEEN + IQLAB_SIGN);
            // 0 means no rule; colour resource ids are never 0.
            int color = 0;
            int spanEnd = end;
            // Rules decided by the next letter: nun sakin, any tanween and mim sakin.
            if ((c == NUN && sakin) || tanween || (c == MIM && sakin)) {
                // The letter that decides: after the tanween's silent alef, across spaces and signs.
                int j = end;
                if (tanween && j < text.length() && (text.charAt(j) == '\u0627' || text.charAt(j) == '\u0649')) {
                    j = marksEnd(text, j + 1);
                }
                while (j < text.length() && !Character.isLetter(text.charAt(j))) j++;
                // At the end of the text there is no next letter, and only ghunna or qalqalah can
                // apply.
                if (j < text.length()) {
                    // j > end means spaces or signs were skipped, so the next letter starts
                    // another word.
                    char next = text.charAt(j);
                    // The span covers the next letter and its marks too, so both take the rule's
                    // colour.
                    spanEnd = marksEnd(text, j + 1);
                    // Mim sakin looks only at ba and mim; any other next letter leaves color 0 for
                    // the checks below.
                    if (c == MIM && !tanween) {
                        color = next == BA ? R.color.color_ikhfasya : next == MIM ? R.color.color_idghammistlain : 0;
                    } else if (IKHFA.indexOf(next) >= 0) {
                        color = R.color.color_ikhfa;
                    } else if (IDGHAM.indexOf(next) >= 0 && (tanween || j > end || next == NUN || next == MIM)) {
                        // Nun sakin before ya or waw inside one word (dunya) stays clear.
                        color = R.color.color_idgham;
                    } else if (IDGHAM_WO.indexOf(next) >= 0) {
                        color = R.color.color_idghamwo;
                    } else if (next == BA) {
                        color = R.color.color_iqlab;
                    }
                }
            }
            // Also reached when a nun, mim or tanween rule found no match; spanEnd is reset so the
            // span covers this letter only.
            if (color == 0) {
                spanEnd = end;
                // A nun or mim with shadda is coloured as ghunna.
                if ((c == NUN || c == MIM) && marks.indexOf('\u0651') >= 0) {
                    color = R.color.color_ghunna;
                } else if (QALQALAH.indexOf(c) >= 0 && containsAny(marks, SUKUN)) {
                    color = R.color.color_qalqala;
                }
            }
            if (color != 0) {
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), i, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The letter inside the span is not checked again for a rule of its own.
                i = spanEnd;
            } else {
                i = end;
            }
        }
        return s;
    }

    // Index after the combining marks that follow position from.
    private static int marksEnd(String text, int from) {
        while (from < text.length() && Character.getType(text.charAt(from)) == Character.NON_SPACING_MARK) from++;
        // Returns from unchanged when no mark follows, and never more than text.length().
        return from;
    }

    /**
     * An empty marks string gives false, so a bare letter counts as sakin and has no sukun.
     */
    private static boolean containsAny(String marks, String set) {
        for (int k = 0; k < marks.length(); k++) {
            if (set.indexOf(marks.charAt(k)) >= 0) return true;
        }
        return false;
    }
}
