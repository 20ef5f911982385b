/*
 * Orders SortableItem objects by their sort key string, with "@" pinned first and "#" pinned last.
 */
package com.beltarix.bolend.adapter;

import com.beltarix.bolend.ui.SortableItem;

import java.util.Comparator;

public class ItemNameComparator
  implements Comparator 
{
	 @Override
	 public int compare(Object first, Object second)
	 {
		 return compareItems((SortableItem)first, (SortableItem)second);
	 }

	 // "@" sorts before everything, "#" after everything
	 public int compareItems(SortableItem first, SortableItem second)
	 {
		 // Checked first, so two "@" keys or two "#" keys return 0 rather than -1; keys "B", "#",
		 // "@", "A" sort as "@", "A", "B", "#".
		 if (first.getSortKey().equals(second.getSortKey()))
			 return 0;
		 if ((first.getSortKey().equals("@")) || (second.getSortKey().equals("#")))
			 return -1;
		 if ((first.getSortKey().equals("#")) || (second.getSortKey().equals("@")))
			 return 1;
		 return first.getSortKey().compareTo(second.getSortKey());
	 }
}
