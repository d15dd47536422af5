/*
 * Shows a list of items one page at a time in a JList, with back and next buttons, a page combo
 * box, a page-count label and a status bar. The full item list is held privately, and displayPage
 * copies only the current page's slice into the JList's DefaultListModel. setItems and each resize
 * go through refreshGUI, which works out rows per page from the list's visible height and the
 * configured row height, rebuilds the combo's page entries and redraws a page. init must be called
 * first: initGUI builds the components every other method uses, and initListeners attaches helper
 * listeners that call back into displayPage and refreshGUI. Pages are zero-based, and currentPage
 * is -1 while none is shown.
 */
package de.zalbenex.common.swing.base.pagedlistcontrol;

import de.zalbenex.common.swing.base.FixedSizeButton;
import de.zalbenex.common.swing.base.gridbag.GridBagAdder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

public class PagedListControl extends JPanel {
	protected final static Logger LOGGER = Logger.getLogger(PagedListControl.class);
	
	protected static final int ICON_TEXT_GAP = 3;
	protected static final int DEFAULT_ROW_HEIGHT = 22;
	protected static final int DEFAULT_NAVI_BUTTON_WIDTH = 32;
	protected static final int DEFAULT_NAVI_BUTTON_HEIGHT = 27;
	protected static final Dimension DEFAULT_NAVI_BUTTON_SIZE = new Dimension(DEFAULT_NAVI_BUTTON_WIDTH, DEFAULT_NAVI_BUTTON_HEIGHT);
	/**
	 * Shared by all instances and read lazily through getGUILocale; only resource bundles loaded
	 * after setGUILocale (in initGUI and showNavigationButtonTexts) see a new value.
	 */
	protected static Locale locale = null;
	
	/**
	 * Copied from the shared default so that setNaviButtonWidth can change this instance's size in
	 * place without touching the constant.
	 */
	protected Dimension buttonSize = new Dimension(DEFAULT_NAVI_BUTTON_SIZE);
	protected JList list;
	/**
	 * Holds the items of all pages; the JList model only ever holds the slice for the current
	 * page.
	 */
	private final List items = new ArrayList(); 
	private final Object itemLock = new Object();
	protected FixedSizeButton lastButton;
	protected FixedSizeButton nextButton;
	protected JComboBox pageCombo;
	protected JLabel maxPagesLabel;
	protected JLabel statusBar;
	
	/**
	 * Zero-based index of the page on screen, or -1 after an empty refresh or while refreshGUI is
	 * rebuilding.
	 */
	protected int currentPage;
	protected int maxPages;
	/**
	 * Keeps this starting value, or its last computed value, whenever the list has no visible
	 * height yet.
	 */
	protected int rowsPerPage = 20;
	protected int rowHeightForPageComputation = DEFAULT_ROW_HEIGHT;
	
	/**
     * The event listener that hears when the panel is resized. This readjusts
     * the page size.
     */
    protected ComponentListener compListener;
    
    protected ActionListener lastButtonListener;
    protected ActionListener nextButtonListener;
    /**
     * Typed as PageComboListener, not ActionListener, so that setPageComboActionEnabled can call
     * setEnabled on it.
     */
    protected PageComboListener pageComboListener;
    
	/**
	 * Only the layout is set here; every component field stays null until init runs.
	 */
	public PagedListControl() {
		super(new BorderLayout());
	}

	/**
	 * Set locale for GUI elements in this panel.
	 * 
	 * @param newLocale the locale to set
	 */
	public static synchronized void setGUILocale(Locale newLocale) {
		locale = newLocale;
	}
	
	/**
	 * Initializes the control. <b>This method must be called after creating the panel
	 * and before using the list control.</b><br/>
	 * 
	 * Creates the graphical user interface and sets up some listeners. Exceptions thrown
	 * by this method will propagate directly to the caller. 
	 */
	public void init() {
		// initGUI must run first, because initListeners attaches listeners to the buttons and the
		// combo box that it creates.
		initGUI();
		initListeners();
	}
	
