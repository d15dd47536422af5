/*
 * Builds a modal, resizable dialog with two demultiplexer tables, one for scan results and one for
 * history, each with a column of buttons beside it, and a bottom row holding an expert toggle, a
 * favorites button, OK and Cancel. The dialog registers no listeners itself; it hands its
 * components out through getters so other code can wire the actions. Closing the window and
 * cancelling both go through DemuxDiscoveryController.getInstance().setVisible(false). The
 * constructor measures column widths from the content pane font before it sizes either table.
 * updateButtonStates derives every enabled flag from the current selections and from whether the
 * favorites buttons are visible, so setFavoriteButtonsVisible changes what it produces.
 */
package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.swing.base.ICancellableWindow;
import de.zalbenex.common.swing.base.ZalbenexResourceBundle;
import de.zalbenex.common.swing.base.table.JTableWithTooltips;
import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Demultiplexer discovery dialog
 */
@SuppressWarnings("serial")
final class DemuxDiscoveryDialog extends JDialog implements
		ICancellableWindow {

	// === const
	private final static ZalbenexResourceBundle resourceBundle = ZalbenexResourceBundle
			.createResourceBundle("resource.i18n.demuxdiscovery"
					+ ApplicationAdapter.getInstance().getLanguage());

	// === fields
	// main panel
	private final JPanel scanPanel = new JPanel(new GridBagLayout());
	/**
	 * Assigned in the constructor rather than here because the table needs the model passed in.
	 */
	private final JTable scanTable;
	private final JTable historyTable;
	private final JButton identifyButton = new JButton();
	private final JButton identifyHistoryButton = new JButton();
	private final JButton refreshButton = new JButton();
	private final JButton addButton = new JButton();
	private final JButton removeButton = new JButton();
	private final JButton addToFavoritesButton = new JButton();
	private final JButton addHistoryToFavoritesButton = new JButton();
	private final JButton fromFavoritesButton = new JButton();
	/**
	 * The constructor gives it a 0 to 100 range with no painted text; its value is left to whoever
	 * obtains it through getProgressBar.
	 */
	private final JProgressBar progressBar = new JProgressBar(
			SwingConstants.HORIZONTAL);
	/**
	 * ipLabel, ipField and addButton are created here but only placed on the scan panel by
	 * setManualEntryVisible(true).
	 */
	private final JLabel ipLabel = new JLabel(
			resourceBundle.getString("demuxdiscovery.ip.label"));
	private final JTextField ipField = new JTextField("", 20);
	// dialog panel
	private final JToggleButton expertButton = new JToggleButton();
	private final JButton okButton = new JButton();
	private final JButton cancelButton = new JButton();

	/**
	 * These stay at -1 until the constructor measures the font; both size methods read them, so
	 * they must run only after that measurement, as the constructor does.
	 */
	private int wideColumnWidth = -1;
	private int addressColumnWidth = -1;
	private int shortColumnWidth = -1;

	public final JButton getFromFavoritesButton() {
		return fromFavoritesButton;
	}

	/**
	 * Constructor
	 * 
	 * @param scanModel
	 *            Table model of the scan table
	 * @param historyModel
	 *            Table model of the history table
	 */
	public DemuxDiscoveryDialog(TableModel scanModel, TableModel historyModel) {
		// Modal, owned by the application frame, so input to that frame is blocked while the
		// dialog is shown.
		super(ApplicationAdapter.getInstance().getFrame(), true);

		setResizable(true);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setTitle(resourceBundle.getString("demuxdiscovery.dialog.title"));
		int width = Toolkit.getDefaultToolkit().getScreenSize().width;
		// The width is capped by the screen: on a 1024-pixel-wide screen it is 800, on a 640-pixel
		// screen it is 640; the height is always 650.
		setSize(Math.min(width, 800), 650);
		setMinimumSize(new Dimension(500, 200));

		scanTable = new JTableWithTooltips(scanModel);
		historyTable = new JTableWithTooltips(historyModel);

		// calculate table column widths
		Font font = getContentPane().getFont();
		// Widths come from the content pane font so the columns fit text of that font rather than
		// a fixed pixel guess.
		FontMetrics fontMetrics = getContentPane().getFontMetrics(font);
		// The address width never drops below 110 even when the dotted quad text is narrower; if
		// it measures 95 pixels the result is 110.
		addressColumnWidth = Math.max(fontMetrics.stringWidth("255.255.255.255"), 110);
		// Six digit characters plus 10 pixels of padding, and seven plus 10 for the wide column;
		// with 7-pixel digits that gives 52 and 59.
		shortColumnWidth = fontMetrics.stringWidth("555555") + 10;
		wideColumnWidth = fontMetrics.stringWidth("5555555") + 10;

		// buttons
		identifyButton.setText(resourceBundle.getString("demuxdiscovery.button.identify"));
		identifyButton.setIcon(resourceBundle
				.getIcon("demuxdiscovery.button.identify"));
		identifyButton.setToolTipText(resourceBundle.getToolTip("demuxdiscovery.button.identify"));
		identifyButton.setMnemonic(resourceBundle.getMnemonic("demuxdiscovery.button.identify"));

		identifyHistoryButton.setText(resourceBundle.getString("demuxdiscovery.button.identify"));
		identifyHistoryButton.setIcon(resourceBundle
				.getIcon("demuxdiscovery.button.identify"));
		identifyHistoryButton.setToolTipText(resourceBundle.getToolTip("demuxdiscovery.button.identify"));
		// Same text, icon and tooltip as the scan identify button, but the mnemonic comes from a
		// separate key so the two buttons can carry different mnemonics.
		identifyHistoryButton.setMnemonic(resourceBundle.getMnemonic("demuxdiscovery.button.identify2"));

		refreshButton.setText(resourceBundle.getString("demuxdiscovery.button.refresh"));
		refreshButton.setIcon(resourceBundle
				.getIcon("demuxdiscovery.button.refresh"));
		refreshButton.setToolTipText(resourceBundle.getToolTip("demuxdiscovery.button.refresh"));
		refreshButton.setMnemonic(resourceBundle.getMnemonic("demuxdiscovery.button.refresh"));

		addToFavoritesButton.setText(resourceBundle.getString("demuxdiscovery.button.addtofavorite"));
		addToFavoritesButton.setIcon(resourceBundle
				.getIcon("demuxdiscovery.button.addtofavorite"));
		addToFavoritesButton.setToolTipText(resourceBundle.getToolTip("demuxdiscovery.button.addtofavorite"));
		addToFavoritesButton.setMnemonic(resourceBundle.getMnemonic("demuxdiscovery.button.addtofavorite"));

		addHistoryToFavoritesButton.setText(resourceBundle.getString("demuxdiscovery.button.addtofavorite"));
		addHistoryToFavoritesButton.setIcon(resourceBundle
				.getIcon("demuxdiscovery.button.addtofavorite"));
		addHistoryToFavoritesButton.setToolTipText(resourceBundle
				.getToolTip("demuxdiscovery.button.addtofavorite"));
		addHistoryToFavoritesButton.setMnemonic(resourceBundle.getMnemonic("demuxdiscovery.button.addtofavorite"));

		addButton.setText(resourceBundle.getString("demuxdiscovery.button.add"));
		addButton.setIcon(resourceBundle.getIcon("demuxdiscovery.button.add"));
		addButton.setToolTipText(resourceBundle.getToolTip("demuxdiscovery.button.add"));
		addButton.setMnemonic(resourceBundle.getMnemonic("demuxdiscovery.button.add"));

		removeButton.setText(resourceBundle.getString("demuxdiscovery.button.remove"));
		removeButton.setIcon(resourceBundle.getIcon("demuxdiscovery.button.remove"));
		removeButton.setToolTipText(resourceBundle.getToolTip("demuxdiscovery.button.remove"));
		removeButton.setMnemonic(resourceBundle.getMnemonic("demuxdiscovery.button.remove"));

		ipField.setToolTipText(resourceBundle.getToolTip("demuxdiscovery.ip.field"));
		ipLabel.setDisplayedMnemonic(resourceBundle.getMnemonic("demuxdiscovery.ip"));
		ipLabel.setLabelFor(ipField);

		expertButton.setText(resourceBundle.getString("demuxdiscovery.button.expert"));
		expertButton.setIcon(resourceBundle.getIcon("demuxdiscovery.button.expert"));
		expertButton.setToolTipText(resourceBundle.getToolTip("demuxdiscovery.button.expert"));
		expertButton.setMnemonic(resourceBundle.getMnemonic("demuxdiscovery.button.expert"));

		fromFavoritesButton.setText(resourceBundle.getString("demuxdiscovery.button.fromfavorites"));
		fromFavoritesButton.setIcon(resourceBundle
				.getIcon("demuxdiscovery.button.fromfavorites"));
		fromFavoritesButton.setToolTipText(resourceBundle
				.getToolTip("demuxdiscovery.button.fromfavorites"));
		fromFavoritesButton.setMnemonic(resourceBundle.getMnemonic("demuxdiscovery.button.fromfavorites"));

		okButton.setText(resourceBundle.getString("demuxdiscovery.button.ok"));
		okButton.setIcon(resourceBundle.getIcon("demuxdiscovery.button.ok"));
		okButton.setToolTipText(resourceBundle.getToolTip("demuxdiscovery.button.ok"));

		cancelButton.setText(resourceBundle.getString("demuxdiscovery.button.cancel"));
		cancelButton.setIcon(resourceBundle.getIcon("demuxdiscovery.button.cancel"));
		cancelButton.setToolTipText(resourceBundle.getToolTip("demuxdiscovery.button.cancel"));

		// give the OK button the same size as the Cancel button
		okButton.setPreferredSize(cancelButton.getPreferredSize());

		// create scanPanel
		// table
		final JScrollPane scrollPane = new JScrollPane(scanTable);
		// Paints the empty area below the last row white instead of the viewport default.
		scrollPane.getViewport().setBackground(Color.WHITE);
		scanTable.getTableHeader().setReorderingAllowed(false);
		scanTable.setColumnSelectionAllowed(false);
		scanTable.setRowSelectionAllowed(true);
		// Single selection keeps getSelectedRowCount at 0 or 1, which lets updateButtonStates
		// treat getSelectedRow as the one chosen demultiplexer.
		scanTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		// Extra width goes to the last column only, so the widths set by sizeScanTableColumns hold
		// when the dialog is resized.
		scanTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		sizeScanTableColumns();

		// progress bar
		progressBar.setMinimum(0);
		progressBar.setMaximum(100);
		progressBar.setStringPainted(false);
		progressBar.setToolTipText(resourceBundle
				.getToolTip("demuxdiscovery.progress"));
		JLabel progressBarLabel = new JLabel(resourceBundle
				.getString("demuxdiscovery.progress.label"));
		Font f = progressBarLabel.getFont();
		// The caption is drawn two points smaller than the label's default font.
		progressBarLabel.setFont(new Font(f.getName(), f.getStyle(), f.getSize() - 2));

		// Outer empty border gives a 10, 10, 5, 10 margin around the inner titled frame.
		scanPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createEmptyBorder(10, 10, 5, 10), BorderFactory
				.createTitledBorder(resourceBundle
						.getString("demuxdiscovery.panel.title"))));
		// The scroll pane covers grid columns 0 to 3 and rows 0 to 9 with full weight, so it takes
		// all spare space; the buttons sit in column 4, rows 0 to 4; row 10 is kept free for the
		// manual entry row.
		scanPanel.add(scrollPane, new GridBagConstraints(
					0, 0, 4, 10, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10,
							10, 0), 0, 0));
			scanPanel.add(identifyButton, new GridBagConstraints(
							4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
							new Insets(5, 12, 0, 10), 0, 0));
				scanPanel.add(addToFavoritesButton, new GridBagConstraints(
								4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
								new Insets(10, 12, 0, 10), 0, 0));
					scanPanel.add(refreshButton, new GridBagConstraints(
									4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
									new Insets(10, 12, 0, 10), 0, 0));
						scanPanel.add(progressBarLabel, new GridBagConstraints(
										4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
										new Insets(10, 12, 0, 10), 0, 0));
							scanPanel.add(progressBar, new GridBagConstraints(
											4, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
											new Insets(4, 12, 0, 10), 0, 0));

							// create historyPanel
							// table
							final JScrollPane logPane = new JScrollPane(
									historyTable);
						logPane.getViewport().setBackground(Color.WHITE);
					historyTable.getTableHeader().setReorderingAllowed(false);
				historyTable.setColumnSelectionAllowed(false);
			historyTable.setRowSelectionAllowed(true);
		historyTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
	historyTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	sizeHistoryTableColumns();

	final JPanel historyPanel = new JPanel(
			new GridBagLayout());
	historyPanel
			.setBorder(BorderFactory.createCompoundBorder(BorderFactory
					.createEmptyBorder(10, 10, 5, 10), BorderFactory
					.createTitledBorder(resourceBundle
							.getString("demuxdiscovery.history.title"))));
	// The history table spans rows 0 to 3; only rows 0 to 2 of column 4 hold buttons.
	historyPanel.add(logPane, new GridBagConstraints(
					0, 0, 4, 4, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10,
							10, 0), 0, 0));
		historyPanel.add(identifyHistoryButton, new GridBagConstraints(
						4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 12, 0, 10), 0, 0));
			historyPanel.add(removeButton, new GridBagConstraints(
							4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
							new Insets(10, 12, 0, 10), 0, 0));
				// Bottom inset 10 here, unlike the other side buttons, leaves room under the last
				// button in the history panel.
				historyPanel.add(addHistoryToFavoritesButton,
						new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.HORIZONTAL, new Insets(10,
										12, 10, 10), 0, 0));

				final JPanel buttonPanel = new JPanel(
						new GridBagLayout());
				buttonPanel
				.add(expertButton, new GridBagConstraints(
								0,
								0,
								1,
								1,
								0.0,
								0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE,
								new Insets(10, 12,
										10, 10), 0, 0));
			buttonPanel
					.add(fromFavoritesButton, new GridBagConstraints(
									1,
									0,
									1,
									1,
									0.0,
									0.0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE,
									new Insets(10, 0,
											10, 10), 0, 0));
		// An empty panel with weightx 1.0 in column 2 absorbs the spare width, keeping expert and
		// favorites at the left edge and pushing OK and Cancel to the right.
		buttonPanel.add(new JPanel(), new GridBagConstraints(2,
				0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	buttonPanel
			.add(okButton, new GridBagConstraints(
							3,
							0,
							1,
							1,
							0.0,
							0.0,
							GridBagConstraints.EAST,
							GridBagConstraints.NONE,
							new Insets(10, 10,
									10, 0), 0, 0));
 buttonPanel
.add(cancelButton, new GridBagConstraints(
		4,
		0,
		1,
		1,
		0.0,
		0.0,
		GridBagConstraints.EAST,
		GridBagConstraints.NONE,
		new Insets(10, 10,
				10, 12), 0, 0));

 // The scan and history panels each get weighty 0.5 so they split extra height evenly; the button
 // panel has weighty 0 and keeps its preferred height.
 getContentPane().setLayout(new GridBagLayout());
 getContentPane()
.add(scanPanel, new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				0.5,
				GridBagConstraints.WEST,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0,
						0), 0, 0));
