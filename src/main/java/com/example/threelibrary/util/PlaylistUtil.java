/*
 * Cuts read-aloud text into sentence pieces and tidies them. splitSentences breaks at end marks
 * and line breaks, and trimEmpty clears the blank pieces a split can leave. endsWithPunctuation
 * tests a piece's last character.
 */
package com.example.threelibrary.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Sentence helpers for the read-aloud playlist.
 */
public class PlaylistUtil {
    /**
     * Full-width and ASCII marks that close a sentence; commas and colons are not among them.
     */
    private static final String SENTENCE_END = "。！？；!?;";
    private static final String PUNCTUATION = "。！？；，、：!?;,:";

    /** Splits after each sentence end mark (kept with its sentence) and at line breaks. */
    public static String[] splitSentences(String text) {
        List<String> sentences = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A line break ends the current piece and is itself dropped, so "\r\n" yields an extra
            // empty piece and "a\r\nb" gives "a", "", "b".
            if (c == '\n' || c == '\r') {
                sentences.add(current.toString());
                current.setLength(0);
                continue;
            }
            current.append(c);
            if (SENTENCE_END.indexOf(c) > -1) {
                sentences.add(current.toString());
                current.setLength(0);
            }
        }
        // Text after the last mark is kept as a final piece; an empty text gives an empty array.
        if (current.length() > 0) {
            sentences.add(current.toString());
        }
        return sentences.toArray(new String[0]);
    }

    /** Trims each entry and drops the empty ones. */
    public static String[] trimEmpty(String[] items) {
        List<String> result = new ArrayList<>();
        for (String item : items) {
            if (item != null && item.trim().length() > 0) {
                result.add(item.trim());
            }
        }
        return result.toArray(new String[0]);
    }

    public static boolean endsWithPunctuation(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        // PUNCTUATION also counts commas, enumeration commas and colons, not only sentence ends.
        return PUNCTUATION.indexOf(text.charAt(text.length() - 1)) > -1;
    }
}
