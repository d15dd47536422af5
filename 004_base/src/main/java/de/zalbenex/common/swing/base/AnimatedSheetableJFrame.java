package de.zalbenex.common.swing.base;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

// ==========================================================================

public class AnimatedSheetableJFrame extends JFrame
{

    /**
     * Macht es möglich einen Property Change Event des Button JOptionPanes des Sheets zu erkennen
     *
     */
    public interface IPressButtonListener
    {
        /**
         * Wird aufgerufen, wenn ein Element in der JOptionPane des Sheets gedrückt wurde
         *
         * @param optionPaneButton:
         *            Integer, welcher definiert, welcher Button der JOptionPane des Sheets gedrückt wurde
         */
        void buttonPressed(int optionPaneButton);

    }

    /**
     * One listener is shared by all frames; adding it to the glass pane swallows mouse clicks
     * while a sheet is shown.
     */
    static final MouseAdapter blockingMouseListener = new EmptyMouseAdapter();

    /**
     * Static lock, so all frames share it and showSheet calls from any instances are serialized.
     */
    private static final Object lock = new Object();

    final ComponentListener glassPaneListener = new GlassPaneVisibilityListener(this);

    JComponent currentSheet;
    final ComponentSnapshotPanel sheetPanel = new ComponentSnapshotPanel();
    boolean animating;
    boolean displayingSheet;
    SheetDirection sheetState;
    private Timer animationTimer;
    long animationStartTime;
    /**
     * FIFO queue of content panes that arrive while a sheet is shown or animating;
     * showNextPendingSheet takes index 0 first.
     */
    final List pendingSheets = new ArrayList();

    public AnimatedSheetableJFrame()
    {
        super();
        initGlassPane();
    }

    public AnimatedSheetableJFrame(String title)
    {
        super(title);
        initGlassPane();
    }

    private void initGlassPane()
    {
        ((JPanel) getGlassPane()).setLayout(new GridBagLayout());
        sheetPanel.setBorder(new LineBorder(Color.BLACK, 1));
    }

    /**
     *
     * @param dialog:
     *            Der JDialog, dessen ContentPane als Sheet angezeigt werden soll
     * @return Gibt das ContentPane des JDialog zurück
     */
    public JComponent showJDialogAsSheet(JDialog dialog)
    {
        // Visible owned windows that can be cancelled are closed before the sheet is shown,
        // iterating from the last to the first.
        Window[] windowOwnedList = this.getOwnedWindows();    // liest Liste der abhängigen Fenster aus, um Dialoge abzubrechen
        if (windowOwnedList != null)                // Wenn es abhängige Fenster gibt
        {
            for (int i = windowOwnedList.length - 1; i >= 0; i--)
            {
                if (windowOwnedList[i].isVisible() && windowOwnedList[i] instanceof ICancellableWindow)
                {
                    ((ICancellableWindow) windowOwnedList[i]).cancelWindow();
                }
            }
        }

        // Only one sheet at a time; further calls are queued and still return their content pane
        // right away.
        if (!animating && !displayingSheet)
        {
            this.currentSheet = (JComponent) dialog.getContentPane();
            this.currentSheet.setBorder(new LineBorder(Color.BLACK, 1));
            this.sheetState = SheetDirection.SHEET_INCOMING;
            showSheet();

            return currentSheet;
        }
        else
        {
            // Wenn schon etwas angezeigt wird, Komponente in Warteschlange
            // einreihen und später aufgreifen.
            JComponent contentPane = (JComponent) dialog.getContentPane();
            pendingSheets.add(contentPane);

            return contentPane;
        }
    }

    /**
     *
     * @param option:
     *            Die JOptionPane, die als Sheet angezeigt werden soll
     * @return Gibt das ContentPane des JDialog zurück
     */
    public JComponent showJOptionPaneAsSheet(JOptionPane option, IPressButtonListener buttonListener)
    {
        option.addPropertyChangeListener(new SheetValueListener(this, buttonListener));
        JDialog dialog = option.createDialog(this, "");
        return showJDialogAsSheet(dialog);
    }

    /** Versteckt ein Sheet. */
    public void hideSheet()
    {
        this.sheetState = SheetDirection.SHEET_OUTGOING;
        showSheet();
    }

