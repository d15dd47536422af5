package de.zalbenex.common.ufocompact.util.swing;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * A very simple implementation to resize the dialog up and down
 */
final class RepackOnExpandListener implements TreeExpansionListener
{
    /**
     * Default constructor
     */
    RepackOnExpandListener()
    {
        super();
    }

    /**
     * Packing on both collapse and expand makes the dialog grow and shrink with the visible rows.
     */
    public final void treeCollapsed(TreeExpansionEvent event)
    {
        MultiThreadProgress.getInstance().pack();
    }

    public final void treeExpanded(TreeExpansionEvent event)
    {
        MultiThreadProgress.getInstance().pack();
    }
}
