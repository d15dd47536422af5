package de.zalbenex.common.ufocompact.util.swing;

import de.zalbenex.common.java5.lang.AssertUtil;
import de.zalbenex.common.swing.base.CursorToolKit;
import de.zalbenex.common.swing.base.ICancellableWindow;
import de.zalbenex.common.swing.base.InvocationUtility;
import de.zalbenex.common.swing.base.ZalbenexResourceBundle;
import de.zalbenex.common.ufocompact.application.ApplicationAdapter;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * This class is our toolkit to make progress dialogs from unknown threads for
 * long-period operations. If you pass updates of that dialog with the
 * DefaultProgressDialog object you will be able to display nice progress
 * dialogs solely. Internally it uses swing trees to merge a large number of
 * threads into one single progress dialog.
 */
public final class MultiThreadProgress extends JDialog implements ICancellableWindow, ActionListener
{
    /**
     * Callback class to give caller the chance to canceling a job
     */
    public interface ICancelListener
    {
        /**
         * Called on its own thread, one thread per listener.
         */
        public void cancelCalled();
    }
    static final Logger logger = Logger.getLogger(MultiThreadProgress.class);
    static final Object lock = new Object();
    private static MultiThreadProgress instance;
    private static final ZalbenexResourceBundle bundle = ZalbenexResourceBundle.createResourceBundle("resource.i18n.progressbardialog" + ApplicationAdapter.getInstance().getLanguage());

    /**
     * Gets the only instance of this dialog in the current JVM instance.
     */
    public static MultiThreadProgress getInstance()
    {
        synchronized (lock)
        {
            if (instance == null)
            {
                instance = new MultiThreadProgress();
                instance.setResizable(false);
                // Closing is handled by WindowCloseListener, which tells the cancel listeners
                // instead of closing the window.
                instance.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                instance.setEnabled(true);

                instance.treeContainer = new JPanel();
                BoxLayout boxLayout = new BoxLayout(instance.treeContainer, BoxLayout.Y_AXIS);
                instance.treeContainer.setLayout(boxLayout);
                instance.treeContainer.setBorder(new BevelBorder(BevelBorder.LOWERED));
                instance.treeContainer.setBackground(Color.WHITE);

                JPanel container = new JPanel(new GridBagLayout());
                container.setBorder(new BevelBorder(BevelBorder.RAISED));
                container.setBackground(Color.WHITE);
                GridBagConstraints gridBagContraints = new GridBagConstraints();
                gridBagContraints.gridy = 0;
                gridBagContraints.anchor = GridBagConstraints.WEST;
                gridBagContraints.fill = GridBagConstraints.BOTH;
                gridBagContraints.insets = new Insets(1, 2, 2, 2);
                container.add(instance.treeContainer, gridBagContraints);

                instance.getContentPane().add(container);

                instance.addWindowListener(new WindowCloseListener(instance));
            }
            return instance;
        }
    }
    JPanel treeContainer;
    final Map trees = new HashMap();
    final Set cancelListeners = new HashSet(2);

    /**
     * Private constructor to prevent creation of more than one instance
     */
    private MultiThreadProgress()
    {
        super(ApplicationAdapter.getInstance().getFrame(), "Progress");
    }

    /**
     * 
     * This method adds a new "Progress-dialog"-Group to the pool of the
     * dialog. For every call it will create a new JTree-object which contains
     * only ONE root item (the wrapper-dialog) and as many childs
     * (progress-dialogs) as specified.
     * 
     * @param title The title-text of the wrapper-object
     * @param childCount The child-components (detail-progress-dialogs)
     * @return the treeID of the added node
     */
    public final int addProgressGroup(String title, int childCount)
    {
        // Must run on the event dispatch thread, because it changes Swing components.
        AssertUtil.assertTrue(EventQueue.isDispatchThread());
        synchronized (lock)
        {
            /* WRAPPER DIALOG */
            if (childCount == 0)
            {
                childCount = 1;
            }
            DefaultProgressDialog unitPanel = new DefaultProgressDialog();
            unitPanel.initialize(title, null, false, childCount);
            for (int i = 0; i < childCount; i++)
            {
                unitPanel.add(new DefaultProgressDialog());
            }
            JTree tree = new JTree(unitPanel);
            tree.setBorder(BorderFactory.createEmptyBorder(1, 1, 0, 0));
            tree.collapsePath(new TreePath(unitPanel));
            tree.setRowHeight(((JPanel) unitPanel.getUserObject()).getHeight());
            tree.setAlignmentX(Component.LEFT_ALIGNMENT);
            tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            tree.putClientProperty("JTree.lineStyle", "Vertical");
            tree.setCellRenderer(new ProgressCellRenderer());
            tree.addTreeExpansionListener(new RepackOnExpandListener());

            tree.setEditable(false);
            tree.setFocusable(true);
            tree.setEnabled(true);
            treeContainer.add(tree);

            // Starts from the tree's hash and counts up until it finds a free key, so IDs are
            // unique among live trees.
            int id = tree.hashCode();
            while (true)
            {
                if (!this.trees.containsKey(id))
                {
                    break;
                }
                id++;
            }
            trees.put(id, tree);
            unitPanel.setTreeID(id); // Store the tree

            return id;
        }
    }

