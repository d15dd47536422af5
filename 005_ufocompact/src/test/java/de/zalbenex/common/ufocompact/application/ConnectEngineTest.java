/*
 * Runs ConnectEngine and DisconnectEngine threads against a device that TestApplicationProvider
 * starts on a free local port; the provider records info texts and option-pane messages instead of
 * showing them. Each test starts a new provider, and tearDown stops it. Engine threads are joined
 * with a time limit, and then waitFor polls until the results it checks have settled. The tests
 * cover a fresh scan followed by a disconnect, a connect onto carriers that already exist, a
 * cancel during setup, more than 15 units, and a port where nothing answers.
 */
package de.zalbenex.common.ufocompact.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.zalbenex.common.ufocompact.comm.GlobalCommManager;
import de.zalbenex.common.ufocompact.composition.ICarrierController;
import de.zalbenex.common.ufocompact.composition.IUfxConnection;
import de.zalbenex.common.ufocompact.util.Demultiplexer;
import de.zalbenex.common.ufocompact.util.swing.MultiThreadProgress;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;

/** Connect and disconnect as the host starts them. */
public class ConnectEngineTest
{
	/**
	 * Each test assigns this first, because tearDown calls stop on it.
	 */
	private TestApplicationProvider provider;

	@After
	public void tearDown() throws Exception
	{
		provider.stop();
	}

	@Test(timeout = 30000)
	public void connectScansReadsDevicesAndDisconnectDetaches() throws Exception
	{
		// The "--count" argument is passed after "--port 0", and two carriers are expected for it.
		provider = TestApplicationProvider.start("--count", "2");
		Demultiplexer favorite = new Demultiplexer();
		favorite.setHostNameOrIpAddress("localhost");
		favorite.setPort(provider.portNumber);
		// The favorite starts with an unknown serial, so it is expected to be replaced by an entry
		// holding the serial read from the device, with its free text kept.
		favorite.setSerial(Demultiplexer.UNKNOWN);
		favorite.setFreetext("lab rack");
		provider.favoriteDevices.add(favorite);

		// The progress window is hidden again by the time polling ends, so this listener records
		// that it was shown at all.
		final AtomicBoolean progressShown = new AtomicBoolean();
		ComponentAdapter shownListener = new ComponentAdapter()
		{
			public void componentShown(ComponentEvent e) { progressShown.set(true); }
		};
		MultiThreadProgress.getInstance().addComponentListener(shownListener);

		ConnectEngine engine = new ConnectEngine(false);
		engine.start();
		engine.join(10000);
		// two carriers with their versions and channel check, status text, last device and refreshed favorite
		assertTrue(TestApplicationProvider.waitFor(10000, () -> provider.lastDevices.size() == 1 && !provider.favoriteDevices.contains(favorite)
				&& engine.runningPortControllers.isEmpty() && !MultiThreadProgress.getInstance().isShowing()));
		// MultiThreadProgress is a shared instance, so the listener is removed before later tests.
		MultiThreadProgress.getInstance().removeComponentListener(shownListener);
		assertTrue(progressShown.get());
		assertEquals(2, provider.carriers.getCarrierControllers().size());
		assertTrue(provider.infoTexts.contains("Connected to localhost:" + provider.portNumber));
		ICarrierController second = provider.carriers.getCarrierController(1);
		// The second carrier holds the demux address and version string read during the scan.
		assertEquals((byte) 0xE2, second.getUfxConnection().getDemuxAddress());
		assertEquals("UFX314_V1_3.05", second.getUfxConnection().getVersionString());
		Demultiplexer last = (Demultiplexer) provider.lastDevices.get(0);
		assertEquals("SN00000001|26|localhost|255.255.255.0|" + provider.portNumber + "|Stand-in demultiplexer 1", last.toXMLContents());
		Demultiplexer refreshed = (Demultiplexer) provider.favoriteDevices.get(0);
		assertEquals("SN00000001", refreshed.getSerial());
		assertEquals("lab rack", refreshed.getFreetext());
		// After connecting, the global connection stays open until DisconnectEngine runs.
		assertTrue(GlobalCommManager.getInstance().isConnected());

		DisconnectEngine disconnect = new DisconnectEngine();
		disconnect.start();
		disconnect.join(5000);
		// Disconnecting closes the global connection, detaches each carrier's connection, and sets
		// the last info text to "Not connected.".
		assertFalse(GlobalCommManager.getInstance().isConnected());
		assertNull(second.getUfxConnection());
		assertEquals("Not connected.", provider.infoTexts.get(provider.infoTexts.size() - 1));
	}

