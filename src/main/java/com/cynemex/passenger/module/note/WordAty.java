/*
 * Lets the user edit a short note, starting from text passed in under "PARAMS", beside a
 * two-column grid of preset phrases from the array_leavemsg resource. Tapping a phrase inserts it
 * at the cursor. WordTextWatcher, attached in initViews, reads the noteEditText and countView
 * fields directly to cap the text at 20 characters and update the remaining count. The top-right
 * action returns the trimmed note under "PARAMS" with RESULT_OK, while the top-left action and
 * back close without a result. initViews must run before loadWords, because loading fills the
 * adapter created there.
 */
package com.cynemex.passenger.module.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.BaseActivity;
import com.cynemex.base.log.EmojiUtils;
import com.cynemex.base.log.KeyboardHelper;
import com.cynemex.base.log.Logger;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.bean.WordBean;
import com.cynemex.taxicommon.data.entity.WordInfo;

import java.util.ArrayList;
import java.util.List;

public class WordAty extends BaseActivity implements AdapterView.OnItemClickListener {

    EditText noteEditText;
    TextView countView;
    private GridView wordGridView;
    private WordAdapter wordAdapter;

    /**
     * The cast requires an Activity context; the caller receives the edited note in
     * onActivityResult with request code 106.
     */
    public static void start(Context context, String note) {
        Intent intent = new Intent(context, WordAty.class);
        intent.putExtra("PARAMS", note);
        ((Activity) context).startActivityForResult(intent, 106);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_word);
        initViews();
        loadWords();
    }

    private void loadWords() {
        // Each phrase gets its array index as a string id, so the first phrase has id "0".
        String[] words = getResources().getStringArray(R.array.array_leavemsg);
        List<WordInfo> list = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            WordInfo wordInfo = new WordInfo();
            wordInfo.setId(String.valueOf(i));
            wordInfo.setLeaveMsg(words[i]);
            list.add(wordInfo);
        }
        wordAdapter.setData(list);
    }

    private void initViews() {
        ImageView backView = (ImageView) findViewById(R.id.imgTopLeft);
        backView.setImageResource(R.drawable.sel_topleft);

        noteEditText = (EditText) findViewById(R.id.noteValue);
        countView = (TextView) findViewById(R.id.tvCount);
        String note = getIntent().getStringExtra("PARAMS");
        if (!TextUtils.isEmpty(note)) {
            noteEditText.setText(note);
            noteEditText.setSelection(note.length());
            // For example, a 15-character note shows 5; for an empty note the count view keeps its
            // layout text until the first edit.
            int count = 20 - note.length();
            countView.setText(String.valueOf(count));
        }
        noteEditText.addTextChangedListener(new WordTextWatcher(this));
        wordGridView = (GridView) findViewById(R.id.gridView);
        // A transparent selector stops the grid from drawing its highlight on a tapped cell.
        wordGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter keeps this empty list as its backing store, which loadWords then fills
        // through setData.
        wordAdapter = new WordAdapter(this, new ArrayList<WordInfo>());
        wordGridView.setAdapter(wordAdapter);
        wordGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WordInfo wordInfo = wordAdapter.getWordInfo(position);
        // Only the padding cell added by WordAdapter.setData yields null here.
        if (wordInfo == null) {
            Logger.error("获取到的item为空");
        } else {
            int index = noteEditText.getSelectionStart();
            String insertText = "";
            // At cursor 0 the phrase goes in bare; anywhere else a full-width comma comes before
            // it, so with "abc" and the cursor at 3 the note becomes "abc，" followed by the
            // phrase.
            if (index == 0) {
                insertText = wordInfo.getLeaveMsg();
            } else {
                insertText = "，" + wordInfo.getLeaveMsg();
            }
            Editable editable = noteEditText.getEditableText();//获取EditText的文字
            // A cursor at or past the end, or -1 when there is no selection, appends; otherwise
            // the text goes in at the cursor. Either way, the watcher then cuts the note back to
            // 20 characters.
            if (index < 0 || index >= editable.length()) {
                editable.append(insertText);
            } else {
                editable.insert(index, insertText);//光标所在位置插入文字
            }
        }
    }

    @Override
    public void onRequestSuccess(ApiResponse response, LoadingOptions options) {
        super.onRequestSuccess(response, options);
        // Treats the response as a WordBean and replaces the grid's phrases with its list, padded
        // by setData if the count is odd.
        List<WordInfo> words = ((WordBean) response).getData();
        wordAdapter.setData(words);
    }

    @Override
    public void topRightClick(View v) {
        if (isFastClick()) {
            return;
        }
        // The note is trimmed first, so the emoji check and the returned value both see it without
        // surrounding whitespace.
        String note = noteEditText.getText().toString().trim();
        if (EmojiUtils.containsEmoji(note)) {
            showToast(R.string.qx_unsupport_emoji);
            return;
        }
        Intent data = new Intent();
        data.putExtra("PARAMS", note);
        setResult(RESULT_OK, data);
        closeScreen();
    }

    @Override
    public void topLeftClick(View v) {
        // Closing without setResult leaves the caller with RESULT_CANCELED.
        closeScreen();
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    private void closeScreen() {
        // Every exit path (top-right, top-left and back) comes through here, so the soft keyboard
        // is always hidden from the note field before finishing.
        KeyboardHelper.hideKeyboard(noteEditText);
        finish();
    }
}
