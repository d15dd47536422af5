/*
 * Empties the progress dialog completely: all tree components leave the panel, and each registered
 * tree is stripped of its editor, renderer and listeners, has its root node emptied and gets a
 * fresh empty model before the ID map is cleared. MultiThreadProgress.setVisible(false) schedules
 * it after hiding, and it runs under the same lock as the tasks that add, finalize or cancel
 * trees.
 */
package de.zalbenex.common.ufocompact.util.swing;

import java.util.Iterator;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import java.awt.event.MouseListener;

/**
 * This task will completely remove all running progress-dialogs.
 */
final class ClearProgressTask implements Runnable
{
    private MultiThreadProgress owner;

    /**
     * Default constructor
     */
    ClearProgressTask(MultiThreadProgress mtProgress)
    {
        this.owner = mtProgress;
    }

    /**
     * Removes all trees from the dialog and releases their resources
     */
    public final void run()
    {
        synchronized (MultiThreadProgress.lock)
        {
            // The map, not the panel, is walked below, so trees already taken out of the panel are
            // still cleaned up.
            owner.treeContainer.removeAll();
            for (Iterator i = owner.trees.values().iterator(); i.hasNext();)
            {
                JTree tree = (JTree) i.next();
                tree.setCellEditor(null);
                tree.setCellRenderer(null);
                MouseListener[] mL; /* remove Mouse */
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
                Object root;
                // Emptying the root drops its child nodes and the panel it holds as user object.
                if ((root = tree.getModel().getRoot()) instanceof DefaultProgressDialog)
                {
                    ((DefaultProgressDialog) root).removeAllChildren();
                    ((DefaultProgressDialog) root).setUserObject(null);
                }
                tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
            }
            // Cleared only after the loop, since clearing during iteration over values() would
            // break the iterator.
            owner.trees.clear();
        }
    }
}
