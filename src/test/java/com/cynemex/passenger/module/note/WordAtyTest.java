/*
 * Robolectric tests of WordAty's note box: a note longer than twenty characters is cut back with a
 * toast, and a note holding an emoji is refused on submit without closing the screen.
 */
package com.cynemex.passenger.module.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.cynemex.TestBackend;
import com.cynemex.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WordAtyTest {
    WordAty open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WordAty.class).putExtra("PARAMS", "");
        return Robolectric.buildActivity(WordAty.class, i).setup().get();
    }

    @Test
    public void overLongNoteIsCutToTwentyCharacters() {
        WordAty a = open();
        // 21 characters: the last one is dropped, and the counter reads 0 once the limit is
        // reached.
        a.noteEditText.setText("一二三四五六七八九十一二三四五六七八九十多");
        assertEquals("最多输入20个字", ShadowToast.getTextOfLatestToast());
        assertEquals("一二三四五六七八九十一二三四五六七八九十", a.noteEditText.getText().toString());
        assertEquals("0", a.countView.getText().toString());
    }

    @Test
    public void emojiNoteIsRefusedAndTheScreenStays() {
        WordAty a = open();
        // Two ordinary characters followed by one emoji written as a UTF-16 surrogate pair.
        a.noteEditText.setText("到了\uD83D\uDE00");
        // Lets the text change settle before the top-right submit is clicked.
        TestBackend.idleFor(500);
        a.findViewById(R.id.tvTopRight).performClick();
        assertEquals("暂不支持输入表情", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
