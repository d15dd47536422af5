package de.zalbenex.common.swing.base.list;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * This selection model can be used to limit the number of selectable items 
 * in an associated list.<br>
 * An object from this class should be created and registered to the list to control.
 * This object will tie up with all existing { @link javax.swing.event.ListSelectionListener } objects
 * that are registered to the list.
 * 
 */
public class LimitedListSelectionModel extends DefaultListSelectionModel {
	/** 
	 * The list to control.
	 */
	protected final JList list;
	
	/**
	 * The maximum number of selectable entries allowed.
	 */
	protected final int maxSelEntries;
	
	/**
	 * Creates a limited list selection model.
	 * 
	 * @param list the list to associate with.
	 * @param maxSelEntries the maximum number selectable items.
	 */
	public LimitedListSelectionModel(JList list, int maxSelEntries) {
		this.list = list;
		this.maxSelEntries = maxSelEntries;
		
		// The selection mode is copied from the list's current model, so installing this model
		// keeps single, single-interval or multiple selection as it was.
		final ListSelectionModel oldModel = this.list.getSelectionModel();
		this.setSelectionMode(oldModel.getSelectionMode());
		// move the listeners of the list's current selection model over to this model
		if (oldModel instanceof DefaultListSelectionModel) {
			final DefaultListSelectionModel x = (DefaultListSelectionModel) oldModel;
			final ListSelectionListener[] listeners = x.getListSelectionListeners();
			// Each listener is moved, not copied, so it hears events from this model only and is
			// not notified twice. The handlers of the list itself and of its UI stay, as these move
			// themselves on install.
			for (final ListSelectionListener l : listeners) {
				final Class<?> owner = l.getClass().getEnclosingClass();
				if ((owner == JList.class) || ((owner != null) && owner.isInstance(this.list.getUI()))) {
					continue;
				}
				oldModel.removeListSelectionListener(l);
				this.addListSelectionListener(l);
			}
		}
	}
	
	/**
	 * Overwritten to enforce the maximum number of selectable items.
	 * 
	 * @param anchor the first index to select from.
	 * @param lead the last index to select from.
	 * @see javax.swing.DefaultListSelectionModel#addSelectionInterval(int, int)
	 */
	@Override
	public void addSelectionInterval(int anchor, int lead) {
		int effectiveLead = lead;
		
		boolean doPerformSelection = true;
		// Counts the list's selection, which is only this model's own selection once the model is
		// installed on the list.
		int currentSelectionSize = list.getSelectedIndices().length;
		// Inclusive range size: anchor 2 and lead 5 give 4 entries, as do anchor 5 and lead 2.
		int selEntryCount = (Math.abs(lead - anchor)) + 1;
		
		if (currentSelectionSize + selEntryCount > maxSelEntries) {
			// intersection of already selected entries and this one already greater max.
			// calculate new lead according to distance from lead to anchor
			int availableSpots = maxSelEntries - currentSelectionSize;
		
			// With no spot left nothing is added; the computed lead would otherwise step past the
			// anchor.
			doPerformSelection = (availableSpots > 0);
				
			// Example: max 5, 3 already selected, anchor 10, lead 20 gives 2 spots and an
			// effective lead of 11.
			if (anchor <= lead) {
				// selection direction to the 'top'
				effectiveLead = anchor + availableSpots - 1;
			} else {
				// selection direction to the 'bottom'
				effectiveLead = anchor - availableSpots + 1;
			}
		}
		
		if (doPerformSelection) {
			// The anchor is always kept; only the lead is pulled towards it.
			super.addSelectionInterval(anchor, effectiveLead);
		}
	}

	/**
	 * Overwritten to enforce the maximum number of selectable items.
	 * 
	 * @param anchor the first index to select from.
	 * @param lead the last index to select from.
	 * @see javax.swing.DefaultListSelectionModel#setSelectionInterval(int, int)
	 */
	@Override
	public void setSelectionInterval(int anchor, int lead) {
		int effectiveLead = lead;
		
		int selEntryCount = (Math.abs(lead - anchor)) + 1;
		
		// A new interval replaces the selection, so only its own size counts. Example: max 3,
		// anchor 8, lead 2 gives an effective lead of 6.
		if (selEntryCount > maxSelEntries) {
			if (anchor <= lead) {
				// selection direction to the 'top'
				effectiveLead = anchor + maxSelEntries - 1;
			} else {
				// selection direction to the 'bottom'
				effectiveLead = anchor - maxSelEntries + 1;
			}
		}
		
		super.setSelectionInterval(anchor, effectiveLead);
	}
}
