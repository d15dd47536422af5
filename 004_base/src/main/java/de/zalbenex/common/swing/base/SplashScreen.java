/*
 * Shows a centered window built from an image resource, with a title, an optional footer and an
 * extra icon laid over it, plus an optional progress bar underneath. The constructor builds and
 * positions the window and prepares a close thread that runs a SplashScreenCloser. incStopCounter
 * hands one progress message at a time to the event dispatch thread. destroy starts the close
 * thread unless the destroyed flag is set or that thread is already running. A static field holds
 * the screen created last, and a static flag, reset when that field is cleared, controls whether
 * destroy may act.
 */
package de.zalbenex.common.swing.base;

import de.zalbenex.common.swing.base.gridbag.AGBA;
import de.zalbenex.common.swing.base.gridbag.GridBagAdder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

/**
 *         <p>
 *         Klasse, die einen Startbildschirm mit optionalem Fortschrittsbalken darstellt.
 */
public final class SplashScreen extends JWindow {

    static final Logger logger = Logger.getLogger(SplashScreen.class);

    /**
     * Upper bound of the progress bar; progress runs from the initial stopCounter of 0 up to this
     * value.
     */
    final int maxStopCounter;

    /**
     * Current progress count; its initial value of 0 becomes the progress bar minimum.
     */
    int stopCounter = 0;

    final int totalSteps;

    private final String imageResourceName;

    final boolean showProgress;

    JProgressBar progressBar;

    /**
     * Created by the constructor but not started there; destroy starts it.
     */
    Thread closeThread;

    private final String progressText;

    private final String footerText;

    private String titleText;

    private final ImageIcon image;

    /**
     * Shared by all splash screens and used as the lock in destroy; setInstance(null) sets it back
     * to false.
     */
    static Boolean destroyed = Boolean.FALSE;

    /**
     * The splash screen created last; its closer clears it.
     */
    private static SplashScreen instance;

    public SplashScreen(final String imageResourceName, final int totalSteps, final int maxStopCounter,
            final boolean showProgress, final String progressText, final String titleText, final String footerText, final ImageIcon image) {

        this.maxStopCounter = maxStopCounter;
        this.totalSteps = totalSteps;
        this.imageResourceName = imageResourceName;
        this.showProgress = showProgress;
        this.progressText = progressText;
        this.titleText = titleText;
        this.footerText = footerText;
        this.image = image;
        // This only creates the close thread; nothing is closed until destroy starts it.
        setSplashScreenCloser(new SplashScreenCloser(this));
        setInstance(this);

        // ContentPane dem SplashScreen zuweisen
        final JLayeredPane c = new JLayeredPane();
        c.setLayout(new BorderLayout());
        setContentPane(c);

        // Resolved by Class.getResource, so a name without a leading slash is looked up relative
        // to this class's package.
        final URL imageUrl = getClass().getResource(this.imageResourceName);

        // Label mit dem Bild erzeugen und konfigurieren
        JLabel labelStart = new JLabel(new ImageIcon(imageUrl));
        labelStart.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        labelStart.setLayout(new GridBagLayout());
        GridBagAdder.setComponent(labelStart);

        // titleText must be non-null here because it is trimmed.
        this.titleText = this.titleText.trim();
        JLabel title = new JLabel(this.titleText);
        JLabel imageLabel = new JLabel(this.image);
        JLabel footer = new JLabel(this.footerText);

        labelStart.add(imageLabel, new AGBA(5, 5).setSpan(2, 1).setInsets(10).setAnchor(GridBagConstraints.CENTER)
                .setWeight(1.0, 1.0));
        // Without a footer, a one-space label takes the same cell and insets, so the title in the
        // row below keeps its position.
        if (this.footerText != null) {
            labelStart.add(footer, new AGBA(5, 10).setInsets(275, 0, 0, 15).setAnchor(GridBagConstraints.EAST).setWeight(1.0, 1.0));
        } else {
            labelStart.add(new JLabel(" "), new AGBA(5, 10).setInsets(275, 0, 0, 15).setAnchor(GridBagConstraints.EAST)
                    .setWeight(1.0, 1.0));
        }
        labelStart.add(title, new AGBA(5, 11).setInsets(3, 0, 8, 15).setAnchor(GridBagConstraints.EAST).setWeight(1.0, 1.0));

        c.add(labelStart, BorderLayout.CENTER);

        if (this.showProgress) {
            // Progressbar erzeugen, konfigurieren und
            // dem ContentPane hinzufuegen
            this.progressBar = new JProgressBar();
            this.progressBar.setMinimum(this.stopCounter);
            this.progressBar.setMaximum(this.maxStopCounter);
            this.progressBar.setStringPainted(true);
            this.progressBar.setString(this.progressText);
            this.progressBar.setBorder(BorderFactory.createLineBorder(Color.BLACK));

            c.add(this.progressBar, BorderLayout.SOUTH);

        }

        // SplashScreen in Mitte plazieren
        pack();

        // pack ran first, so getSize returns the real window size; for example, a 1920x1080 screen
        // and a 600x400 window give the location (660, 340).
        Toolkit t = Toolkit.getDefaultToolkit();
        Dimension scrSize = t.getScreenSize();
        Dimension size = getSize();

        setLocation(scrSize.width / 2 - size.width / 2, scrSize.height / 2 - size.height / 2);
    }

    /**
     * UEbergeben Sie bitte eine moeglichst absolute Progress-Tabelle. Es wird IMMER um eins erhoeht!
     *
     * @param progressDesc
     */
    public final void incStopCounter(final String progressDesc) {
        SplashProgressUpdater progressUpdater = new SplashProgressUpdater(this);
        progressUpdater.setMessage(progressDesc);

        try {

            // Blocks the caller until the updater has run on the event dispatch thread.
            // invokeAndWait throws an Error when it is called from that thread itself, so this
            // method must be called from another thread. An interruption or a failure inside the
            // updater is only logged.
            SwingUtilities.invokeAndWait(progressUpdater);

        } catch (InterruptedException e) {

            logger.error("Unexpected error occurred", e);

        } catch (InvocationTargetException e) {

            logger.error("Unexpected error occurred", e);
        }
    }

    /**
     * Sets the current splash screen. Clearing it (null) also resets the destroyed flag, so that a
     * splash screen created afterwards can be destroyed again.
     */
    static void setInstance(final SplashScreen screen) {
        instance = screen;
        if (screen == null) {
            destroyed = Boolean.FALSE;
        }
    }

    /**
     * Sets the closer run by the close thread; null leaves no close thread.
     */
    final void setSplashScreenCloser(final SplashScreenCloser closer) {
        if (closer == null) {
            this.closeThread = null;
        } else {
            this.closeThread = new Thread(closer, "SplashScreen Close Runner");
        }
    }

    public final void destroy() {

        synchronized (destroyed) {

            // Returns without effect when the flag marks the screen as destroyed, when no closer
            // was set, or while the close thread is still running.
            if (destroyed.booleanValue() == true) { return; }

            if (this.closeThread == null) { return; }
            if (this.closeThread.isAlive() == true) { return; }

            this.closeThread.start();
        }
    }

}
