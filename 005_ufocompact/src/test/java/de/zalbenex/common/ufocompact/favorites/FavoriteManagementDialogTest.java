package de.zalbenex.common.ufocompact.favorites;

import static de.zalbenex.common.ufocompact.favorites.SwingDriver.answer;
import static de.zalbenex.common.ufocompact.favorites.SwingDriver.click;
import static de.zalbenex.common.ufocompact.favorites.SwingDriver.edt;
import static de.zalbenex.common.ufocompact.favorites.SwingDriver.select;
import static de.zalbenex.common.ufocompact.favorites.SwingDriver.type;
import static de.zalbenex.common.ufocompact.favorites.SwingDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.zalbenex.common.ufocompact.application.TestApplicationProvider;
import de.zalbenex.common.ufocompact.demuxdiscovery.SimpleDemuxTableModel;
import de.zalbenex.common.ufocompact.favorites.file.FavoriteFileManager;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the singleton favorites controller. Its dialog, including expert mode, is kept between
 * tests.
 */
public class FavoriteManagementDialogTest
{
	/**
	 * Holds the export and import files; it is removed after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private TestApplicationProvider provider;

	private final FavoriteManagementController controller = FavoriteManagementController.getInstance();

	@Before
	public void start() throws Exception
	{
		provider = TestApplicationProvider.start("--count", "2");
	}

	@After
	public void stop() throws Exception
	{
		// Closes a dialog left open by a failed test, so the next test opens it anew.
		if (controller.dialog != null && controller.dialog.isShowing())
		{
			click(controller.dialog.getCancelButton());
			waitFor(() -> !controller.dialog.isShowing());
		}
		provider.stop();
	}

	/** List, edit, add by host:port, identify, remove, export, import, OK. */
	@Test
	public void favoritesDialog() throws Exception
	{
		provider.favoriteDevices.add(demux("SN00000007", "Store", "10.1.1.7"));
		provider.favoriteDevices.add(demux("SN00000003", "Hall", "10.1.1.3"));
		open();
		JTable table = controller.dialog.getFavoriteTable();
		assertEquals(2, table.getRowCount());

		// free text (column 0) edited in the table reaches the provider's favorite
		edt(() -> {
			table.editCellAt(0, 0);
			((JTextField) table.getEditorComponent()).setText("rack 4");
			// Stopping the edit is what commits the text into the model.
			return table.getCellEditor().stopCellEditing();
		});
		Demultiplexer edited = controller.tableModel.getDemultiplexer(0);
		assertEquals("rack 4", edited.getFreetext());
		assertTrue(provider.favoriteDevices.contains(edited));

		// expert mode: add by host:port queries the stand-in and stores its first unit
		addStandIn();
		// Three rows: the two favorites plus the first unit the provider reports.
		waitFor(() -> table.getRowCount() == 3 && provider.favoriteDevices.size() == 3);
		Demultiplexer added = (Demultiplexer) provider.favoriteDevices.get(2);
		assertEquals("SN00000001|26|127.0.0.1|255.255.255.0|" + provider.portNumber + "|Stand-in demultiplexer 1", added.toXMLContents());
		// The row is looked up because the table is sorted and the new row need not be last.
		int row = edt(() -> table.getSelectedRow());
		assertEquals(added, controller.tableModel.getDemultiplexer(row));

		// identify switches the LEDs of the added unit's line on
		click(controller.dialog.getIdentifyButton());
		waitFor(() -> provider.standIn.isLedOn(0xE1));

		// remove the selected one
		click(controller.dialog.getRemoveButton());
		waitFor(() -> table.getRowCount() == 2);
		assertFalse(provider.favoriteDevices.contains(added));

		// export, then import the file in place of the favorites
		provider.favoritesFile = new File(folder.getRoot(), "favorites.xml.gz");
		click(controller.dialog.getExportButton());
		// Answering dismisses the confirmation message.
		assertEquals("The favorites were exported.", answer(0));
		// Cleared so that the import is the only source of the rows.
		provider.favoriteDevices.clear();
		click(controller.dialog.getImportButton());
		answer(0); // yes, replace
		assertEquals("The favorites were imported.", answer(0));
		waitFor(() -> table.getRowCount() == 2);
		List<String> imported = new ArrayList<String>();
		for (Object d : provider.favoriteDevices)
			imported.add(((Demultiplexer) d).getSerial() + " " + ((Demultiplexer) d).getFreetext());
		assertEquals(2, imported.size());
		// The edited free text survives the round trip through the file.
		assertTrue(imported.toString(), imported.contains(edited.getSerial() + " rack 4"));
		// a file of the wrong kind is reported as an error and changes nothing
		provider.favoritesFile = folder.newFile("notes.txt");
		click(controller.dialog.getImportButton());
		assertTrue(answer(0).startsWith("The favorites could not be imported."));
		assertEquals(2, provider.favoriteDevices.size());

		// OK writes the selected favorite into the provider
		select(table, 0);
		Demultiplexer chosen = controller.tableModel.getDemultiplexer(0);
		click(controller.dialog.getOkButton());
		waitFor(() -> !controller.dialog.isShowing());
		assertFalse(controller.wasCanceled());
		assertEquals(chosen.getHostNameOrIpAddress() + ":" + chosen.getPort() + " " + chosen.getNetmask() + " " + chosen.getSerial(),
				provider.hostName + ":" + provider.portNumber + " " + provider.netmask + " " + provider.serialNumber);
	}

