/*
 * Builds and drives a small undecorated window with a header label, a right-aligned detail label
 * and a progress bar, for reporting progress on long jobs. The constructor fills in the labels and
 * the maximum, then calls init, which builds the frame, sets the wait cursor on the parent and
 * queues a ProgressDialogShower on the event queue. Callers then advance the float progress
 * through step, setProgressBarPercent or finish, and the bar shows its rounded value. Once the
 * rounded progress reaches maxStep, checkFinishState or finishImmidiatly creates and starts a
 * finisher object that is given this dialog.
 */
package de.zalbenex.common.swing.base;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;

/**
 * ProgressBarDialog provides convenience functions for constructing a visual
 * progress bar for
 * long running jobs. The visual progress bar is a simple undecorated
 * window with a bevel border, and without any window bars.
 *
 * You have to set the maximum step value in its constructor.
 *
 * @deprecated
 */
@Deprecated
public final class ProgressBarDialog {

    /**
     * Logging facility.
     */
    static final Logger logger = Logger.getLogger(ProgressBarDialog.class);
    // the state
    boolean active = false;
    // must be set through the constructor
    int maxStep = 100;
    /**
     * Kept as a float so that percentages and the rescaling in setMaxStep keep their fractions;
     * the bar only ever receives Math.round(progress).
     */
    float progress = 0;
    // the elements of the progress bar
    final JProgressBar progressBar = new JProgressBar(0, maxStep);
    JFrame frame = null;
    private final JLabel headerLabel = new JLabel(" ");
    private final JLabel detailLabel = new JLabel(" ");
    private String progressText = null;

    JComponent parentComponent = null;

    /**
     * A null header or detail keeps the single-space text, so the labels keep their height; a null
     * progressText leaves the bar painting its own default string.
     */
    public ProgressBarDialog(final String header, final String detail,
            final String progressText, final int maximumStep, final JComponent component) {
        parentComponent = component;
        if (header != null) {
            headerLabel.setText(header);
        }
        if (detail != null) {
            detailLabel.setText(detail);
        }
        if (progressText != null) {
            this.progressText = progressText;
            progressBar.setString(progressText);
        }
        progressBar.setStringPainted(true);

        // maxStep must be assigned before init, because init copies it into the bar's maximum;
        // active becomes true only after the frame exists.
        this.maxStep = maximumStep;
        init();
        active = true;
    }

    public ProgressBarDialog(final String header, final String detail, final int maximumStep, final JComponent component) {
        this(header, detail, null, maximumStep, component);
    }

    public ProgressBarDialog(final String header, final int maximumStep, final JComponent component) {
        this(header, null, null, maximumStep, component);
    }

    public final void show() {
        if (frame == null) {
            return;
        }

        frame.setVisible(true);
    }

    /**
     * Jumps straight to maxStep, so the check in checkFinishState always passes and the delayed
     * finisher is started.
     */
    public final void finish() {
        if (active) {
            progressBar.setIndeterminate(false);
            progressBar.setValue(maxStep);
            progress = maxStep;
            checkFinishState();
        }
    }

    public final void finishImmidiatly() {
        if (active) {
            progressBar.setIndeterminate(false);
            progressBar.setValue(maxStep);
            progress = maxStep;
            // This check always holds after the assignment above; the immediate finisher is used
            // instead of the delayed one.
            if (maxStep <= Math.round(progress)) {
                ProgressDialogFinisher finisher;
                finisher = new ProgressDialogFinisher(this);
                finisher.start();
            }
        }
    }

    public final void setProgressBarHeight(final int height) {
        if (progressBar != null && frame != null) {
            // The width of 400 matches the preferred width set in init; pack resizes the frame to
            // the new height.
            progressBar.setPreferredSize(new Dimension(400, height));
            frame.pack();
        }
    }

    public final void setIndeterminated(final boolean indeterminate) {
        // Without a progress text, string painting is switched off while the bar is indeterminate.
        // Switching back does not turn it on again; it only restores the maximum from maxStep.
        if (indeterminate) {
            progressBar.setIndeterminate(true);
            if (progressText == null) {
                progressBar.setStringPainted(false);
            } else {

                progressBar.setString(progressText);
            }
            frame.setTitle(headerLabel.getText() + ": " + progressBar.getString() + "... ");
        } else {
            progressBar.setIndeterminate(false);
            progressBar.setMaximum(maxStep);
        }
    }

    public final void setMessageHeaderString(final String contextMessage) {
        if (contextMessage == null) {
            return;
        }
        headerLabel.setText(contextMessage);
    }

    public final void setMessageDetailString(final String contextMessage) {
        if (contextMessage == null) {
            return;
        }
        detailLabel.setText(contextMessage);
    }

    /**
     * Returns the current progress text.
     *
     * @return The current progress text.
     *
     */
    public final String getProgressString() {
        return progressBar.getString();
    }

    /**
     * Sets the current progress text.
     *
     * @param progressString String to display
     *
     */
    public final void setProgressString(final String progressString) {
        if (progressString != null) {
            progressBar.setString(progressString);
        }
    }

    /**
     * Returns the current progress value reached.
     *
     * @return Current progress value.
     *
     */
    public final float getCurrentProgressValue() {
        // While the bar is indeterminate this reports 0, whatever progress holds.
        if (progressBar.isIndeterminate()) {
            return 0f;
        }

        return progress;
    }

    /**
     * Returns the current maximum step value.
     *
     * @return Current maximum step value.
     *
     */
    public final int getMaxStep() {
        return maxStep;
    }

    /**
     * Has the progress terminated?
     *
     * @return true if the progress is terminated.
     *
     */
    public final boolean hasTerminated() {
        if (!active) {
            return true;
        } else {
            return false;
        }
    }

