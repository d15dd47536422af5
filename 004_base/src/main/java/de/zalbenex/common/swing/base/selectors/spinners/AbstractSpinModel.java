/*
 * Base spin model that keeps one SpinRangeModel per integer field id, a navigation order of ids,
 * and the currently active id. It listens to each range it registers. Range changes and
 * active-field changes are both forwarded as a ChangeEvent to this model's own listeners.
 */
package de.zalbenex.common.swing.base.selectors.spinners;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AbstractSpinModel implements SpinModel, ChangeListener {
	/**
	 * Holds a field id, not an index into fieldIDs.
	 */
	protected int activeField;

	/**
	 * Navigation order used by setNextField and setPrevField; only setFieldIDs fills it.
	 */
	protected List fieldIDs;

	/**
	 * Every id ever passed to setRange, in order of first registration.
	 */
	protected List allFieldIDs;

	protected Map table;

	protected List listeners;

	protected AbstractSpinModel() {
		fieldIDs = new ArrayList();
		allFieldIDs = new ArrayList();
		table = new Hashtable();
		listeners = new ArrayList();
	}

	public int getFieldCount() {
		return fieldIDs.size();
	}

	public int getActiveField() {
		return activeField;
	}

	public final void setActiveField(final int f) {
		activeField = f;
		fireStateChanged();
	}

	/**
	 * Moves to the next id in fieldIDs and stays on the last one. With ids {3, 1, 5}, active 1
	 * becomes 5 and active 5 stays 5. Nothing happens if the active id is not in the list.
	 */
	public void setNextField() {
		int[] ids = getFieldIDs();

		int i = 0;

		for (i = 0; i < ids.length; i++) {
			if (ids[i] == activeField) {
				setActiveField(ids[Math.min(i + 1, ids.length - 1)]);
				return;
			}
		}
	}

	public void setPrevField() {
		int[] ids = getFieldIDs();

		int i = 0;

		for (i = 0; i < ids.length; i++) {
			if (ids[i] == activeField) {
				setActiveField(ids[Math.max(i - 1, 0)]);
				return;
			}
		}
	}

	public void setRange(final int field, final SpinRangeModel r) {
		final Integer k = field;

		// The listener is registered only for the first range stored under an id, so storing the
		// same range again, as JSpinner does after each step, adds no duplicate listener.
		if (!table.containsKey(k)) {
			allFieldIDs.add(k);
			r.addChangeListener(this);
		}

		table.put(k, r);
	}

	public SpinRangeModel getRange(final int field) {
		final Integer k = field;

		return (SpinRangeModel) table.get(k);
	}

	public int[] getFieldIDs() {
		final int size = fieldIDs.size();
		final int[] result = new int[size];

		int i = 0;

		for (i = 0; i < size; i++) {
			result[i] = ((Integer) fieldIDs.get(i)).intValue();
		}

		return result;
	}

	public int[] getAllFieldIDs() {
		final int size = allFieldIDs.size();
		final int[] result = new int[size];

		int i = 0;

		for (i = 0; i < size; i++) {
			result[i] = ((Integer) allFieldIDs.get(i)).intValue();
		}

		return result;
	}

	public void setFieldIDs(final int[] f) {
		fieldIDs.clear();

		int i = 0;

		for (i = 0; i < f.length; i++) {
			fieldIDs.add(f[i]);
		}
	}

	public void stateChanged(final ChangeEvent e) {
		fireStateChanged();
	}

	public void addChangeListener(final ChangeListener l) {
		listeners.add(l);
	}

	public void removeChangeListener(final ChangeListener l) {
		listeners.remove(l);
	}

	public final void fireStateChanged() {
		// Dispatches over a copy, so listeners may add or remove themselves while the event is
		// being delivered.
		final ArrayList listenerCopy = new ArrayList(listeners);
		final ChangeEvent e = new ChangeEvent(this);
		ChangeListener l = null;

		int i = 0;

		for (i = 0; i < listenerCopy.size(); i++) {
			l = (ChangeListener) listenerCopy.get(i);
			l.stateChanged(e);
		}
	}
}
