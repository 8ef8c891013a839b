/*
 * Feeds verb strings into a list, one recycled row per item with a title and a subtitle, and
 * highlights the row at a shared selected index.
 */
package com.gmail.bunterdickhaeuter.verbos;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class VerbListAdapter extends ArrayAdapter {

    /**
     * Static, so every adapter instance shares it; -1 matches no position, leaving all rows white.
     */
    public static int selectedPosition = -1;


    static class ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
    }

    private Activity activity;
    private String[] verbs;


    public VerbListAdapter(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
        activity = (Activity) context;
        this.verbs = objects;
    }

    /**
     * Only swaps the array; getCount and getView read it directly.
     */
    public void setVerbs(String[] objects){
        this.verbs = objects;
    }

    @Override
    public int getCount() {
        return verbs.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder viewHolder;

        // A row is inflated only when none is recycled, and its two TextViews are cached in the
        // tag so reused rows skip findViewById.
        if (row == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(R.layout.layout_fila, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = row.findViewById(R.id.titulolabel);
            viewHolder.subtitleView = row.findViewById(R.id.subtitulolabel);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }

        viewHolder.titleView.setText(verbs[position]);
        // The subtitle shows only when currentWords is the same array object as
        // searchResultsDisplay, compared with ==. In that case searchResultsLanguage needs an
        // entry at every shown position.
        viewHolder.subtitleView.setText((DictionaryActivity.currentWords==DictionaryActivity.searchResultsDisplay?(DictionaryActivity.searchResultsLanguage[position]):""));
        viewHolder.titleView.setBackgroundColor((position==selectedPosition?0xfff4ffbf:0xffffffff));
        viewHolder.subtitleView.setBackgroundColor((position==selectedPosition?0xfff4ffbf:0xffffffff));

        return row;
    }
}
