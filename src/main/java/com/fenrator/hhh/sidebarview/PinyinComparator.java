package com.fenrator.hhh.sidebarview;

import java.util.Comparator;

/**
 * Orders contacts by their section letter, A to Z, with the "#" section last. Rows of one
 * section keep their order.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String a = o1.getLetters();
        String b = o2.getLetters();
        if (a.equals(b)) {
            return 0;
        }
        if ("#".equals(a)) {
            return 1;
        }
        if ("#".equals(b)) {
            return -1;
        }
        return a.compareTo(b);
    }
}