	private static synchronized Locale getGUILocale() {
		// Falls back to the JVM default locale and stores it, so later changes to that default are
		// not picked up.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		return locale;
	}
	
	protected ResourceBundle getCurrentResourceBundle() {
		// ResourceBundle.getBundle throws MissingResourceException when no bundle is found, and
		// that exception reaches the caller.
		ResourceBundle rb = ResourceBundle.getBundle(
			"de.zalbenex.common.swing.base.pagedlistcontrol.pagedlistcontrol", getGUILocale());
		if (rb == null) {
			LOGGER.error("PagedListControl.getCurrentResourceBundle(): Cannot create resource bundle for base name: " +
				"de.zalbenex.common.swing.base.pagedlistcontrol.pagedlistcontrol");
			return null;
		}
		return rb;
	}

	protected void initGUI() {
		final ResourceBundle rb = getCurrentResourceBundle();
		if (rb == null) {
			// cannot instantiate GUI elements without any resource bundle... 
			return;
		}
		
		lastButton = new FixedSizeButton(buttonSize, false);
		lastButton.setText(rb.getString("pagedlistcontrol.navi.back.text")); 
		// The icon path comes from the bundle and is resolved as a resource relative to this
		// class.
		lastButton.setIcon(new ImageIcon(PagedListControl.class.getResource(rb.getString("pagedlistcontrol.navi.back.icon"))));
		lastButton.setToolTipText(rb.getString("pagedlistcontrol.navi.back.text")); 
		lastButton.setIconTextGap(ICON_TEXT_GAP);
		lastButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		lastButton.setVerticalTextPosition(SwingConstants.CENTER);

		final JLabel jumpLabel = new JLabel(rb.getString("pagedlistcontrol.navi.jump.text")); //$NON-NLS-1$
		jumpLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		pageCombo = new JComboBox();
		pageCombo.setEditable(false);
		pageCombo.setToolTipText(jumpLabel.getText().trim() + "...");
		// The page drop-down shows up to ten page numbers before it scrolls.
		pageCombo.setMaximumRowCount(10);

		final JLabel maxPagesTextLabel = new JLabel(rb.getString("pagedlistcontrol.navi.maxpages.text")); //$NON-NLS-1$
		maxPagesLabel = new JLabel("0");

		nextButton = new FixedSizeButton(buttonSize, false);
		nextButton.setText(rb.getString("pagedlistcontrol.navi.next.text")); //$NON-NLS-1$
		nextButton.setIcon(new ImageIcon(PagedListControl.class.getResource(rb.getString("pagedlistcontrol.navi.next.icon"))));
		nextButton.setToolTipText(rb.getString("pagedlistcontrol.navi.next.text")); //$NON-NLS-1$
		nextButton.setIconTextGap(ICON_TEXT_GAP);
		nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
		nextButton.setVerticalTextPosition(SwingConstants.CENTER);

		// Columns run from back button, jump label, combo box, max-pages text and max-pages count
		// to next button; the two labels with weight 0.5 share the extra width, so the combo box
		// stays between them.
		final JPanel navigationPanel = new JPanel(new GridBagLayout());
		GridBagAdder.setComponent(navigationPanel);
		GridBagAdder.add(lastButton, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(5, 5, 5,
			5), 0, 0);
		GridBagAdder.add(jumpLabel, 1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, new Insets(5, 0, 5,
			0), 0, 0);
		GridBagAdder.add(pageCombo, 2, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(5, 0,
			5, 0), 0, 0);
		GridBagAdder.add(maxPagesTextLabel, 3, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(5, 0, 5, 0),
			0, 0);
		GridBagAdder.add(maxPagesLabel, 4, 0, 1, 1, 0.5, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
			new Insets(5, 0, 5, 0), 0, 0);
		GridBagAdder.add(nextButton, 5, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST, new Insets(5, 5, 5, 5),
			0, 0);

		list = new JList();
		// A DefaultListModel is installed because displayPage and refreshGUI refill it in place;
		// any other model would be replaced by them.
		list.setModel(new DefaultListModel());
		// the default fixed list cell height is used unless it was set or overridden before initialization
		list.setFixedCellHeight(getFixedListCellHeightForPageComputation());
		
		// With both scroll bars always shown, a horizontal bar cannot come and go with item width,
		// so the viewport height used for the page size stays steady.
		final JScrollPane listScrollPane = new JScrollPane(list);
		listScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		listScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		final Border lineBorder = BorderFactory.createLineBorder(Color.GRAY);
		final Border marginBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		// The empty margin lies outside and the gray line inside, so the line hugs the scroll
		// pane.
		final Border listBorder = BorderFactory.createCompoundBorder(marginBorder, lineBorder);
		listScrollPane.setBorder(listBorder);

		statusBar = new JLabel(" "); // mindestens ein Space nötig damit Textzeile nicht verschwindet wenn mittels
		// die Größe auf 0 gesetzt wird
		final Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		final Border statusMargin = BorderFactory.createEmptyBorder(0, 5, 5, 5);
		final Border statusBorder = BorderFactory.createCompoundBorder(statusMargin, etchedBorder);
		statusBar.setBorder(statusBorder);
		
		add(navigationPanel, BorderLayout.NORTH);
		add(listScrollPane, BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);
	}
	