    public final void setMaxStep(int newMaxStep) {
        // Only larger values are taken. Example: maxStep 10, progress 5, newMaxStep 20 gives
        // progress 5*20/10 = 10, bar maximum 20, maxStep round(20 + (10 - 5)) = 25, and a bar
        // value of 10. With progress 0 there is no rescaling, and maxStep becomes newMaxStep.
        if (newMaxStep <= maxStep) {
            return; // only increasing the maximum is allowed
        }

        float oldProgress = progress;

        if (progress != 0f) {
            progress = (progress * newMaxStep) / maxStep;
        }
        progressBar.setMaximum(newMaxStep);
        maxStep = Math.round(newMaxStep + (progress - oldProgress));
        progressBar.setValue(Math.round(progress));
    }

    public final void step() {
        // When the bar's maximum is below maxStep, as after the setMaxStep example, each step
        // raises it by one until the two match.
        if (progressBar.getMaximum() < maxStep) {
            progressBar.setMaximum(progressBar.getMaximum() + 1);
        }
        progress = progress + 1f;
        progressBar.setValue(Math.round(progress));
        checkFinishState();
        frame.repaint();
        // The frame has no decorations, so the title is kept only on the frame object; it holds
        // the header and the bar's current string.
        frame.setTitle(headerLabel.getText() + ": " + progressBar.getString() + "... ");
    }

    public final void step(int stepStride) {
        // The bar's maximum grows by one per call here as well, whatever the stride, while
        // progress grows by stepStride.
        if (progressBar.getMaximum() < maxStep) {
            progressBar.setMaximum(progressBar.getMaximum() + 1);
        }
        progress = progress + stepStride;
        progressBar.setValue(Math.round(progress));
        checkFinishState();
        frame.repaint();
        frame.setTitle(headerLabel.getText() + ": " + progressBar.getString() + "... ");
    }

    protected final void init() {
        frame = new JFrame();
        frame.setUndecorated(true);
        frame.setTitle(headerLabel.getText());
        progress = 0;
        // A height of 10 is the default; setProgressBarHeight can change it later.
        progressBar.setPreferredSize(new Dimension(400, 10));
        progressBar.setBorder(new BevelBorder(BevelBorder.LOWERED));
        progressBar.setMaximum(maxStep);
        progressBar.setValue(0);
        detailLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        final JPanel progressHeaderPanel = new JPanel();
        progressHeaderPanel.setLayout(new GridLayout(1, 2));
        progressHeaderPanel.add(headerLabel);
        progressHeaderPanel.add(detailLabel);

        final JPanel progressCenterPanel = new JPanel();
        progressCenterPanel.setLayout(new GridLayout(2, 1, 5, 5));
        progressCenterPanel.add(progressHeaderPanel);
        progressCenterPanel.add(progressBar);

        final JPanel progressPanel = new JPanel();
        progressPanel.setLayout(new BorderLayout());
        progressPanel.setBorder(new BevelBorder(BevelBorder.RAISED));

        // The blank labels on all four BorderLayout sides only add padding around the header row
        // and the bar.
        final JLabel north = new JLabel(" ");
        final JLabel south = new JLabel(" ");

        north.setPreferredSize(new Dimension(20, 5));
        south.setPreferredSize(new Dimension(20, 5));

        progressPanel.add(north, BorderLayout.NORTH);
        progressPanel.add(south, BorderLayout.SOUTH);
        progressPanel.add(new JLabel("  "), BorderLayout.EAST);
        progressPanel.add(new JLabel("  "), BorderLayout.WEST);

        progressPanel.add(progressCenterPanel, BorderLayout.CENTER);

        frame.getContentPane().add(progressPanel);
        frame.pack();
        // A null parent makes Swing center the frame on the screen.
        frame.setLocationRelativeTo(parentComponent);

        // The wait cursor is started here, during construction, before the frame is shown.
        CursorToolKit.startWaitCursor(parentComponent);

        ProgressDialogShower frameShower;
        frameShower = new ProgressDialogShower(this);
        // invokeLater runs the shower on the event dispatch thread at some later point, after the
        // constructor has returned.
        EventQueue.invokeLater(frameShower);

    }

    protected final void checkFinishState() {
        // Example: maxStep 10 and progress 9.6 round to 10, so finishing starts. Each call that
        // meets the condition creates and starts a new DelayedProgressDialogFinisher.
        if (maxStep <= Math.round(progress)) {
            DelayedProgressDialogFinisher finishNotifier;
            finishNotifier = new DelayedProgressDialogFinisher(this);
            finishNotifier.start();
        }
    }

    /**
     * Sets the progress reached as a percentage (0 to 100) of the maximum step value.
     *
     * @param percent Percentage reached.
     */
    final void setProgressBarPercent(final float percent) {
        // Example: percent 50 with maxStep 7 gives progress 3.5, and the bar shows 4. The finish
        // state is not checked here.
        progress = percent * maxStep / 100f;
        progressBar.setValue(Math.round(progress));
    }

    /**
     * Sets the value shown by the progress bar.
     *
     * @param value Value of the progress bar.
     */
    final void setProgressBarCurrentValue(final int value) {
        // Only the bar changes; progress stays as it was, so getCurrentProgressValue and the
        // finish check do not see this value.
        progressBar.setValue(value);
    }

    final void setIndeterminateProgressBar(final boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    public final void centerOnScreen() {
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        final Dimension frameSize = frame.getSize();
        // Uses the frame's current packed size, and each half uses integer division.
        frame.setLocation(screenSize.width / 2 - frameSize.width / 2, screenSize.height / 2 - frameSize.height / 2);
    }
}