	/** Rules: header clicks sort, the filter keeps the rows whose chosen column contains the text; rows map to their favorites. */
	@Test
	public void filterAndSort() throws Exception
	{
		// Free texts run opposite to insertion order and serials are out of order, so each sort
		// shows up in the row order.
		Demultiplexer a = demux("SN00000013", "Hall north", "10.1.1.13"), b = demux("SN00000011", "Store", "10.1.1.11"),
				c = demux("SN00000012", "Hall south", "10.1.1.12");
		a.setFreetext("b");
		b.setFreetext("c");
		c.setFreetext("a");
		provider.favoriteDevices.addAll(Arrays.asList(a, b, c));
		open();
		assertEquals("[a, b, c]", column(0)); // sorted by free text at first
		// rows() passes view indexes to the table model, so these lists hold only if the model
		// resolves them through the sort and the filter.
		assertEquals(Arrays.asList(c, a, b), rows());

		// The first press sorts ascending and the second descending.
		pressHeader(1);
		assertEquals("[SN00000011, SN00000012, SN00000013]", column(1));
		pressHeader(1);
		assertEquals("[SN00000013, SN00000012, SN00000011]", column(1));
		assertEquals(Arrays.asList(a, c, b), rows());

		edt(() -> {
			controller.dialog.getFilterColumnComboBox().setSelectedItem(FavoriteTableModel.COLUMNSENUM.COMMENT);
			return null;
		});
		// The text is typed key by key because the filter reacts to key events.
		type(controller.dialog.getFilterTextField(), "Hall");
		waitFor(() -> controller.dialog.getFavoriteTable().getRowCount() == 2);
		// Under descending serial order, a (…13) stays before c (…12).
		assertEquals(Arrays.asList(a, c), rows()); // still sorted
		type(controller.dialog.getFilterTextField(), "hall"); // case counts
		waitFor(() -> controller.dialog.getFavoriteTable().getRowCount() == 0);
		edt(() -> {
			controller.dialog.getFilterColumnComboBox().setSelectedItem(FavoriteTableModel.COLUMNSENUM.SERIAL);
			return null;
		});
		// Only SN00000012 contains "012".
		type(controller.dialog.getFilterTextField(), "012");
		waitFor(() -> controller.dialog.getFavoriteTable().getRowCount() == 1);
		assertEquals(Arrays.asList(c), rows());

		// a device added while the filter hides it is stored all the same
		addStandIn();
		waitFor(() -> provider.favoriteDevices.size() == 4);
		type(controller.dialog.getFilterTextField(), "");
		waitFor(() -> controller.dialog.getFavoriteTable().getRowCount() == 4);

		// OK takes the favorite of the selected (sorted) row
		select(controller.dialog.getFavoriteTable(), 1);
		click(controller.dialog.getOkButton());
		waitFor(() -> !controller.dialog.isShowing());
		assertEquals("SN00000012", provider.serialNumber);
	}

