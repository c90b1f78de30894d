/*
 * Feeds a GridView with phrase cells from a list of WordInfo. The constructor keeps the list it is
 * given. setData later refills that same list in place, pads an odd count with one null entry and
 * notifies the view. getView turns each position into a cell, showing the phrase text or, for the
 * null padding entry, hiding the tvPre view.
 */
package com.cynemex.passenger.module.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.WordInfo;

import java.util.List;

public class WordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<WordInfo> words;
    private Context context;

    public WordAdapter(Context context, List<WordInfo> words) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.words = words;
    }

    /**
     * Clears and refills the adapter's own list rather than replacing the reference; for example,
     * 7 phrases become 8 entries, the last one null.
     */
    public void setData(List<WordInfo> words) {
        this.words.clear();
        this.words.addAll(words);
        // pad an odd count with an empty cell so the two-column grid stays even
        if (words.size() % 2 == 1) {
            this.words.add(null);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.lay_word_item, null);
        WordInfo wordInfo = getWordInfo(position);
        if (wordInfo != null) {
            TextView textView = (TextView) convertView.findViewById(R.id.tvText);
            textView.setText(wordInfo.getLeaveMsg());
        } else {
            convertView.findViewById(R.id.tvPre).setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return getWordInfo(position);
    }

    public WordInfo getWordInfo(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the WordInfo ids.
        return position;
    }
}
