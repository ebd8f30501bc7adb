// Part of the replacement for the sectioned RecyclerView adapter library: where one section's
// rows stand in the whole list.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionAdapter {
    private final SectionedRecyclerViewAdapter adapter;
    private final Section section;

    SectionAdapter(SectionedRecyclerViewAdapter adapter, Section section) {
        this.adapter = adapter;
        this.section = section;
    }

    /** The list position of the section's first row (its header, when it has one). */
    public int getHeaderPosition() {
        int position = 0;
        for (Section s : adapter.sections) {
            if (s == section)
                return position;
            position += s.getSectionItemsTotal();
        }
        throw new IllegalArgumentException("Section is not in the adapter");
    }
}
