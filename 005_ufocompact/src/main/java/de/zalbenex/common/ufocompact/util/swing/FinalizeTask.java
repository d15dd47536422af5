/*
 * Takes one finished progress tree out of the dialog: the event ID is the key under which
 * addProgressGroup stored the tree, and FinishThread or CancelAllTask send it through
 * actionPerformed. A found tree is dropped from the map and the panel, cleaned as in
 * ClearProgressTask, and the dialog is repacked; when no component is left the dialog is hidden.
 * All of this runs under the shared lock.
 */
package de.zalbenex.common.ufocompact.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Removes a finished progress tree from the dialog
 */
final class FinalizeTask implements Runnable
{
    private ActionEvent e;
    private MultiThreadProgress owner;

    /**
     * Default constructor
     */
    FinalizeTask(MultiThreadProgress owner, ActionEvent e)
    {
        this.owner = owner;
        this.e = e;
    }

    /**
     * Starts the finalisation
     */
    public final void run()
    {
        synchronized (MultiThreadProgress.lock)
        {
            JTree tree;
            // Integer.valueOf matches the boxed int keys put in by addProgressGroup. No entry
            // means the tree is already gone, for example after CancelAllTask cleared the map, so
            // only hiding and repacking remain.
            if (null == (tree = (JTree) owner.trees.get(Integer.valueOf(e.getID()))))
            {
                // Happens if last progress-dialog is removed
                if (owner.treeContainer.getComponentCount() == 0)
                {
                    owner.setVisible(false);
                }
                // Shrink the dialog to his minimal-size
                owner.pack();
                // Cancel: No sense to continue
                return;
            }
            DefaultProgressDialog root = (DefaultProgressDialog) tree.getModel().getRoot();
            boolean remove = false;
            if (root.getParent() == null)
            {
                owner.trees.remove(Integer.valueOf(e.getID()));
                remove = true;
            }
            if (remove == true)
            {
                // Remove the tree-component!
                owner.treeContainer.remove(tree); // Make room for the next
                // component
                if (owner.treeContainer.getComponentCount() == 0)
                {
                    owner.setVisible(false);
                }
                // and: disable some resources here!
                tree.setCellEditor(null);
                tree.setCellRenderer(null);
                MouseListener[] mL; // remove Mouse
                if (null != (mL = tree.getMouseListeners()))
                {
                    for (int j = 0; j < mL.length; j++)
                    {
                        tree.removeMouseListener(mL[j]);
                    }
                }
                TreeExpansionListener[] tEL;
                if (null != (tEL = tree.getTreeExpansionListeners()))
                {
                    for (int j = 0; j < tEL.length; j++)
                    {
                        tree.removeTreeExpansionListener(tEL[j]);
                    }
                }
                TreeSelectionListener[] tSL;
                if (null != (tSL = tree.getTreeSelectionListeners()))
                {
                    for (int j = 0; j < tSL.length; j++)
                    {
                        tree.removeTreeSelectionListener(tSL[j]);
                    }
                }
                Object root_;
                if ((root_ = tree.getModel().getRoot()) instanceof DefaultProgressDialog)
                {
                    ((DefaultProgressDialog) root_).removeAllChildren();
                    ((DefaultProgressDialog) root_).setUserObject(null);
                }
                // A fresh one-node model means the tree no longer references the progress nodes.
                tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
                // With two trees shown and one finished, the panel goes from two components to
                // one, the dialog stays visible and pack shrinks it to the remaining tree.
                owner.pack();
            }
        }
    }
}
