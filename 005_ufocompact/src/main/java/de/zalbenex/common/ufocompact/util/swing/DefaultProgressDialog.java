package de.zalbenex.common.ufocompact.util.swing;

import de.zalbenex.common.swing.base.ZalbenexResourceBundle;
import de.zalbenex.common.ufocompact.application.ApplicationAdapter;

import java.awt.Color;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * A tree node which holds a progress panel as its user object. The panel has a
 * JLabel for the title, a progress-bar and a JLabel that shows some more
 * detailed text. Progress steps, maximum values and detail texts are passed on
 * to the parent node.
 * 
 * Root nodes are shown as JTrees within the MultiThreadProgress dialog; the
 * treeID of a root node identifies its JTree there.
 */

public final class DefaultProgressDialog extends DefaultMutableTreeNode
{
    static final ZalbenexResourceBundle bundle;
    static final Logger logger;

    static
    {
        logger = Logger.getLogger(DefaultProgressDialog.class);
        // The bundle name is built from the application language, so each language loads its own
        // progress texts.
        bundle = ZalbenexResourceBundle.createResourceBundle("resource.i18n.progressbardialog" + ApplicationAdapter.getInstance().getLanguage());
    }
    private final ProgressPanel panel;
    int treeID;

    /**
     * Default constructor
     */
    public DefaultProgressDialog()
    {
        super();
        panel = new ProgressPanel();
        // A fresh node starts with a maximum of 1 and no parent, so initialize only sets its own
        // bar here.
        this.initialize(bundle.getString("progress.unknown"), bundle.getString("progress.pending"), false, 1);
    }

    /**
     * We set the treeID here when adding a root-node to a tree. All other nodes
     * will be added to the list and only their root-items have this ID.
     * 
     * @param treeId
     */

    public final void setTreeID(int treeId)
    {
        // Only root nodes get an ID; FinishThread passes it in its Finalize event to find the
        // tree.
        this.treeID = treeId;
    }

    /**
     * Inits the progress-dialog with some parameters. You can set the title-
     * and detail-text, if the progress bar will be indeterminate or not
     * (depending on the task done) and the maximum value of the progress bar.
     */
    public final void initialize(String titleText, String detailText, boolean indeterminate, int maximum)
    {
        // Define some default values
        if (null == titleText)
        {
            // Two spaces keep the label from collapsing to zero height when no text is given.
            titleText = "  ";
        }
        if (null == detailText)
        {
            detailText = "  ";
        }
        this.panel.getTitleLabel().setText(titleText);
        this.panel.getDetailLabel().setText(detailText);
        // The maximum must be set before the reset below, so the delta is passed up to the parents
        // while the old value is still in place.
        propagateMaximum(maximum);
        this.panel.getProgressBar().setIndeterminate(indeterminate);
        this.setUserObject(this.panel);
        // Happens on reuse of the object
        if (this.panel.getProgressBar().getValue() > 0)
        {
            step(-this.panel.getProgressBar().getValue());
        }
    }

    public final void setIndeterminate(boolean indeterminate)
    {
        this.panel.getProgressBar().setIndeterminate(indeterminate);
        if (indeterminate)
            this.panel.getProgressBar().setString(bundle.getString("progress.pending"));
        else
            this.panel.getProgressBar().setString(null);
    }

    public final void setDetailedText(String text)
    {
        // Each parent shows the text prefixed with the titles of its children
        DefaultProgressDialog d = this;
        String nt = text;
        do
        {
            d.panel.getDetailLabel().setText(nt);
            if (d.getParent() == null)
            {
                break;
            }
            // Every parent is assumed to be a DefaultProgressDialog; any other parent node type
            // throws ClassCastException.
            DefaultProgressDialog p = (DefaultProgressDialog) d.getParent();
            nt = d.panel.getTitleLabel().getText() + " - " + nt;
            d = p;
        }
        while (true);
    }