	/**
	 * Each listener is kept in a field so that removeListeners can detach exactly these instances.
	 */
	protected void initListeners() {
		compListener = new ResizeListener(this);
		addComponentListener(compListener);
		lastButtonListener = new LastButtonListener(this);
		lastButton.addActionListener(lastButtonListener);
		nextButtonListener = new NextButtonListener(this);
		nextButton.addActionListener(nextButtonListener);
		pageComboListener = new PageComboListener(this);
		pageCombo.addActionListener(pageComboListener);
	}
	
	/**
	 * Detaches each listener that initListeners added and drops its reference; die calls this
	 * before it tears the components down.
	 */
	protected void removeListeners() {
		removeComponentListener(compListener);
		compListener = null;
		lastButton.removeActionListener(lastButtonListener);
		lastButtonListener = null;
		nextButton.removeActionListener(nextButtonListener);
		nextButtonListener = null;
		pageCombo.removeActionListener(pageComboListener);
		pageComboListener = null;
	}
	
	/**
	 * Synchronized on the control, like setItems, displayPage and die.
	 */
	protected synchronized void refreshGUI(final boolean keepPosition) {
		// With no items the control falls back to no page (-1), zero pages, an empty combo box and
		// list, and all navigation disabled.
		if (items.isEmpty()) {
			currentPage = -1;
			maxPages = 0;
			maxPagesLabel.setText("0");

			pageCombo.removeAllItems();
			final ListModel m = list.getModel();
			if (m instanceof DefaultListModel) {
				((DefaultListModel) m).removeAllElements();
			} else {
			    list.setModel(new DefaultListModel());
			}
			list.invalidate();
			updateEnableState();
		} else {
			// currentPage is reset to -1 so that displayPage's same-page shortcut cannot skip the
			// refill, since the items may have changed even if the page index did not.
			final int cp = currentPage;
			currentPage = -1;
			determineRowsPerPage();
			// This is a ceiling division in integer math: 45 items at 20 rows give 44 / 20 + 1 = 3
			// pages, and 40 items give 39 / 20 + 1 = 2.
			maxPages = (items.size() - 1) / rowsPerPage + 1;
			maxPagesLabel.setText(String.valueOf(maxPages));
			
			// The combo listener is muted here because JComboBox fires action events when adding
			// to an empty box selects the first item or when the selected item is removed;
			// otherwise displayPage would run midway through the rebuild.
			setPageComboActionEnabled(false);
			
			// Surplus entries are cut from the end: with 5 entries and 3 pages, index 3 is removed
			// twice.
			int itemsToRemove = pageCombo.getItemCount() - maxPages;
			for (int i = 0; i < itemsToRemove; i++) {
				pageCombo.removeItemAt(maxPages);
			}
			while (pageCombo.getItemCount() < maxPages) {
				// Labels are one-based, so the entry at index k reads k + 1.
				pageCombo.addItem(String.valueOf(pageCombo.getItemCount() + 1));
			}
			
			setPageComboActionEnabled(true);
			
			// The target is page 0 unless the old position is kept; that position is clamped to
			// the new last page, so page 4 with only 3 pages becomes page 2.
			int targetPage = 0;
			if (keepPosition && cp >= 0) {
				targetPage = cp;
				if (cp >= maxPages) {
				    targetPage = maxPages - 1;
				}
			}
			
			displayPage(targetPage);
		}
	}
	
