/*
 * One header's rows: getChildItems lists the items shown beneath it.
 */
package com.intrusoft.sectionedrecyclerview;

import java.util.List;

/**
 * Stand-in for the sectioned RecyclerView library's Section, which no registry here serves: a
 * section is a header followed by its child items.
 */
public interface Section<C> {
    List<C> getChildItems();
}