    public final void setDescription(String description)
    {
        this.panel.getTitleLabel().setText(description);
    }

    public final String getDescription()
    {
        return this.panel.getTitleLabel().getText();
    }

    /**
     * Sets the maximum-value for determinate progress bars and passes the
     * difference on to the maximum of the parent nodes.
     * 
     * @param maximum
     */
    private void propagateMaximum(int maximum)
    {
        DefaultProgressDialog d = this;
        int localMax;
        // The loop stops as soon as a node already has the wanted maximum, so an unchanged maximum
        // costs nothing.
        while ((localMax = d.panel.getProgressBar().getMaximum()) != maximum)
        {
            d.panel.getProgressBar().setMaximum(maximum);
            if (d.getParent() == null)
            {
                break;
            }
            DefaultProgressDialog p = (DefaultProgressDialog) d.getParent();
            // Example: the child goes from 1 to 5 and the parent maximum is 3, so the parent
            // becomes 3 + 5 - 1 = 7.
            maximum = p.getMaximum() + maximum - localMax;
            d = p;
        }
    }

    /**
     * Gets the maximum-value of the progress bar
     */
    public final int getMaximum()
    {
        return this.panel.getProgressBar().getMaximum();
    }

    /**
     * Steps the progressbar by one
     */
    public final void step()
    {
        step(1);
    }

    /**
     * Steps the progressbar for more than one value
     */
    public final void step(int value)
    {
        if (this.panel == null || this.panel.getProgressBar() == null)
        {
            logger.error("DefaultProgressDialog.step(...): Unit node object or its progress is null!");
        }
        else
        {
            // A negative value steps backwards; this is how initialize resets a reused node. Port
            // threads step a shared parent at once, so the read and write happen under the lock.
            synchronized (MultiThreadProgress.lock) { this.panel.getProgressBar().setValue(this.panel.getProgressBar().getValue() + value); }
        }
        // Each step also reaches every ancestor, so the root value is always the sum of its
        // descendants' steps.
        if (this.getParent() != null)
        {
            ((DefaultProgressDialog) this.getParent()).step(value);
        }
        // This is called on every step, from whatever thread steps the bar.
        MultiThreadProgress.getInstance().repaint();
        this.checkFinishState();
    }

    /**
     * Sets the progress bar to its maximum and steps the parent accordingly.
     */
    public final void finish()
    {
        try
        {
            // Only the missing rest is passed to the parent, so a finished child is never counted
            // twice.
            int oldValue;
            int maximum;
            synchronized (MultiThreadProgress.lock)
            {
                oldValue = this.panel.getProgressBar().getValue();
                maximum = this.panel.getProgressBar().getMaximum();
                this.panel.getProgressBar().setValue(maximum);
            }
            if (this.getParent() != null)
            {
                ((DefaultProgressDialog) this.getParent()).step(maximum - oldValue);
            }
            this.checkFinishState();
        }
        catch (Exception e)
        {
            logger.error("DefaultProgressDialog.finish(): " + e.getMessage(), e);
        }
    }

    public final boolean isFinished()
    {
        if (this.panel.getProgressBar().getValue() >= this.panel.getProgressBar().getMaximum())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Starts a temporary thread which finalizes the tree of a finished root
     * node.
     */
    protected final void checkFinishState()
    {
        if (this.panel.getProgressBar().getValue() >= this.panel.getProgressBar().getMaximum())
        { // Finished
            // Only a finished root starts finalization; a finished child just waits for its
            // parent.
            if (this.getParent() == null)
            { // local-maximum?
                // checkFinishState runs on every step, so a root stepped past its maximum starts
                // one more finisher each time.
                FinishThread fT = new FinishThread(this);
                Thread finisher = new Thread(fT, "Progress Dialog Finish Thread (temporary)");
                finisher.start();
            }
        }
    }

    /**
     * Sets the background-color of the progress-dialog.
     */
    public final void setBackground(Color color)
    {
        this.panel.setBackground(color);
    }
}