	/** Rules: a favorite equal to a listed one (same serial, or both serials unknown and the same host) is not listed twice. */
	@Test
	public void duplicateFavorites() throws Exception
	{
		// Equality goes by serial; comment and host are ignored.
		assertEquals(demux("SN00000001", "x", "host-a"), demux("SN00000001", "y", "host-b"));
		// With unknown serials, the host decides.
		assertFalse(demux("<unknown>", "", "host-a").equals(demux("<unknown>", "", "host-b")));
		SimpleDemuxTableModel found = new SimpleDemuxTableModel(); // discovery: a device seen again is not added again
		found.addDemultiplexer(demux("SN00000001", "x", "host-a"));
		found.addDemultiplexer(demux("SN00000001", "x", "host-a"));
		found.addDemultiplexer(demux("<unknown>", "", "host-a"));
		found.addDemultiplexer(demux("<unknown>", "", "host-a"));
		// Each pair collapses into one row, which gives 2.
		assertEquals(2, found.getRowCount());

		// adding a listed device again replaces the stored favorite and keeps its free text
		Demultiplexer old = demux("SN00000001", "old comment", "10.9.9.9");
		old.setFreetext("lab");
		provider.favoriteDevices.add(old);
		provider.favoriteDevices.add(demux("SN00000002", "Store", "10.1.1.2"));
		open();
		addStandIn();
		// Equality is by serial, so indexOf finds the favorite for that serial; the wait ends once
		// that entry is a new object.
		waitFor(() -> !provider.favoriteDevices.contains(old) || old != provider.favoriteDevices.get(provider.favoriteDevices.indexOf(old)));
		assertEquals(2, provider.favoriteDevices.size());
		Demultiplexer refreshed = (Demultiplexer) provider.favoriteDevices.get(provider.favoriteDevices.indexOf(old));
		// Host and comment come from the device, while the free text is kept.
		assertEquals("127.0.0.1 Stand-in demultiplexer 1 lab", refreshed.getHostNameOrIpAddress() + " " + refreshed.getComment() + " " + refreshed.getFreetext());
		assertEquals(2, controller.dialog.getFavoriteTable().getRowCount());

		// an import merged into the favorites (answer "no"): an imported favorite wins over an equal one
		provider.favoritesFile = folder.newFile();
		// SN00000002 equals a listed favorite and SN00000005 is new, so 3 rows follow.
		FavoriteFileManager.writeToXML(provider.favoritesFile, Arrays.asList(demux("SN00000002", "imported", "10.1.1.2"), demux("SN00000005", "", "10.1.1.5")));
		click(controller.dialog.getImportButton());
		// "No" merges the file into the list instead of replacing it.
		answer(JOptionPane.NO_OPTION);
		assertEquals("The favorites were imported.", answer(0));
		waitFor(() -> controller.dialog.getFavoriteTable().getRowCount() == 3);
		List<String> merged = new ArrayList<String>();
		for (Object d : provider.favoriteDevices)
			merged.add(((Demultiplexer) d).getSerial() + " " + ((Demultiplexer) d).getComment());
		Collections.sort(merged);
		// SN00000005 has an empty comment, which leaves the trailing space.
		assertEquals("[SN00000001 Stand-in demultiplexer 1, SN00000002 imported, SN00000005 ]", merged.toString());
	}

	/** Rules: a host that fails validation only turns the address field red; nothing is queued. */
	@Test
	public void invalidHost() throws Exception
	{
		open();
		// Run directly on the test thread; "bad..host" fails validation.
		new FavoriteRefreshRunnable(new AddFavoriteListener(controller), "", "bad..host").run();
		assertEquals(Color.RED, controller.dialog.getIPAddressField().getBackground());
		// A null scheduler shows that no connect task was created.
		assertNull(controller.connectTaskScheduler);
	}

	/** Adds the stand-in by host:port in expert mode (the dialog is kept between openings, and so is its expert mode). */
	private void addStandIn() throws Exception
	{
		if (!controller.dialog.getExpertButton().isSelected())
			click(controller.dialog.getExpertButton());
		// Expert mode shows 7 columns.
		waitFor(() -> controller.dialog.getIPAddressField().isShowing() && controller.dialog.getFavoriteTable().getColumnCount() == 7);
		edt(() -> {
			controller.dialog.getIPAddressField().setText("127.0.0.1:" + provider.portNumber);
			return null;
		});
		click(controller.dialog.getAddButton());
	}

	private void pressHeader(final int column) throws Exception
	{
		edt(() -> {
			JTableHeader header = controller.dialog.getFavoriteTable().getTableHeader();
			Rectangle r = header.getHeaderRect(column);
			// A press and a release at the header's centre, as a left click sends.
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
					r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, r.x + r.width / 2,
					r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	/**
	 * Values in view order, after sorting and filtering.
	 */
	private String column(final int column) throws Exception
	{
		return edt(() -> {
			List<Object> values = new ArrayList<Object>();
			for (int row = 0; row < controller.dialog.getFavoriteTable().getRowCount(); row++)
				values.add(controller.dialog.getFavoriteTable().getValueAt(row, column));
			return values.toString();
		});
	}

	private List<Demultiplexer> rows() throws Exception
	{
		return edt(() -> {
			List<Demultiplexer> rows = new ArrayList<Demultiplexer>();
			for (int row = 0; row < controller.dialog.getFavoriteTable().getRowCount(); row++)
				rows.add(controller.tableModel.getDemultiplexer(row));
			return rows;
		});
	}

	private void open() throws Exception
	{
		SwingDriver.open(() -> controller.setVisible(true), () -> controller.dialog);
	}

	/**
	 * Group, netmask and port are fixed, so only serial, comment and host vary.
	 */
	static Demultiplexer demux(String serial, String comment, String host)
	{
		Demultiplexer d = new Demultiplexer();
		d.setSerial(serial);
		d.setComment(comment);
		d.setGroupID("26");
		d.setHostNameOrIpAddress(host);
		d.setNetmask("255.255.255.0");
		d.setPort(9312);
		return d;
	}
}
