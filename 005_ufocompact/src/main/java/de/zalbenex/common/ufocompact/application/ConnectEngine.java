package de.zalbenex.common.ufocompact.application;

import de.zalbenex.common.java5.utils.ASCIICodeUtility;
import de.zalbenex.common.java5.utils.ipaddress.IPAddressUtil;
import de.zalbenex.common.swing.base.CursorToolKit;
import de.zalbenex.common.swing.base.InvocationUtility;
import de.zalbenex.common.swing.base.ZalbenexResourceBundle;
import de.zalbenex.common.ufocompact.comm.GlobalCommManager;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.ConnectionTypes;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.Devices;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.Parameters;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.ReturnCodes;
import de.zalbenex.common.ufocompact.composition.ICarrierController;
import de.zalbenex.common.ufocompact.composition.IPortController;
import de.zalbenex.common.ufocompact.composition.IPortController.IPortControllerListener;
import de.zalbenex.common.ufocompact.composition.IUfxConnection;
import de.zalbenex.common.ufocompact.composition.UfxConnection;
import de.zalbenex.common.ufocompact.demuxdiscovery.task.RefreshDemultiplexerTask;
import de.zalbenex.common.ufocompact.globalproperties.DemultiplexerCommands;
import de.zalbenex.common.ufocompact.globalproperties.IConfigurationProperties;
import de.zalbenex.common.ufocompact.globalproperties.IDemultiplexerProperties;
import de.zalbenex.common.ufocompact.globalproperties.UfoConnectionTarget;
import de.zalbenex.common.ufocompact.globalproperties.UfoConnectionType;
import de.zalbenex.common.ufocompact.util.CRC16;
import de.zalbenex.common.ufocompact.util.Demultiplexer;
import de.zalbenex.common.ufocompact.util.swing.MultiThreadProgress;
import de.zalbenex.common.ufocompact.util.swing.MultiThreadProgress.ICancelListener;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class ConnectEngine extends Thread implements IPortControllerListener,
        ICancelListener {
    private static final Logger log = Logger.getLogger(ConnectEngine.class);

    // Swing/UI relevant stuff
    private final static ZalbenexResourceBundle resourceBundle = ZalbenexResourceBundle
            .createResourceBundle("resource.i18n.comm"
                    + ApplicationAdapter.getInstance().getLanguage());

    // flag, whether to use existing carriers or not:
    private final boolean useExistingCarriers;

    // master address (e.g. if auto-master is wanted)
    private byte masterAddress = IDemultiplexerProperties.DEMUX_FIRST_ADR;

    protected boolean canceled = false;

    protected final List runningPortControllers = new ArrayList();

    public ConnectEngine(boolean useExistingCarriersFlag) {
        super("Connect Engine Thread");

        useExistingCarriers = useExistingCarriersFlag;
    }

    @Override
    public void run() {
        // start initialization of the USW30 connection
        CursorToolKit.startWaitCursor(ApplicationAdapter.getInstance()
                .getFrame().getRootPane());

        // Establish connection...
        if ((!this.canceled) && makeFirstContact()) {
            // Only initialize modem when using a modem:
            if ((!this.canceled)
                    && ApplicationAdapter.getInstance().getConnectionType()
                            .equals(UfoConnectionType.MODEM)) {
                // Wird vorerst nicht unterstuetzt:
                initUFX312Modem();
            }

            if (!this.canceled) {
                // aquire ports...
                aquireUFXPorts();
            }
        } else {
            // if connection has not been established we have to
            // reset all components
            if (!this.canceled) {
                ApplicationAdapter.getInstance().closeRemoteConnection(false);
                CursorToolKit.stopWaitCursor(ApplicationAdapter
                        .getInstance().getFrame().getRootPane());
            }
        }
    }

    /**
     * Initializes the modem for U312 communication. Serial connections are
     * not supported, so only an error is logged.
     */
    protected void initUFX312Modem() {
        log
                .error("ConnectEngine.initUFX312Modem(): Serial connection is not supported!");
    }

    /**
     * Method which will establish the connection to the (remote) USW30.
     * 
     * @return <code>true</code> if connection has been successfully established
     */
    protected boolean makeFirstContact() {
        ReturnCodes result;

        // depending on the type of the connection either serial or ethernet
        // connection will be initialized here
        if (ApplicationAdapter.getInstance().getConnectionTarget().equals(UfoConnectionTarget.UFX314)
                || ApplicationAdapter.getInstance().getConnectionTarget().equals(UfoConnectionTarget.FAVORITES)) {
            result = makeFirstContactEthernet();
        } else {
            result = makeFirstContactSerial();
        }

        // if no device could be found -> show message which is linked to a help
        // topic
        if (!ReturnCodes.SUCCESS.equals(result)) {
            displayNoConnectionSheet();
            return false;
        }
        // A cancel after a successful open returns false without showing the no-connection dialog.
        if (canceled) {
            return false;
        }

        // determine the reason why the communication port could have been
        // opened
        Devices detectedDevice = GlobalCommManager.getInstance()
                .checkRemoteDevice();

        // switch between the different possible devices found by the port
        // check...
        boolean success = false;
        if (Devices.MODEM.equals(detectedDevice)) {
            // a modem was found behind the opened port
            ApplicationAdapter.getInstance().setInfoText(
                    resourceBundle.getString("status.connect") + " "
                            + resourceBundle.getString("device.modem") + ": "
                            + getSerialPortName(), true);
            success = true;
        } else if (Devices.UFO.equals(detectedDevice)) {
            // a known device was found...
            if (ApplicationAdapter.getInstance().getConnectionTarget().equals(UfoConnectionTarget.UFX314)
                    || ApplicationAdapter.getInstance().getConnectionTarget().equals(UfoConnectionTarget.FAVORITES)) {
                ConnectionTypes forcedConnectionType = (ConnectionTypes) GlobalCommManager
                        .getInstance().getParameter(Parameters.CONNECTION_TYPE);

                // The type actually used by the comm manager decides the status text: TCP/IP shows
                // host and port, otherwise host and serial number.
                if (ConnectionTypes.NETWORK_TCPIP.equals(forcedConnectionType)) {
                    // a UFX314 was found, which will be shown in the status
                    // bar (host and port)
                    String hostOrIp = ApplicationAdapter.getInstance()
                            .getEthernetHostName();
                    int port = ApplicationAdapter.getInstance()
                            .getEthernetPortNumber();
                    ApplicationAdapter.getInstance().setInfoText(
                            resourceBundle.getString("status.connect") + " "
                                    + hostOrIp + ":" + String.valueOf(port),
                            true);
                } else {
                    // a UFX314 was found, which will be shown in the status
                    // bar (host and serial number)
                    String hostOrIp = ApplicationAdapter.getInstance()
                            .getEthernetHostName();
                    String serialNumber = ApplicationAdapter.getInstance()
                            .getSerialNumber();
                    ApplicationAdapter.getInstance().setInfoText(
                            resourceBundle.getString("status.connect") + " "
                                    + hostOrIp + " (" + serialNumber + ")",
                            true);
                }
            } else {
                // a known device was found, which will be shown in the status
                // bar
                ApplicationAdapter.getInstance().setInfoText(
                        resourceBundle.getString("status.connect") + " "
                                + resourceBundle.getString("device.port") + ": "
                                + getSerialPortName(), true);
            }
            success = true;
        } else {
            // no known device was found -> display no known connection
            displayNoConnectionSheet();
        }

        return success;
    }

    protected ReturnCodes makeFirstContactEthernet() {
        // depending on the netmask either TCP/IP or UDP is tried first,
        // the other one is used as fallback

        // check, whether UDP is possible:
        boolean udpPossible = GlobalCommManager.getInstance()
                .isRegisteredCommManager(ConnectionTypes.NETWORK_UDP);
        // Without a registered UDP manager only TCP/IP is tried, and with retries.
        if (!udpPossible) {
            // only TCP/IP is possible, so initialize connect via TCP/IP
            // although UDP might work, it is not supported by the framework...
            return makeFirstContactEthernetTcpIp(true);
        }

        String hostname = ApplicationAdapter.getInstance().getEthernetHostName();
        String netmask = ApplicationAdapter.getInstance().getEthernetNetmask();

        // try to establish a TCP-connection:
        boolean useTcpIp;

        // check, whether a subnet mask is given...
        if ("<unknown>".equals(netmask)) {
            // no subnet mask was given, so TCP/IP is tried first
            useTcpIp = true;
        } else {
            // if a subnetmask is given, check whether the subnetworks match...
            useTcpIp = IPAddressUtil.checkReachabilityFromLocal(hostname,
                    netmask);
        }

        ReturnCodes result;

        if (useTcpIp) {
            // try TCP/IP, if fails, use UDP
            result = makeFirstContactEthernetTcpIp(false);
            if (!ReturnCodes.SUCCESS.equals(result)) {
                result = makeFirstContactEthernetUdp(true);
            }
        } else {
            // try UDP, if fails, use TCP/IP
            result = makeFirstContactEthernetUdp(false);
            if (!ReturnCodes.SUCCESS.equals(result)) {
                result = makeFirstContactEthernetTcpIp(true);
            }
        }

        return result;
    }

    protected ReturnCodes makeFirstContactEthernetTcpIp(boolean retry) {
        // initialize connect via TCP/IP
        String hostname = ApplicationAdapter.getInstance().getEthernetHostName();
        int port = ApplicationAdapter.getInstance().getEthernetPortNumber();

        // first, display a small info text
        ApplicationAdapter.getInstance().setInfoText(
                resourceBundle.getString("status.initEthernet"), true);

        // The KEEP ALIVE option is always enabled (even for TCP connections)
        GlobalCommManager.getInstance().setParameter(Parameters.CONNECTION_TYPE,
                ConnectionTypes.NETWORK_TCPIP);
        GlobalCommManager.getInstance().setParameter(Parameters.NETWORK_HOST, hostname);
        GlobalCommManager.getInstance().setParameter(Parameters.NETWORK_PORT, port);
        // Keep-alive is set on both transports.
        GlobalCommManager.getInstance().setParameter(Parameters.KEEP_ALIVE,
                Boolean.TRUE);

        // Parameters must all be set before openConnection, which uses the values current at that
        // moment.
        return GlobalCommManager.getInstance().openConnection(retry);
    }

    protected ReturnCodes makeFirstContactEthernetUdp(boolean retry) {
        // initialize connect via UDP

        String serialNumber = ApplicationAdapter.getInstance().getSerialNumber();

        // display info text that UDP transport will be used
        ApplicationAdapter.getInstance().setInfoText(
                resourceBundle.getString("status.initEthernet2"), true);

        GlobalCommManager.getInstance().setParameter(Parameters.CONNECTION_TYPE,
                ConnectionTypes.NETWORK_UDP);
        GlobalCommManager.getInstance().setParameter(Parameters.SERIAL_NUMBER,
                serialNumber);
        GlobalCommManager.getInstance().setParameter(Parameters.KEEP_ALIVE,
                Boolean.TRUE);

        return GlobalCommManager.getInstance().openConnection(retry);
    }

    protected ReturnCodes makeFirstContactSerial() {
        log
                .error("ConnectEngine.makeFirstContactSerial(): Serial connection is not supported!");

        // no valid communication manager found for specified comm-type
        return ReturnCodes.FAILURE_NOT_IMPLEMENTED;
    }

    protected String getSerialPortName() {
        log
                .error("ConnectEngine.getSerialPortName(): Serial connection is not supported!");

        // just for debugging in error.log...
        return "<unknown>";
    }

    /**
     * This method displays a warning if no USW30 could be found. This warning
     * sheet also contains some information to set up the PC and device in right
     * way.
     */
    protected void displayNoConnectionSheet() {
        // display failed status...
        ApplicationAdapter.getInstance().setInfoText(
                resourceBundle.getString("status.failconnected"), false);

        // build the string for the option pane
        StringBuilder text = new StringBuilder();
        text.append(resourceBundle.getString("NoConnectionDialog.text1"));
        text.append("\n");
        text.append(resourceBundle.getString("NoConnectionDialog.text2"));
        text.append("\n");

        if (ApplicationAdapter.getInstance().getConnectionTarget().equals(UfoConnectionTarget.UFX314)
                || ApplicationAdapter.getInstance().getConnectionTarget().equals(UfoConnectionTarget.FAVORITES)) {
            text.append(resourceBundle.getString("NoConnectionDialog.text8"));
            text.append("\n");
            text.append(resourceBundle.getString("NoConnectionDialog.text9"));
            text.append("\n");
            text.append(resourceBundle.getString("NoConnectionDialog.text10"));
            text.append("\n");
        }

        text.append(resourceBundle.getString("NoConnectionDialog.text3"));
        text.append("\n");
        text.append(resourceBundle.getString("NoConnectionDialog.text4"));
        text.append("\n");

        text.append(resourceBundle.getString("NoConnectionDialog.text5"));
        text.append("\n");

        text.append(resourceBundle.getString("NoConnectionDialog.text6"));
        text.append("\n");
        text.append(resourceBundle.getString("NoConnectionDialog.text7"));

        JOptionPane pane = new JOptionPane(text.toString(),
                JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        ApplicationAdapter.getInstance().showJOptionPane(pane);
    }

    /**
     * The demultiplexers (U312/U314) will be scanned from address 0xE1 to 0xF0.
     * A connection will be established, which uses the port controller to read
     * and write the port and carrier data.
     */
    protected void aquireUFXPorts() {
        boolean singleDemultiplexerMode = ApplicationAdapter.getInstance()
                .getConnectionTarget().equals(UfoConnectionTarget.ChannelUnit);

        // some values needed for the thread loop
        int setAddressResponseLength = 7;
        int carrierCount = 0;
        byte[] setAddressResponse = null;
        byte[] getVersionResponse = null;
        boolean reset = true;
        boolean successfull = false;
        // Copied so that advancing the address byte never alters the shared constant
        // DEMUX_SET_ADRESS.
        final byte[] setAddressCommand = new byte[IDemultiplexerProperties.DEMUX_SET_ADRESS.length];
        System.arraycopy(IDemultiplexerProperties.DEMUX_SET_ADRESS, 0,
                setAddressCommand, 0, setAddressCommand.length);

        // we will need the version for all carrier instances
        final byte[] getVersionCommand = new byte[] { IDemultiplexerProperties.DEMUX_FIRST_ADR,
                (byte) 0x00, DemultiplexerCommands.VERSION.getCommand(),
                (byte) 0x00 };

        // quick reset of the demultiplexers (not in single demultiplexer mode)
        if (!singleDemultiplexerMode) {
            // a U312 connected via modem gets some time before the reset
            if (ApplicationAdapter.getInstance().getConnectionTarget()
                    .equals(UfoConnectionTarget.UFX312)
                    && ApplicationAdapter.getInstance().getConnectionType()
                            .equals(UfoConnectionType.MODEM)) {
                try {
                    // A U312 behind a modem gets five seconds before the reset; after the reset it
                    // waits again, five seconds on a modem and one second otherwise.
                    sleep(5000);
                } catch (InterruptedException unused) {
                    // nothing to do here...
                }
            }

            try {
                byte[] commandWithCRC = CRC16
                        .addCRC16(IDemultiplexerProperties.DEMUX_RESET_ADRESS);
                // The reset expects no reply, so the timeout and response length are 0 and any
                // failure is ignored; the scan that follows shows whether the devices answer.
                GlobalCommManager.getInstance().transferData(commandWithCRC, 0,
                        0); // no response expected
            } catch (Exception unused) {
                // nothing to do here...
            }
        }

        // a U312 needs some time after the reset
        if (!singleDemultiplexerMode
                && ApplicationAdapter.getInstance().getConnectionTarget()
                        .equals(UfoConnectionTarget.UFX312)) {
            long sleepTime;
            if (ApplicationAdapter.getInstance().getConnectionType()
                    .equals(UfoConnectionType.MODEM)) {
                sleepTime = 5000;
            } else {
                // a short period of time
                sleepTime = 1000;
            }

            // wait after reset to give the device time to re-initialize
            try {
                sleep(sleepTime);
            } catch (InterruptedException unused) {
                // nothing to do here...
            }
        }

        // determine, how many devices can be connected
        int maxNumberOfDevices;
        if (singleDemultiplexerMode) {
            maxNumberOfDevices = 1;
        } else if (ApplicationAdapter.getInstance().getConnectionTarget().equals(UfoConnectionTarget.UFX314)
                || ApplicationAdapter.getInstance().getConnectionTarget().equals(UfoConnectionTarget.FAVORITES)) {
            // UFX314 and favorites targets allow up to 15 demultiplexers, the rest 8, and single
            // demultiplexer mode exactly 1.
            maxNumberOfDevices = 15;
        } else {
            maxNumberOfDevices = 8;
        }

        // flag, indicating if more devices were detected than the maximum value
        // allows
        boolean maximumNumberOfUnitsReached = false;

        // list to gather all new instances of the carrier controller (one for
        // each available demultiplexer)
        List demuxCarrierControllers = new ArrayList(maxNumberOfDevices);

        // Loop vom MUX "0xE1"-"0xF0". Abbruch, wenn der MUX da ist oder alle
        // mav. 16 durchsucht.
        while (!this.canceled
                && reset
                && (setAddressCommand[4] < (byte) 0xF0)
                && ((setAddressCommand[4] - IDemultiplexerProperties.DEMUX_FIRST_ADR) < maxNumberOfDevices)) {
            // For each address we try three times to determine whether there is
            // an DeMUX.
            int count = 3;
            // Cleared so that a response from the previous address is never taken for this one.
            setAddressResponse = null;

            if (!singleDemultiplexerMode) {
                do {
                    try {
                        // read from the port
                        byte[] commandWithCRC = CRC16
                                .addCRC16(setAddressCommand);
                        setAddressResponse = GlobalCommManager.getInstance()
                                .transferData(commandWithCRC, 3000,
                                        setAddressResponseLength);

                        // A response is accepted only if its CRC checks; each address gets up to
                        // three tries, and a cancel stops the retries early.
                        successfull = CRC16.checkCRC16(setAddressResponse);
                    } catch (Exception ex) {
                        // nur zur Sicherheit
                        successfull = false;
                        log.error(
                                "ConnectEngine.aquireUFXPorts(): " + ex.getMessage(),
                                ex);
                    }
                    count--;
                } while (!this.canceled && (count > 0) && !successfull);
            } else {
                // single demultiplexer mode: use a fixed set address response
                setAddressResponse = CRC16.addCRC16(new byte[] { IDemultiplexerProperties.DEMUX_GLOBAL_ADR,
                        (byte) 0x20, DemultiplexerCommands.SET_ADR.getCommand(),
                        (byte) 0x01, (byte) 0x01 });
                successfull = true;
            }

            if (!successfull) {
                setAddressResponse = null;
                reset = false;

                log.error("ConnectEngine.aquireUFXPorts(): Reset & init missed: "
                        + resourceBundle.getString("error.code.004"));

                final String errorMsg = resourceBundle
                        .getString("status.errMuxer");
                log.error("ConnectEngine.aquireUFXPorts(): " + errorMsg);
                ApplicationAdapter.getInstance().setInfoText(errorMsg,
                        false);

                // the first demultiplexer did not answer: close the connection
                if (setAddressCommand[4] == IDemultiplexerProperties.DEMUX_FIRST_ADR) {
                    // Handle problem without further delay
                    ConnectFailureTask cft = new ConnectFailureTask(this);
                    // Closing runs on its own thread because this connect thread is the one still
                    // inside the scan.
                    new Thread(cft, "Close Remote Connection Thread (temp)")
                            .start();
                }
            } else if (!this.canceled) {
                // ein MUX detected. Dessen Version abfragen -> USW30.Carrier
                // compazit Konstruktor

                // first: Create a representation of the connection
                IUfxConnection usw30Carrier = this.createUfxConnection();
                usw30Carrier.setDemuxAddress(setAddressCommand[4]);

                // next; retrieve version information from the demultiplexer
                // and store information in the connection

                // Wird nicht gebraucht im Einzelmux-Modus
                boolean getVersionSuccessfull = false;
                count = 3;
                if (!singleDemultiplexerMode) {
                    do {
                        try {
                            // read stuff from the port
                            byte[] commandWithCRC = CRC16
                                    .addCRC16(getVersionCommand);
                            getVersionResponse = GlobalCommManager
                                    .getInstance().transferData(commandWithCRC,
                                            1000, 11);

                            // now check the received byte array
                            getVersionSuccessfull = CRC16
                                    .checkCRC16(getVersionResponse);
                        } catch (Exception ex) {
                            // e.g. no or too short response
                            getVersionSuccessfull = false;
                        }
                        count--;
                    } while (!this.canceled && (count > 0)
                            && !getVersionSuccessfull);

                    if (getVersionSuccessfull) {
                        usw30Carrier
                                .setVersionString(ASCIICodeUtility.toString(
                                        getVersionResponse, 4,
                                        ((int) getVersionResponse[3]) & 0xFF));
                    }
                } else {
                    // no version available in single demultiplexer mode
                    usw30Carrier.setVersionString("0.00");
                }

                // next, determine whether we can reuse an existing carrier
                // outline and set the newly created IUFXConnection as new
                // nucleus
                if (this.useExistingCarriers) {
                    // try to get the existing carrier
                    ICarrierController carrierController = getExistingCarrierController(carrierCount);

                    // set the new carrier accessor as nucleus...
                    if (carrierController != null) {
                        carrierController.setUfxConnection(usw30Carrier);
                        demuxCarrierControllers.add(carrierController);
                    }
                } else {
                    // we have to construct a new carrier and register the
                    // accessor as nucleus...
                    ICarrierController carrierController = ApplicationAdapter
                            .getInstance().getCarrierCompositionController()
                            .addNewCarrier(true);
                    carrierController.setUfxConnection(usw30Carrier);

                    // register the newly created carrier controller in the list
                    // of controllers
                    demuxCarrierControllers.add(carrierController);
                }

                carrierCount++;

                // a response value of 1 ends the scan
                if (setAddressResponse[4] == 1) {
                    reset = false;

                    // set mux address to value starting again
                    setAddressCommand[4] = IDemultiplexerProperties.DEMUX_FIRST_ADR;
                    // Both commands are rewound to 0xE1 so that a later scan with the same arrays
                    // starts at the first address again.
                    getVersionCommand[0] = IDemultiplexerProperties.DEMUX_FIRST_ADR;
                } else {
                    // set mux address to value of next demultiplexer
                    setAddressCommand[4]++;
                    // The version request must go to the same address that just answered, so its
                    // first byte follows the set-address byte.
                    getVersionCommand[0] = setAddressCommand[4];

                    // check, whether more demultiplexers are available than
                    // allowed
                    maximumNumberOfUnitsReached = (setAddressCommand[4] - IDemultiplexerProperties.DEMUX_FIRST_ADR) >= maxNumberOfDevices;
                }
            }
        }

        // Handelt es sich um einen UFX314-Verbund, so wird die Master-Adresse
        // (=E1 oder im Auto-Modus) automatisch bestimmt und in den
        // Konfigurationsdateien gespeichert, damit beim Start oder bei Auswahl
        // des UFO-Elements im Dialog immer die aktuelle Master-Adresse
        // selektiert ist
        if (ApplicationAdapter.getInstance().getConnectionTarget().equals(UfoConnectionTarget.UFX314)
                || ApplicationAdapter.getInstance().getConnectionTarget().equals(UfoConnectionTarget.FAVORITES)) {
            // determine the master address and store it into the favorites
            // property
            determineMasterAddress();
            // Started only after determineMasterAddress, because it receives the address as a
            // value.
            new UpdateLastDevicesThread(this.masterAddress).start();

            // store some values for the thread...
            final int numberOfDemultiplexers = demuxCarrierControllers.size();

            // The connection type (UDP/TCP/IP) is needed, so
            // retrieve it from the comm manager...
            ConnectionTypes connectionType = (ConnectionTypes) GlobalCommManager
                    .getInstance().getParameter(Parameters.CONNECTION_TYPE);

            String serialNumber = (String) GlobalCommManager.getInstance()
                    .getParameter(Parameters.SERIAL_NUMBER);
            String hostName = (String) GlobalCommManager.getInstance()
                    .getParameter(Parameters.NETWORK_HOST);
            Integer port = (Integer) GlobalCommManager.getInstance()
                    .getParameter(Parameters.NETWORK_PORT);

            // store some important values (which are needed to re-open the same
            // connection to the current device)
            Demultiplexer demultiplexer = null;

            // Only UDP and TCP/IP produce a Demultiplexer record; for any other connection type
            // the refresh task is not started.
            if (connectionType == ConnectionTypes.NETWORK_UDP) {
                demultiplexer = new Demultiplexer();
                demultiplexer.setSerial(serialNumber);
                demultiplexer.setNetmask("<unknown>");
                demultiplexer.setGroupID("???");
                demultiplexer.setComment("");
                demultiplexer.setHostNameOrIpAddress("<unknown>");
                // UDP records keep the serial number and a fixed port 9312, while the host stays
                // unknown; TCP/IP records keep host and port and leave the serial unknown.
                demultiplexer.setPort(IConfigurationProperties.DEFAULT_PORT_NUMBER);
            } else if (connectionType == ConnectionTypes.NETWORK_TCPIP) {
                // Get exact values for this connection...
                demultiplexer = new Demultiplexer();
                demultiplexer.setHostNameOrIpAddress(hostName);
                demultiplexer.setPort(port);
                demultiplexer.setNetmask("<unknown>");
                demultiplexer.setGroupID("???");
                demultiplexer.setComment("");

                // the serial number is unknown for TCP/IP connections
                demultiplexer.setSerial("<unknown>");
            }

            if (demultiplexer != null) {
                // initialize the favorite demultiplexer refresher to work on
                // all fetched demultiplexers of the RefreshDemultiplexerTask
                FavoriteDemultiplexerRefresher fdmr = new FavoriteDemultiplexerRefresher(
                        this, connectionType, demultiplexer);

                // start the refresh task
                new RefreshDemultiplexerTask(demultiplexer, fdmr)
                        .performTask(numberOfDemultiplexers);
            }
        }

        // check whether too many devices were detected and act depending on
        // that
        if (maximumNumberOfUnitsReached) {
            StringBuilder message = new StringBuilder();

            Formatter formatter = new Formatter(message, Locale.US);
            formatter.format(resourceBundle.getString("MoreUnitsThanAllowed.text1"), maxNumberOfDevices);
            message.append("\n");
            message.append("\n");
            message.append(resourceBundle.getString("MoreUnitsThanAllowed.text2"));
            message.append("\n");
            message.append(resourceBundle.getString("MoreUnitsThanAllowed.text3"));
            message.append("\n");
            message.append(resourceBundle.getString("MoreUnitsThanAllowed.text4"));
            message.append("\n");
            // Each format call appends into message through the Formatter built on it, so
            // formatted and plain parts keep their order.
            formatter.format(resourceBundle.getString("MoreUnitsThanAllowed.text5"), maxNumberOfDevices);
            message.append("\n");
            message.append(resourceBundle.getString("MoreUnitsThanAllowed.text6"));
            message.append("\n");

            // initialize the warning option pane and display it to the user...
            JOptionPane pane = new JOptionPane(message.toString(),
                    JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
            // The dialog is shown first; the port controllers start only after it returns.
            displayMoreUnitsThanAllowedDialog(pane, demuxCarrierControllers);
        } else {
            // start the port controllers of each port on the demultiplex(es)
            startPortControllerThreads(demuxCarrierControllers);
        }
    }

    protected ICarrierController getExistingCarrierController(int carrierCount) {
        return ApplicationAdapter.getInstance()
                .getCarrierCompositionController()
                .getCarrierController(carrierCount);
    }

    protected void determineMasterAddress() {
        // Broadcast status request to 0xF0; a valid reply is 8 bytes long with 0x02 at index 3,
        // 0x00 at index 4 and the master address at index 5.
        byte[] determineMasterAddressCommand = new byte[5];
        determineMasterAddressCommand[0] = IDemultiplexerProperties.DEMUX_GLOBAL_ADR;
        determineMasterAddressCommand[1] = (byte) 0x00;
        determineMasterAddressCommand[2] = DemultiplexerCommands.STATUS
                .getCommand();
        determineMasterAddressCommand[3] = (byte) 0x01;
        determineMasterAddressCommand[4] = (byte) 0x00;

        byte[] determineMasterAddressResponse;
        int expectedResponseLength = 8;

        try {
            byte[] commandWithCRC = CRC16.addCRC16(determineMasterAddressCommand);
            determineMasterAddressResponse = GlobalCommManager.getInstance()
                    .transferData(commandWithCRC, GlobalCommManager.DEFAULT_TIMEOUT, expectedResponseLength);
        } catch (Exception exception) {
            log
                    .error(
                            "USW30Application.USW30ConnectEngine.determineMasterAddress(...): "
                                    + "Unable to get master address!", exception);

            // On any exception or malformed reply the master address falls back to 0xE1.
            this.masterAddress = IDemultiplexerProperties.DEMUX_FIRST_ADR;
            return;
        }

        // check the response and take the master address from it
        if ((determineMasterAddressResponse != null)
                && (determineMasterAddressResponse.length == expectedResponseLength)
                && (determineMasterAddressResponse[3] == 0x02)
                && (determineMasterAddressResponse[4] == (byte) 0x00)) {
            this.masterAddress = determineMasterAddressResponse[5];
        } else {
            log
                    .error("USW30Application.USW30ConnectEngine.determineMasterAddress(...): "
                            + "Unable to get master address! Invalid response.");

            this.masterAddress = IDemultiplexerProperties.DEMUX_FIRST_ADR;
        }
    }

    protected void displayMoreUnitsThanAllowedDialog(JOptionPane pane,
            List controllers) {
        // We have to stop wait cursor...
        CursorToolKit.stopWaitCursor(ApplicationAdapter.getInstance()
                .getFrame().getRootPane());

        // now display the pane via the application adapter
        ApplicationAdapter.getInstance().showJOptionPane(pane);

        // restore the wait cursor
        CursorToolKit.startWaitCursor(ApplicationAdapter.getInstance()
                .getFrame().getRootPane());

        // ...and start the port controllers
        startPortControllerThreads(controllers);
    }

    /**
     * Starts the port controller threads for all connected devices.
     * 
     * @param demuxCarrierControllers
     *            carrier controller list
     */
    protected void startPortControllerThreads(List demuxCarrierControllers) {
        // add this instance as a cancel listener...
        MultiThreadProgress.getInstance().addSingleServingCancelListener(this);

        // initialize the list that contains all instances of
        // IPortControllers, which will be created inside each cycle of
        // the following repetition loop.
        List portControllers = new ArrayList(12 * 8);

        // Now I have 1..n Muxer. Diese starten (Port Controller Threads) starten
        Iterator demuxControllersIterator = demuxCarrierControllers.iterator();
        while (!this.canceled && demuxControllersIterator.hasNext()) {
            ICarrierController demuxController = (ICarrierController) demuxControllersIterator
                    .next();

            // every MUX (demuxController) will deliver a list of new
            // IPortControllers
            portControllers.addAll(demuxController.readFromCarrier());
        }

        // if the loading of controllers was canceled, all created port
        // controllers are canceled as well
        if (this.canceled) {
            Iterator it = portControllers.iterator();
            while (it.hasNext()) {
                IPortController portController = (IPortController) it.next();
                portController.cancelCalled();
            }

            // without any port controller no end is reported, so clean up here
            if (portControllers.isEmpty()) {
                checkForEndOfLastPortController();
            }
        }

        // register all port controllers before any is started, so a
        // controller that ends at once cannot empty the list before its
        // siblings are in it...
        synchronized (runningPortControllers) {
            this.runningPortControllers.addAll(portControllers);
        }

        // ...and start them
        Iterator controllersIterator = portControllers.iterator();
        while (controllersIterator.hasNext()) {
            IPortController portController = (IPortController) controllersIterator
                    .next();

            // register this instance as a listener for the new port
            // controllers, so that the connect engine can keep track of the
            // running threads...
            portController.addPortControllerListener(this);

            // start the port controller
            portController.start();
        }
    }

    protected IUfxConnection createUfxConnection() {
        return new UfxConnection();
    }

    /**
     * Returns the master address as determined in during the connection the
     * engine has setup.
     * 
     * @return master address
     */
    public byte getMasterAddress() {
        return this.masterAddress;
    }

    /**
     * Sets an internal flag, so that the connect engine process will be
     * cancelled within the next steps.
     */
    public void cancel() {
        // Only sets the flag; the connect thread and port controllers notice it at their next
        // check.
        this.canceled = true;
        log
                .debug("ConnectEngine.cancel(): Connect engine thread will be canceled...");

        // stop the wait cursor
        CursorToolKit.stopWaitCursor(ApplicationAdapter.getInstance()
                .getFrame().getRootPane());
    }

    /*
     * Called when the user cancels the progress.
     */
    public void cancelCalled() {
        // the progress task is executed via the invocation utility
        InvocationUtility.invokeASAP(new ProgressDisableTask(this));

        // continue with canceling the connection
        cancel();
    }

    /*
     * Registers a started port controller.
     */
    public void threadRun(IPortController portController) {
        synchronized (runningPortControllers) {
            // A controller may already be in the list from startPortControllerThreads; the check
            // keeps it from being added twice.
            if (!this.runningPortControllers.contains(portController)) {
                this.runningPortControllers.add(portController);
            }
        }
    }

    /*
     * Unregisters a finished port controller.
     */
    public void threadFinished(IPortController portController) {
        synchronized (this.runningPortControllers) {
            this.runningPortControllers.remove(portController);
        }

        // Runs outside the first lock but takes the same lock again, so the empty check sees the
        // list after the removal.
        checkForEndOfLastPortController();
    }

    /*
     * Unregisters a canceled port controller.
     */
    public void threadCanceled(IPortController portController) {
        synchronized (this.runningPortControllers) {
            this.runningPortControllers.remove(portController);
        }

        checkForEndOfLastPortController();
    }

    protected boolean checkForEndOfLastPortController() {
        // check, whether all port controller threads are closed...
        synchronized (this.runningPortControllers) {
            // Cleanup happens only when the last controller has left; on a cancel the connection
            // is closed and all carriers are removed.
            if (this.runningPortControllers.isEmpty()) {
                // remove the single serving cancel listener
                MultiThreadProgress.getInstance()
                        .removeSingleServingCancelListener(this);

                // Without a cancel, finished controllers leave the connection and carriers in
                // place.
                if (this.canceled) {
                    ApplicationAdapter.getInstance().closeRemoteConnection(true);

                    // reset all carriers and restore startup state...
                    ApplicationAdapter.getInstance()
                            .getCarrierCompositionController()
                            .removeAllCarriers();

                    // stops wait cursor
                    CursorToolKit.stopWaitCursor(ApplicationAdapter
                            .getInstance().getFrame().getRootPane());
                }
            }

            return this.runningPortControllers.isEmpty();
        }
    }
}