getContentPane()
.add(historyPanel, new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				0.5,
				GridBagConstraints.WEST,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0,
						0), 0, 0));
getContentPane()
.add(buttonPanel, new GridBagConstraints(
				0,
				2,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0,
						0), 0, 0));

// initial state
expertButton.setSelected(false);
// Removing components that are not yet children has no effect, so this call just makes the manual
// entry row absent from the start.
setManualEntryVisible(false);
// No rows are selected yet, so every selection-driven button starts disabled.
updateButtonStates();
// Hides the three favorites buttons and leaves them disabled until setFavoriteButtonsVisible(true)
// is called.
setFavoriteButtonsVisible(false);
	}

	@Override
	public final void processWindowEvent(WindowEvent event) {
		// Closing is not passed to super, so the HIDE_ON_CLOSE default is not applied and window
		// listeners do not get the closing event; the controller decides visibility instead.
		if (event.getID() == WindowEvent.WINDOW_CLOSING) {
			DemuxDiscoveryController.getInstance().setVisible(false);
		} else {
			super.processWindowEvent(event);
		}
	}

	/**
	 * Resize table columns
	 */
	public final void sizeScanTableColumns() {
		// Looks up the view column by the model's column name, so two columns with the same name
		// would resolve to the same TableColumn.
		TableColumn col = scanTable.getColumn(scanTable.getModel()
				.getColumnName(0));
		// Setting width as well as preferred width applies the 110 pixels at once; the column may
		// still be widened up to 200.
		col.setMinWidth(110);
		col.setPreferredWidth(110);
		col.setWidth(110);
		col.setMaxWidth(200);
		// Index 2 is never sized here and keeps its default width; only the first two columns are
		// sized unconditionally.
		col = scanTable.getColumn(scanTable.getModel().getColumnName(1));
		col.setMinWidth(wideColumnWidth);
		col.setPreferredWidth(wideColumnWidth);
		col.setWidth(wideColumnWidth);
		col.setMaxWidth(200);

		// Columns 3, 4 and 5 are sized only when the table has that many, so a model with three
		// columns skips these blocks.
		if (scanTable.getColumnCount() > 3) {
			col = scanTable.getColumn(scanTable.getModel().getColumnName(3));
			col.setMinWidth(addressColumnWidth);
			col.setPreferredWidth(addressColumnWidth);
			col.setWidth(addressColumnWidth);
			col.setMaxWidth(200);
		}

		if (scanTable.getColumnCount() > 4) {
			col = scanTable.getColumn(scanTable.getModel().getColumnName(4));
			col.setMinWidth(shortColumnWidth);
			col.setPreferredWidth(shortColumnWidth);
			col.setWidth(shortColumnWidth);
			col.setMaxWidth(200);
		}

		if (scanTable.getColumnCount() > 5) {
			col = scanTable.getColumn(scanTable.getModel().getColumnName(5));
			col.setMinWidth(addressColumnWidth);
			col.setPreferredWidth(addressColumnWidth);
			col.setWidth(addressColumnWidth);
			col.setMaxWidth(200);
		}
	}

	/**
	 * Resize table columns
	 */
	public final void sizeHistoryTableColumns() {
		// Uses the same width scheme as the scan table, so matching columns in the two tables line
		// up.
		TableColumn col = historyTable.getColumn(historyTable.getModel()
				.getColumnName(0));
		col.setMinWidth(110);
		col.setPreferredWidth(110);
		col.setWidth(110);
		col.setMaxWidth(200);
		col = historyTable.getColumn(historyTable.getModel().getColumnName(1));
		col.setMinWidth(wideColumnWidth);
		col.setPreferredWidth(wideColumnWidth);
		col.setWidth(wideColumnWidth);
		col.setMaxWidth(200);

		if (historyTable.getColumnCount() > 3) {
			col = historyTable.getColumn(historyTable.getModel().getColumnName(
					3));
			col.setMinWidth(addressColumnWidth);
			col.setPreferredWidth(addressColumnWidth);
			col.setWidth(addressColumnWidth);
			col.setMaxWidth(200);
		}

		if (historyTable.getColumnCount() > 4) {
			col = historyTable.getColumn(historyTable.getModel()
					.getColumnName(4));
			col.setMinWidth(shortColumnWidth);
			col.setPreferredWidth(shortColumnWidth);
			col.setWidth(shortColumnWidth);
			col.setMaxWidth(200);
		}

		if (historyTable.getColumnCount() > 5) {
			col = historyTable.getColumn(historyTable.getModel()
					.getColumnName(5));
			col.setMinWidth(addressColumnWidth);
			col.setPreferredWidth(addressColumnWidth);
			col.setWidth(addressColumnWidth);
			col.setMaxWidth(200);
		}
	}

	/**
	 * Update button enabled states
	 */
	public final void updateButtonStates() {
		// With single selection this is 0 or 1; 0 disables identify, and OK stays disabled only
		// when neither table has a selection.
		int rowCount = scanTable.getSelectedRowCount();
		identifyButton.setEnabled(rowCount > 0);
		int histRowCount = historyTable.getSelectedRowCount();
		identifyHistoryButton.setEnabled(histRowCount > 0);
		// Remove exists only for the history table and follows its selection, like identify.
		removeButton.setEnabled(histRowCount > 0);
		okButton.setEnabled(rowCount > 0 || histRowCount > 0);

		// A hidden favorites button is always disabled; when visible, it is enabled only for a
		// selected demultiplexer whose serial is known.
		if (addToFavoritesButton.isVisible() && (rowCount > 0)) {
			TableModel model = scanTable.getModel();
			// The view row is passed straight to the model as its row index.
			int modelRow = scanTable.getSelectedRow();
			// get corresponding demuxer
			Demultiplexer d = ((SimpleDemuxTableModel) model)
					.getDemultiplexer(modelRow);
			// A serial equal to the text <unknown> disables adding to favorites, so only
			// identified devices can be stored.
			addToFavoritesButton.setEnabled(!d.getSerial().equals(
					"<unknown>"));
		} else {
			addToFavoritesButton.setEnabled(false);
		}

		// Same rule as for the scan table, applied to the history selection.
		if (addHistoryToFavoritesButton.isVisible() && (histRowCount > 0)) {
			TableModel model = historyTable.getModel();
			int modelRow = historyTable.getSelectedRow();
			// get corresponding demuxer
			Demultiplexer d = ((SimpleDemuxTableModel) model)
					.getDemultiplexer(modelRow);
			addHistoryToFavoritesButton.setEnabled(!d.getSerial().equals(
					"<unknown>"));
		} else {
			addHistoryToFavoritesButton.setEnabled(false);
		}
	}

	public final JButton getAddToFavoritesButton() {
		return addToFavoritesButton;
	}

	public final JButton getAddHistoryToFavoritesButton() {
		return addHistoryToFavoritesButton;
	}

	public final JTable getScanTable() {
		return scanTable;
	}

	public final JTable getHistoryTable() {
		return historyTable;
	}

	public final JButton getIdentifyButton() {
		return identifyButton;
	}

	public final JButton getIdentifyHistoryButton() {
		return identifyHistoryButton;
	}

	public final JButton getRefreshButton() {
		return refreshButton;
	}

	public final JButton getAddButton() {
		return addButton;
	}

	public final JButton getRemoveButton() {
		return removeButton;
	}

	public final JToggleButton getExpertButton() {
		return expertButton;
	}

	public final JButton getOkButton() {
		return okButton;
	}

	public final JButton getCancelButton() {
		return cancelButton;
	}

	public final JProgressBar getProgressBar() {
		return progressBar;
	}

	public final JTextField getIpField() {
		return ipField;
	}

	/**
	 * Puts the manual entry row into grid row 10 under the scan table: label in column 0, field
	 * across columns 1 to 3 taking the spare width, addButton in column 4 in line with the other
	 * buttons. Adding a component that is already a child moves it, so repeated true calls do not
	 * duplicate the row.
	 */
	public final void setManualEntryVisible(boolean visible) {
		if (visible) {
			scanPanel.add(ipLabel, new GridBagConstraints(0,
					10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
	scanPanel.add(ipField, new GridBagConstraints(
					1,
					10,
					3,
					1,
					1.0,
					0.0,
					GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(0, 10, 10, 0),
	0, 0));
		scanPanel.add(addButton, new GridBagConstraints(4, 10, 1,
			1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 12, 10, 10), 0, 0));
		} else {
scanPanel.remove(ipLabel);
	scanPanel.remove(ipField);
scanPanel.remove(addButton);
		}

		// Lays the panel out again, since adding or removing children does not by itself
		// reposition the rest.
		scanPanel.validate();
	}

	/**
	 * Follows the same path as closing the window, so cancel and close both leave visibility to
	 * the controller.
	 */
	public final void cancelWindow() {
		DemuxDiscoveryController.getInstance().setVisible(false);
	}

	/**
	 * The two add-to-favorites buttons are always disabled here and become enabled only through
	 * updateButtonStates, which also needs a selection with a known serial; fromFavoritesButton is
	 * enabled exactly when shown.
	 */
	public final void setFavoriteButtonsVisible(boolean visible) {
		addToFavoritesButton.setVisible(visible);
		addToFavoritesButton.setEnabled(false);
		addHistoryToFavoritesButton.setVisible(visible);
		addHistoryToFavoritesButton.setEnabled(false);
		fromFavoritesButton.setVisible(visible);
		fromFavoritesButton.setEnabled(visible);
	}
}