    final void showSheet()
    {
        synchronized (lock)
        {
            if (this.sheetState == SheetDirection.SHEET_INCOMING)
            {
                // A new sheet arriving mid-animation tears down the old glass pane state first, so
                // listeners are not added twice.
                if (this.animating)
                {
                    stopAnimation();
                    getGlassPane().removeMouseListener(blockingMouseListener);
                    ((JPanel) getGlassPane()).removeAll();
                    getGlassPane().removeComponentListener(this.glassPaneListener);
                    getGlassPane().setVisible(false);

                    this.displayingSheet = false;
                }

                getGlassPane().addMouseListener(blockingMouseListener);
                // The incoming sheet starts at a height of 1 pixel, and the animation then grows
                // it.
                this.sheetPanel.setHeight(1);
            }

            getGlassPane().repaint(); // Force update
            // The animation runs on a snapshot of the sheet; the live component is inserted later
            // by showSheetComponent.
            this.sheetPanel.captureComponent(this.currentSheet);
            ((JPanel) getGlassPane()).removeAll();

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.NORTH;
            ((JPanel) getGlassPane()).add(this.sheetPanel, gbc);

            gbc.gridy = 1;
            // The glue takes all vertical space, which pins the sheet to the top edge of the glass
            // pane.
            gbc.weighty = Integer.MAX_VALUE;
            ((JPanel) getGlassPane()).add(Box.createGlue(), gbc);

            if (this.sheetState == SheetDirection.SHEET_INCOMING)
            {
                getGlassPane().addComponentListener(this.glassPaneListener);
            }

            getGlassPane().setVisible(true);
            ((JPanel) getGlassPane()).revalidate();
            getGlassPane().repaint();

            this.animationStartTime = System.currentTimeMillis();

            if (this.animationTimer == null)
            {
                // One timer is created on first use and reused; it fires every 10 ms.
                this.animationTimer = new Timer(10, new SheetAnimationListener(this));
            }

            this.animating = true;
            // False throughout the animation; it only becomes true in showSheetComponent.
            this.displayingSheet = false;
            this.animationTimer.start();
        }
    }

    final void stopAnimation()
    {
        // Requires that showSheet has already run, because the timer is created lazily there.
        this.animationTimer.stop();
        this.animating = false;
    }

    /** Zeigt das aktuelle Sheet direkt (ohne Snapshot) in der Glass Pane an. */
    final void showSheetComponent()
    {
        ((JPanel) getGlassPane()).removeAll();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTH;
        ((JPanel) getGlassPane()).add(this.currentSheet, gbc);

        gbc.gridy = 1;
        gbc.weighty = Integer.MAX_VALUE;
        ((JPanel) getGlassPane()).add(Box.createGlue(), gbc);

        ((JPanel) getGlassPane()).revalidate();
        getGlassPane().repaint();

        this.displayingSheet = true;
    }

    /** Ersetzt nach dem Hereingleiten den Snapshot durch das Sheet selbst, so dass dessen Cursor blinkt. */
    final void startCursorBlink()
    {
        showSheetComponent();
    }

    /**
     * Entfernt nach dem Hinausgleiten die sperrende Schicht über dem Frame.
     *
     * @param displaying:
     *            ob danach noch ein Sheet angezeigt wird
     */
    final void removeDisabledLayer(boolean displaying)
    {
        this.displayingSheet = displaying;
        getRootPane().repaint();
    }

    /** Gibt den Frame wieder frei und zeigt das nächste wartende Sheet an, falls vorhanden. */
    final void reenableParentFrame()
    {
        showNextPendingSheet();
    }

    /** Zeigt das nächste wartende Sheet an, falls vorhanden. */
    final void showNextPendingSheet()
    {
        if (!this.pendingSheets.isEmpty())
        {
            // Removes from the head of the queue, so sheets appear in the order they were
            // requested.
            this.currentSheet = (JComponent) this.pendingSheets.remove(0);
            this.currentSheet.setBorder(new LineBorder(Color.BLACK, 1));
            this.sheetState = SheetDirection.SHEET_INCOMING;
            showSheet();
        }
    }

    /** Gibt zurück, ob derzeit ein Sheet angezeigt wird. */
    public boolean isDisplayingSheet()
    {
        return this.displayingSheet;
    }

    /** Gibt zurück, ob derzeit ein Sheet animiert wird. */
    public boolean isAnimatingSheet()
    {
        return this.animating;
    }
}
// ==========================================================================