    /**
     * Gets a child progress-dialog of a tree.
     * 
     * @param treeID
     * @param childPosition
     * @return the child at that position or null if there is no such tree
     */
    public final DefaultProgressDialog getProgressDialog(int treeID, int childPosition)
    {
        synchronized (lock)
        {
            JTree tree;
            // Keys are boxed Integers; an unknown ID gives null rather than an exception.
            if (null == (tree = (JTree) trees.get(treeID)))
            {
                return null;
            }
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            // A position outside the children range throws from the tree model.
            return (DefaultProgressDialog) model.getChild(model.getRoot(), childPosition);
        }
    }

    /**
     * Shows the dialog or hides it and removes all of its progress trees.
     */
    @Override
    public final void setVisible(boolean visible)
    {
        if (visible)
        {
            CursorToolKit.startWaitCursor(ApplicationAdapter.getInstance().getFrame().getRootPane());
            pack();
            if (!this.isShowing())
            {
                this.setLocationRelativeTo(ApplicationAdapter.getInstance().getFrame());
                super.setVisible(true);
            }
        }
        else
        {
            setEnabled(true);
            treeContainer.setEnabled(true);
            treeContainer.setBackground(Color.WHITE);
            // Remove all Cancel-Listeners here (single serving!)
            synchronized (cancelListeners)
            {
                cancelListeners.clear();
            }
            // When the dialog is already hidden, the trees are left in place.
            if (!this.isShowing())
            {
                return;
            }
            ApplicationAdapter.getInstance().getFrame().repaint();
            CursorToolKit.stopWaitCursor(ApplicationAdapter.getInstance().getFrame().getRootPane());
            super.setVisible(false); // Hide the dialog

            // Fire a remove of all elements in a new event
            ClearProgressTask cpTask = new ClearProgressTask(this);
            // The trees are cleared in a later event, after the hide has finished.
            InvocationUtility.invokeASAP(cpTask);
        }
    }

    /**
     * This function implements the callback of the action-performed switch
     */
    public final void actionPerformed(ActionEvent e)
    {
        // The Finalize event carries the tree ID as its event ID.
        if ("Finalize".equals(e.getActionCommand()))
        {
            // Dispatch the finalize-call to the SwingUtilities-queue
            FinalizeTask fTask = new FinalizeTask(this, e);
            InvocationUtility.invokeASAP(fTask);
        }
    }

    /**
     * Implements the ICancellableWindow Interface to finalize all progress
     * trees running under this dialog and hide it.
     */
    public final void cancelWindow()
    {
        CancelAllTask cTask = new CancelAllTask(this);
        InvocationUtility.invokeASAP(cTask);
    }

    /**
     * Adds a cancel listener which is removed again when the dialog is hidden.
     */
    public final void addSingleServingCancelListener(ICancelListener tc)
    {
        synchronized (cancelListeners)
        {
            this.cancelListeners.add(tc);
        }
    }

    /**
     * Removes a cancel listener.
     */
    public final void removeSingleServingCancelListener(ICancelListener tc)
    {
        synchronized (cancelListeners)
        {
            this.cancelListeners.remove(tc);
        }
    }

    /**
     * In specific cases the progress window must signal the user that he or she
     * has to wait.
     */
    public final void disableDialog()
    {
        // Greys out every tree and sets each root and its direct children to the wait text.
        AssertUtil.assertTrue(EventQueue.isDispatchThread());
        synchronized (lock)
        {
            this.setTitle(bundle.getString("progress.wait"));
            this.setEnabled(false);
            this.treeContainer.setEnabled(false);
            this.treeContainer.setBackground(Color.LIGHT_GRAY);
            for (Iterator i = this.trees.values().iterator(); i.hasNext();)
            {
                JTree tree = (JTree) i.next();
                tree.setEnabled(false);
                tree.setBackground(Color.LIGHT_GRAY);
                Object root;
                if ((root = tree.getModel().getRoot()) instanceof DefaultProgressDialog)
                {
                    ((DefaultProgressDialog) root).setDescription(bundle.getString("progress.wait"));
                    ((DefaultProgressDialog) root).setDetailedText(" ");
                    int childCount = ((DefaultProgressDialog) root).getChildCount();
                    for (int j = 0; j < childCount; j++)
                    {
                        Object child;
                        if ((child = ((DefaultProgressDialog) root).getChildAt(j)) instanceof DefaultProgressDialog)
                        {
                            ((DefaultProgressDialog) child).setDescription(bundle.getString("progress.wait"));
                            ((DefaultProgressDialog) child).setDetailedText(" ");
                        }
                    }
                }
                tree.repaint();
            }
            this.repaint(); // Repaint the dialog
        }
    }
}
