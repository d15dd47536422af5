package de.zalbenex.common.ufocompact.util.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders the progress panel which is stored as user object of each node.
 */
final class ProgressCellRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer
{
    /**
     * Default constructor
     */
    public ProgressCellRenderer()
    {
        super();
        // A null layout leaves the renderer's own label out of the way; each node's panel is
        // returned instead.
        this.setLayout(null);
    }

    @Override
    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        this.setEnabled(tree.isEnabled());
        JPanel panel = null;
        try
        {
            // A different user object fails here; like a node with no panel (null after
            // finishing) it gets the fallback below.
            panel = (JPanel) ((DefaultMutableTreeNode) value).getUserObject();
        }
        catch (Exception e)
        {
            MultiThreadProgress.logger.error("MultiThreadProgress.MyNodeRenderer.getTreeCellRendererComponent(...): " + "CATCHED EXCEPTION!", e);
        }
        if (panel == null)
        {
            // Just init the panel with the conventional text
            panel = new JPanel();
            panel.add(new JLabel(tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus)));
        }
        if (tree.isEnabled())
        {
            // The panel is shared with the node, so setting its colour here changes it for good.
            panel.setBackground(getBackgroundNonSelectionColor());
        }
        else
        {
            panel.setBackground(Color.LIGHT_GRAY);
        }
        panel.setFont(tree.getFont());
        return panel;
    }
}
