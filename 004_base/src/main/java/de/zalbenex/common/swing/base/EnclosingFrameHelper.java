package de.zalbenex.common.swing.base;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

// ==========================================================================

/**
 * Klasse dient zum Ermitteln des Eltern-Frames/Dialogs einer Swing-Komponente.
 * 
 */
public final class EnclosingFrameHelper
{
    private EnclosingFrameHelper()
    {
    }

    /**
     * Liefert den nächst liegenden übergeordneten Frame bzw. Dialog für eine Komponente.
     * 
     * @param container:
     *            Container, dessen übergeordneter Frame bzw. Dialog gesucht wird
     * @return umschließender Frame bzw. Dialog, oder null, wenn es keinen gibt
     */
    public static Window getEnclosingFrameOrDialog(final Container container)
    {
        Container currentParent = container;

        // A container with no Frame or Dialog ancestor yields null.
        while ((currentParent != null) && !((currentParent instanceof Frame) || (currentParent instanceof Dialog)))
        {
            currentParent = currentParent.getParent();
        }
        return (Window) currentParent;
    }
}
// ==========================================================================
