package ly.img.android.pesdk.backend.text;

import java.text.BreakIterator;
import java.util.List;

/** Finds where a text may be split without cutting a character that the user sees as one (a grapheme). */
public final class GraphemeSplitter {

    private GraphemeSplitter() {
    }

    /** Fills [breaks] with the end offset of each grapheme of [text], in order (the last is its length). */
    public static void findBreaks(String text, List<Integer> breaks) {
        breaks.clear();
        BreakIterator iterator = BreakIterator.getCharacterInstance();
        iterator.setText(text);
        iterator.first();
        for (int end = iterator.next(); end != BreakIterator.DONE; end = iterator.next()) {
            breaks.add(end);
        }
    }
}
