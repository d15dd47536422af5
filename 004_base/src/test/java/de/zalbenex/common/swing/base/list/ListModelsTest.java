/*
 * Tests the sorted list model and the limited selection model. The sorted model keeps its items in
 * comparator order, drops items that compare equal, fires list data events and keeps a JList's
 * selection on its item across inserts. The limited model caps a JList's selection at a fixed
 * count and takes over the listeners of the model it replaces. A recording listener collects the
 * event types in order, so the whole sequence can be compared at the end.
 */
package de.zalbenex.common.swing.base.list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionListener;

import org.junit.Test;

/**
 * The sorted list model and the limited selection model.
 */
public class ListModelsTest {

	@Test
	public void sortedListModelKeepsItsItemsInComparatorOrder() {
		final SortedListModel model = new SortedListModel();
		final List<Integer> events = new ArrayList<Integer>();
		model.addListDataListener(new ListDataListener() {
			public void intervalAdded(final ListDataEvent e) {
				events.add(e.getType());
			}

			public void intervalRemoved(final ListDataEvent e) {
				events.add(e.getType());
			}

			public void contentsChanged(final ListDataEvent e) {
				events.add(e.getType());
			}
		});
		// The batch add sorts its items and fires one interval-added event, and the single add
		// fires one more.
		model.addElements(Arrays.asList("c", "a", "b"));
		model.addElement("0");
		assertArrayEquals(new Object[] { "0", "a", "b", "c" }, model.toArray());

		// items the comparator rates equal collapse to one
		model.addElement("a");
		// The duplicate 'a' fires no event, as the event list at the end shows.
		assertEquals(4, model.getSize());
		// Indices out of range give null instead of throwing.
		assertNull(model.getElementAt(4));
		assertNull(model.getElementAt(-1));

		// A new comparator resorts the items and fires one contents-changed event.
		model.setComparator(Collections.reverseOrder());
		assertArrayEquals(new Object[] { "c", "b", "a", "0" }, model.toArray());
		// z moves to its sorted place, the front in reverse order. A missing item returns false
		// and fires no event.
		assertTrue(model.replaceElement("b", "z"));
		assertFalse(model.replaceElement("missing", "y"));
		assertEquals("z", model.getElementAt(0));
		model.removeElement("c");
		assertFalse(model.containsElement("c"));
		// setElements replaces all items and sorts them with the current reverse comparator.
		model.setElements(Arrays.asList("x", "y"));
		assertArrayEquals(new Object[] { "y", "x" }, model.toArray());
		model.removeAllElements();
		assertEquals(0, model.getSize());
		// One event per change, in call order: two adds, the resort, the replace, the remove,
		// setElements and the final clear.
		assertEquals(Arrays.asList(ListDataEvent.INTERVAL_ADDED, ListDataEvent.INTERVAL_ADDED,
				ListDataEvent.CONTENTS_CHANGED, ListDataEvent.CONTENTS_CHANGED, ListDataEvent.INTERVAL_REMOVED,
				ListDataEvent.CONTENTS_CHANGED, ListDataEvent.INTERVAL_REMOVED), events);
	}

	@Test
	public void sortedListModelKeepsTheSelectionOnItsItem() {
		final SortedListModel model = new SortedListModel();
		model.addElements(Arrays.asList("a", "c", "e"));
		final JList list = new JList(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setSelectedValue("c", false);
		// b is inserted before c and shifts it from index 1 to 2, yet the selection follows c.
		model.addElement("b");
		assertEquals("c", list.getSelectedValue());
		// 0 lands before c and d after it, and c stays selected.
		model.addElements(Arrays.asList("d", "0"));
		assertEquals("c", list.getSelectedValue());
		model.clear();
		// After clearing there is nothing to select, so the index is -1.
		assertEquals(-1, list.getSelectedIndex());
	}

	@Test
	public void limitedSelectionModelCapsTheNumberOfSelectedItems() {
		final JList list = new JList(new Object[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 });
		// A do-nothing listener on the default model, used to check that the limited model takes
		// it over.
		final ListSelectionListener listener = e -> { };
		list.getSelectionModel().addListSelectionListener(listener);
		final int[] listEvents = { 0 };
		// Counts the events that reach the JList's own selection listeners.
		list.addListSelectionListener(e -> listEvents[0]++);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The mode is set on the old model before the swap, and the new model reports the same
		// mode.
		final LimitedListSelectionModel limited = new LimitedListSelectionModel(list, 3);
		list.setSelectionModel(limited);
		// the listeners of the old model now listen to this one
		assertTrue(Arrays.asList(limited.getListSelectionListeners()).contains(listener));
		assertEquals(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, limited.getSelectionMode());

		// the handlers of the list and its UI are not doubled, also after the UI is replaced
		list.updateUI();
		// The interval from 8 down to 2 would select seven items, but only three are kept: 6, 7
		// and 8.
		limited.setSelectionInterval(8, 2);
		assertArrayEquals(new int[] { 6, 7, 8 }, list.getSelectedIndices());
		// Exactly one event reaches the list listener, so its handler is registered once even
		// after updateUI.
		assertEquals(1, listEvents[0]);
		limited.setSelectionInterval(0, 0);
		// With 0 already selected, adding 5 to 9 fills only the two free slots, 5 and 6.
		limited.addSelectionInterval(5, 9);
		assertArrayEquals(new int[] { 0, 5, 6 }, list.getSelectedIndices());
		// At the cap of three, any further add is ignored.
		limited.addSelectionInterval(9, 9);
		assertArrayEquals(new int[] { 0, 5, 6 }, list.getSelectedIndices());
		limited.removeSelectionInterval(5, 5);
		// Removing 5 frees one slot, and adding 3 down to 1 takes only 3, the end given first.
		limited.addSelectionInterval(3, 1);
		assertArrayEquals(new int[] { 0, 3, 6 }, list.getSelectedIndices());
	}
}
