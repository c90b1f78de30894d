/*
 * Walks a string code point by code point and flags it when one is supplementary or falls in a
 * listed symbol block.
 */
package com.cynemex.base.log;

public class EmojiUtils {

    /**
     * True when any code point lies outside the BMP or in one of the emoji/symbol blocks.
     */
    public static boolean containsEmoji(String text) {
        // Empty text returns false.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // An unpaired surrogate comes back as its own value, at most 0xFFFF, in a surrogate
            // block, so it does not count.
            if (cp > 0xFFFF || isEmojiBlock(Character.UnicodeBlock.of(cp))) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmojiBlock(Character.UnicodeBlock block) {
        return block == Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS
                || block == Character.UnicodeBlock.DINGBATS
                || block == Character.UnicodeBlock.MISCELLANEOUS_TECHNICAL
                || block == Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS_AND_ARROWS
                || block == Character.UnicodeBlock.VARIATION_SELECTORS;
    }
}