	protected synchronized void displayPage(final int page) {
		// The assertion only checks the thread when assertions are enabled.
		assert (SwingUtilities.isEventDispatchThread()) : "not running in the AWT thread"; //$NON-NLS-1$

		// Out-of-range pages and the page already shown are ignored.
		if (page < 0 || page >= maxPages || page == currentPage) {
			return;
		}

		// currentPage is set before the combo selection changes: setSelectedIndex fires an action
		// event, PageComboListener calls displayPage(page) again, and that call returns at once
		// because page now equals currentPage.
		currentPage = page;
		pageCombo.setSelectedIndex(page);
		final ListModel m = list.getModel();
		final DefaultListModel m2;
		if (m instanceof DefaultListModel) {
			m2 = (DefaultListModel) m;
			m2.removeAllElements();
		} else {
			m2 = new DefaultListModel();
			list.setModel(m2);
		}
		
		// Page p covers indices p * rowsPerPage up to min(size, (p + 1) * rowsPerPage) - 1; with
		// 45 items at 20 rows, page 2 shows indices 40 to 44.
		int endIdx = Math.min(items.size(), (page + 1) * rowsPerPage);
		for (int i = page * rowsPerPage; i < endIdx; i++) {
			m2.addElement(items.get(i));
		}
		
		list.invalidate();
		updateEnableState();
	}

	/**
	 * i is an index into the full item list; rows per page are recomputed first, so item 45 at 20
	 * rows maps to page 2. setSelectedValue then selects the item and scrolls to it.
	 */
	protected void showItem(final int i) {
		if (i < getItems().size()) {
			determineRowsPerPage();
			final Object item = getItems().get(i);
			displayPage(i / rowsPerPage);
			list.setSelectedValue(item, true);
		}
	}
	
	protected void updateEnableState() {
		// With no items, currentPage is -1 and maxPages is 0, so all three controls end up
		// disabled.
		lastButton.setEnabled(currentPage > 0);
		nextButton.setEnabled(currentPage < maxPages - 1);
		pageCombo.setEnabled(maxPages > 0);
	}
	
	/**
	 * rowsPerPage is the floor of visible height over row height, but at least 1: 450 / 22 gives
	 * 20. It stays unchanged while the list has no visible height.
	 */
	protected void determineRowsPerPage() {
		final Rectangle visibleRect = list.getVisibleRect();
		
		if (visibleRect == null || visibleRect.height <= 0) {
			// visible rect is not applicable for our method of page division...
			return;
		}
		
		final int heightForCalculation = getFixedListCellHeightForPageComputation();
		
		rowsPerPage = visibleRect.height / heightForCalculation;
		if (rowsPerPage <= 0) {
		    rowsPerPage = 1;
		}
	}
	
	public JList getList() {
		return list;
	}
	
	public void setNaviButtonWidth(int width) {
		// Only the width changes; the height is kept.
		buttonSize.setSize(width, buttonSize.height);
	}
	
	/**
	 * The given list is copied into the field, so later changes the caller makes to it do not
	 * reach the control; the selection is cleared before the refill.
	 */
	public synchronized void setItems(List items, boolean keepPosition) {
		list.removeSelectionInterval(0, list.getModel().getSize());
		this.items.clear();
		this.items.addAll(items);
		refreshGUI(keepPosition);
	}

	public void setRenderer(ListCellRenderer renderer) {
		// A null renderer is ignored, and the current one stays.
		if (renderer != null) {
		    list.setCellRenderer(renderer);
		}
	}

