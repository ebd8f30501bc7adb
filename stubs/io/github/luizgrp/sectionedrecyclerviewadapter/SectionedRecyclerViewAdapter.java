// Part of the replacement for the sectioned RecyclerView adapter library: one RecyclerView
// adapter over several sections, each a header row and its items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 2;
    // View types: section index * 3 plus the row kind, so each section inflates its own layouts.
    private static final int TYPES_PER_SECTION = 3;

    final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    public Section getSection(int index) {
        return sections.get(index);
    }

    public SectionAdapter getAdapterForSection(Section section) {
        return new SectionAdapter(this, section);
    }

    public Section getSectionForPosition(int position) {
        return sections.get(locate(position)[0]);
    }

    /** VIEW_TYPE_HEADER or VIEW_TYPE_ITEM, for the row at this position. */
    public int getSectionItemViewType(int position) {
        return locate(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    // The section index and the item index in it (-1 for the header) of a list position.
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int index = position - start - (section.hasHeader() ? 1 : 0);
                return new int[]{i, index};
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections)
            count += section.getSectionItemsTotal();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] location = locate(position);
        return location[0] * TYPES_PER_SECTION + (location[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / TYPES_PER_SECTION);
        boolean header = viewType % TYPES_PER_SECTION == VIEW_TYPE_HEADER;
        int layout = header ? section.parameters.headerResourceId : section.parameters.itemResourceId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] location = locate(position);
        Section section = sections.get(location[0]);
        if (location[1] < 0)
            section.onBindHeaderViewHolder(holder);
        else
            section.onBindItemViewHolder(holder, location[1]);
    }
}