	@Test(timeout = 30000)
	public void connectOntoExistingCarriersReadsThem() throws Exception
	{
		provider = TestApplicationProvider.start("--count", "2");
		// Two carriers exist before the connect, and the count stays at 2, so no carriers are
		// added.
		provider.carriers.addNewCarrier(true);
		provider.carriers.addNewCarrier(true);
		Demultiplexer favorite = new Demultiplexer();
		favorite.setHostNameOrIpAddress("localhost");
		favorite.setPort(provider.portNumber);
		favorite.setSerial(Demultiplexer.UNKNOWN);
		provider.favoriteDevices.add(favorite);

		// the existing carriers are read and handed to the favorite refresh
		ConnectEngine engine = new ConnectEngine(true);
		engine.start();
		assertTrue(TestApplicationProvider.waitFor(10000, () -> !provider.favoriteDevices.contains(favorite) && engine.runningPortControllers.isEmpty()
				&& !MultiThreadProgress.getInstance().isShowing()));
		assertEquals(2, provider.carriers.getCarrierControllers().size());
	}

	@Test(timeout = 30000)
	public void cancelDuringTheScanClosesTheConnection() throws Exception
	{
		provider = TestApplicationProvider.start("--count", "2");
		// cancel() is called inside the first unit's setup; afterwards no carrier may remain and
		// the global connection must be closed.
		ConnectEngine engine = new ConnectEngine(false)
		{
			protected IUfxConnection createUfxConnection()
			{
				cancel(); // the user cancels while the first unit is being set up
				return super.createUfxConnection();
			}
		};
		engine.start();
		engine.join(10000);
		assertTrue(TestApplicationProvider.waitFor(10000, () -> provider.carriers.getCarrierControllers().isEmpty()
				&& !GlobalCommManager.getInstance().isConnected()));
	}

	@Test(timeout = 60000)
	public void connectReportsTooManyUnitsAndNoDevice() throws Exception
	{
		provider = TestApplicationProvider.start("--count", "16");
		ConnectEngine tooMany = new ConnectEngine(false);
		tooMany.start();
		tooMany.join(20000);
		assertTrue(provider.messages.toString(), provider.messages.get(0).startsWith("More than 15 units were found."));
		assertTrue(provider.messages.get(0).contains("Only the first 15 units are used now."));
		// With 16 units and a limit of 15, a message reports the excess and only 15 carriers are
		// built.
		assertEquals(15, provider.carriers.getCarrierControllers().size());
		assertTrue(TestApplicationProvider.waitFor(10000, () -> tooMany.runningPortControllers.isEmpty() && !MultiThreadProgress.getInstance().isShowing()));
		// run() disconnects on this thread, so the next connect starts from no connection.
		new DisconnectEngine().run();

		// nobody answers on the port: the no-connection message
		provider.messages.clear();
		// The port is taken from a bound socket that closes at the end of the block, so nothing
		// listens there and the scan finds no device.
		try (ServerSocket socket = new ServerSocket(0))
		{
			provider.portNumber = socket.getLocalPort();
		}
		ConnectEngine engine = new ConnectEngine(false);
		engine.start();
		engine.join(10000);
		// The last message is checked, because the failed connect may add more than one.
		assertTrue(provider.messages.toString(), provider.messages.get(provider.messages.size() - 1).startsWith("No device was found."));
		assertTrue(provider.infoTexts.contains("Connection failed."));
	}
}