	/**
	 * Sets the row height as it is used to compute the number of 
	 * list rows per page.
	 * 
	 * @param height the height of the rows as used for page division
	 */
	public void setFixedListCellHeightForPageComputation(final int height) {
		// This value is only read by the next determineRowsPerPage; the JList's own fixed cell
		// height was set from it in initGUI and is not updated here.
		this.rowHeightForPageComputation = height;
	}
	
	/**
	 * Returns the row height as it is used to compute the number of 
	 * list rows per page.
	 * @return rows height as it is used for paging.
	 */
	public int getFixedListCellHeightForPageComputation() {
		return rowHeightForPageComputation;
	}
	
	/**
	 * Returns a copy, so changes to it do not reach the control.
	 */
	public List getItems() {
		return new ArrayList(items);
	}
	
	public Object getItemLock() {
		return itemLock;
	}
	
	/**
	 * The JList only holds the current page, so only items selected on that page are returned. An
	 * ArrayIndexOutOfBoundsException from getSelectedValues yields an empty list.
	 */
	public List getSelectedItems() {
		Object[] selected;
		try {
			selected = list.getSelectedValues();
		} catch (ArrayIndexOutOfBoundsException e) {
			LOGGER.warn("PagedListControl.getSelectedItems(): Catched ArrayIndexOutOfBoundsException from underlying JAVA API. Returning an empty list.");
			LOGGER.debug("PagedListControl.getSelectedItems(...): Catched ArrayIndexOutOfBoundsException from underlying JAVA API. Returning an empty list.", e);
			return new ArrayList();
		}
		// This local items hides the field of the same name.
		List items = new ArrayList();
		for (Object o : selected) {
			items.add(o);
		}
		return items;
	}
	
	/**
	 * Updates the status bar with a given text.
	 * 
	 * @param message the text to display in the status bar
	 */
	public void setStatusBarText(String message) {
		statusBar.setText(message);
	}
	
	/**
	 * Showing reloads both texts from the current bundle and turns fixed mode off; hiding clears
	 * both texts and turns fixed mode on.
	 */
	public void showNavigationButtonTexts(boolean show) {
		if (show) {
			final ResourceBundle rb = getCurrentResourceBundle();
			if (rb == null) {
				// no text... 
				return;
			}
			
			lastButton.setText(rb.getString("pagedlistcontrol.navi.back.text")); 
			nextButton.setText(rb.getString("pagedlistcontrol.navi.next.text")); //$NON-NLS-1$
			lastButton.setFixedMode(false);
			nextButton.setFixedMode(false);
		} else {
			lastButton.setText(null);
			nextButton.setText(null);
			lastButton.setFixedMode(true);
			nextButton.setFixedMode(true);
		}
	}
	
	/**
	 * Mapps a pixel location point to an item in the list shown. 
	 * 
	 * @param location the location to map
	 * @return the item index under the specified location
	 * 
	 * @see javax.swing.JList#locationToIndex(Point location)
	 */
	public int locationToListIndex(Point location) {
		// The index refers to the rows of the current page, not to the full item list.
		return list.locationToIndex(location);
	}
	
	/**
	 * Needs initListeners to have run, since it calls the stored PageComboListener.
	 */
	protected void setPageComboActionEnabled(boolean enabled) {
		pageComboListener.setEnabled(enabled);
	}
	
	/**
	 * Tears the control down: listeners are detached, components are removed and their fields are
	 * set to null, so no other method may be called afterwards.
	 */
	public synchronized void die() {		
		removeListeners();
		
		removeAll();
		items.clear();
		lastButton = null;

		// Container.removeAll removes child components of the JList, not its items.
		list.removeAll();
		// A fresh DefaultListSelectionModel replaces whatever selection model was installed before
		// the list reference is dropped.
		list.setSelectionModel(new DefaultListSelectionModel());
		list = null;
		
		maxPagesLabel = null;

		nextButton = null;

		pageCombo.removeAllItems();
		pageCombo = null;
		
		statusBar.setText("");
		statusBar = null;

		lastButton = null;
		nextButton = null;
	}
}
