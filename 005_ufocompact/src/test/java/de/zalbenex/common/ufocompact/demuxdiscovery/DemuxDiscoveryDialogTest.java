/*
 * Exercises the demultiplexer discovery dialog end to end through the DemuxDiscoveryController
 * singleton, and separately the row removal of SimpleDemuxTableModel. discoveryDialog first calls
 * NetworkNamespace.address. Outside a namespace, that call reruns the test inside one and returns
 * null, so the outer run stops. Inside, the provider announces two units over mDNS on the returned
 * address. The test then walks the dialog in order, covering the scan and history tables, expert
 * mode, manual entry, identify, favorites, OK, "from favorites" and Cancel, and each step relies
 * on the state the previous one left in the controller and provider.
 */
package de.zalbenex.common.ufocompact.demuxdiscovery;

import static de.zalbenex.common.ufocompact.favorites.SwingDriver.click;
import static de.zalbenex.common.ufocompact.favorites.SwingDriver.edt;
import static de.zalbenex.common.ufocompact.favorites.SwingDriver.select;
import static de.zalbenex.common.ufocompact.favorites.SwingDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.application.TestApplicationProvider;
import de.zalbenex.common.ufocompact.comm.dnssd.NetworkNamespace;
import de.zalbenex.common.ufocompact.favorites.FavoriteManagementDialog;
import de.zalbenex.common.ufocompact.favorites.SwingDriver;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.awt.Color;
import java.awt.Window;
import java.io.StringWriter;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class DemuxDiscoveryDialogTest
{
	/**
	 * One singleton serves every opening in both tests, so its dialog and models keep their state
	 * between the steps.
	 */
	private final DemuxDiscoveryController controller = DemuxDiscoveryController.getInstance();

	/** The discovery dialog against the stand-in announced over mDNS (in a network namespace of its own). */
	@Test
	public void discoveryDialog() throws Exception
	{
		// A null result means the body already ran, and passed, in a new JVM inside the namespace.
		String address = NetworkNamespace.address(getClass(), "discoveryDialog");
		if (address == null)
			return; // ran inside the namespace

		TestApplicationProvider provider = TestApplicationProvider.start("--count", "2", "--mdns", address);
		StringWriter log = new StringWriter();
		// The controller's log is captured so the test can check that each found service had a
		// recognised type.
		Logger.getLogger(DemuxDiscoveryController.class).addAppender(new WriterAppender(new SimpleLayout(), log));
		try
		{
			// Gives the scan 20 000 ms, enough for both units to be reported before it ends.
			provider.serviceDiscoveryDuration = 20000;
			// One history entry, which must appear as row 0 of the favorites model.
			provider.lastDevices.add(demux("SN00000009", address, 9312));

			// found devices fill the scan table, the history table shows the last devices
			open(true);
			waitFor(() -> controller.discoveredModel.getRowCount() == 2);
			// A TreeSet sorts the two rows, because discovery may report the units in either
			// order.
			Set<String> rows = new TreeSet<String>();
			for (int row = 0; row < 2; row++)
				rows.add(controller.discoveredModel.getDemultiplexer(row).toXMLContents());
			assertEquals("[SN00000001|26|" + address + "|255.255.255.0|" + provider.portNumber + "|Stand-in demultiplexer 1, "
					+ "SN00000002|26|" + address.substring(0, address.lastIndexOf('.')) + ".2|255.255.255.0|" + provider.portNumber
					+ "|Stand-in demultiplexer 2]", rows.toString());
			assertEquals("SN00000009", controller.favoritesModel.getValueAt(0, 0));
			assertFalse(log.toString(), log.toString().contains("Unable to identify service type"));
			// identify on a found unit keeps its row: the unit at its own address answers (checked below)
			int second = "SN00000002".equals(controller.discoveredModel.getDemultiplexer(0).getSerial()) ? 0 : 1;
			select(controller.dialog.getScanTable(), second);
			click(controller.dialog.getIdentifyButton());

			// expert mode: IP, port and netmask columns and the manual entry; a bad entry turns red
			assertEquals(3, controller.dialog.getScanTable().getColumnCount());
			click(controller.dialog.getExpertButton());
			waitFor(() -> controller.dialog.getScanTable().getColumnCount() == 6 && controller.dialog.getIpField().isShowing());
			// A host starting with a dot fails validation, which only turns the field red and adds
			// no row.
			enter(".bad");
			waitFor(() -> Color.RED.equals(controller.dialog.getIpField().getBackground()));
			// The first unit's address entered by hand becomes a third, selected row whose serial
			// stays "<unknown>" until identified.
			enter(address + ":" + provider.portNumber);
			waitFor(() -> controller.discoveredModel.getRowCount() == 3 && controller.dialog.getScanTable().getSelectedRow() == 2);
			assertEquals("<unknown>", controller.discoveredModel.getDemultiplexer(2).getSerial());

			// identify: the LEDs go on, the entry is read back from the device
			click(controller.dialog.getIdentifyButton());
			// Identify reads the serial back, so the manual row becomes SN00000001 while the found
			// row keeps SN00000002, and the LED state of 0xE1 is switched on.
			waitFor(() -> "SN00000001".equals(controller.discoveredModel.getDemultiplexer(2).getSerial()));
			assertEquals("SN00000002", controller.discoveredModel.getDemultiplexer(second).getSerial());
			assertTrue(provider.standIn.isLedOn(0xE1));

			// add to favorites, remove from the history
			click(controller.dialog.getAddToFavoritesButton());
			waitFor(() -> provider.favoriteDevices.size() == 1);
			assertEquals("SN00000001", ((Demultiplexer) provider.favoriteDevices.get(0)).getSerial());
			select(controller.dialog.getHistoryTable(), 0);
			click(controller.dialog.getRemoveButton());
			// Removing the only history entry must empty both the provider's lastDevices and the
			// favorites model.
			waitFor(() -> provider.lastDevices.isEmpty() && controller.favoritesModel.getRowCount() == 0);

			// OK writes the selected device into the provider; closing switches the LEDs off
			select(controller.dialog.getScanTable(), 1);
			Demultiplexer chosen = controller.discoveredModel.getDemultiplexer(1);
			click(controller.dialog.getOkButton());
			waitFor(() -> !controller.dialog.isShowing());
			assertFalse(controller.wasCanceled());
			// OK must copy host, port, netmask and serial of the selected row into the provider,
			// in the layout of chosenOf.
			assertEquals(chosen.getHostNameOrIpAddress() + ":" + chosen.getPort() + " 255.255.255.0 " + chosen.getSerial(), chosenOf(provider));
			// Closing the dialog must switch the LEDs off again.
			assertFalse(provider.standIn.isLedOn(0xE1));

			// "from favorites" opens the favorites dialog; a favorite chosen there closes both
			provider.hostName = null;
			open(true);
			click(controller.dialog.getFromFavoritesButton());
			waitFor(() -> favoritesDialog() != null);
			select(favoritesDialog().getFavoriteTable(), 0);
			click(favoritesDialog().getOkButton());
			// Choosing a favorite must close the favorites dialog and the discovery dialog
			// together.
			waitFor(() -> !controller.dialog.isShowing() && favoritesDialog() == null);
			assertFalse(controller.wasCanceled());
			assertEquals(address + ":" + provider.portNumber + " 255.255.255.0 SN00000001", chosenOf(provider));

			// cancel writes nothing
			provider.hostName = null;
			open(false);
			click(controller.dialog.getCancelButton());
			waitFor(() -> !controller.dialog.isShowing());
			assertTrue(controller.wasCanceled());
			// Cancel must leave hostName at the null set just before.
			assertEquals(null, provider.hostName);
		}
		finally
		{
			provider.stop();
		}
	}

	/** A removed row is announced, so a sorted table showing the model drops it too. */
	@Test
	public void removedRowLeavesTheTable() throws Exception
	{
		ApplicationAdapter.getInstance().setApplicationProvider(new TestApplicationProvider());
		SimpleDemuxTableModel model = new SimpleDemuxTableModel();
		JTable table = edt(() -> {
			JTable t = new JTable(model);
			// With a row sorter the table counts rows through it, so the count drops from 2 to 1
			// only if the model announces the removal.
			t.setAutoCreateRowSorter(true);
			return t;
		});
		model.addDemultiplexer(demux("SN00000001", "host-a", 9312));
		model.addDemultiplexer(demux("SN00000002", "host-b", 9312));
		// The removal runs on the event thread because the table listens to the model.
		edt(() -> model.removeDemultiplexer(0));
		assertEquals(1, (int) edt(() -> table.getRowCount()));
	}

	private void open(boolean refresh) throws Exception
	{
		// The refresh flag goes straight to setVisible; the opening with false is the one that is
		// cancelled.
		SwingDriver.open(() -> controller.setVisible(true, refresh), () -> controller.dialog);
	}

	private void enter(String hostAndPort) throws Exception
	{
		// The text is set on the event thread before Add is clicked, so the click sees the new
		// entry.
		edt(() -> {
			controller.dialog.getIpField().setText(hostAndPort);
			return null;
		});
		click(controller.dialog.getAddButton());
	}

	private static String chosenOf(TestApplicationProvider provider)
	{
		return provider.hostName + ":" + provider.portNumber + " " + provider.netmask + " " + provider.serialNumber;
	}

	private static FavoriteManagementDialog favoritesDialog()
	{
		// Only a showing FavoriteManagementDialog counts, and null is returned when none shows,
		// which lets waitFor detect that it closed.
		for (Window window : Window.getWindows())
			if (window instanceof FavoriteManagementDialog && window.isShowing())
				return (FavoriteManagementDialog) window;
		return null;
	}

	/**
	 * Group 26 and the netmask are fixed to match what the discovered units report.
	 */
	private static Demultiplexer demux(String serial, String host, int port)
	{
		Demultiplexer d = new Demultiplexer();
		d.setSerial(serial);
		d.setGroupID("26");
		d.setComment("last used");
		d.setHostNameOrIpAddress(host);
		d.setNetmask("255.255.255.0");
		d.setPort(port);
		return d;
	}
}
