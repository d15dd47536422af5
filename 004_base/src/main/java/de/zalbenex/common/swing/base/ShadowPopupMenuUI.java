package de.zalbenex.common.swing.base;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Popup;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * This class adds a ShadowBorder to a JPopupMenu.
 */
public class ShadowPopupMenuUI extends BasicPopupMenuUI {

    public static ComponentUI createUI(final JComponent c) {
        return new ShadowPopupMenuUI();
    }

    @Override
    public Popup getPopup(JPopupMenu popupMenu, int x, int y) {
        Popup popup = super.getPopup(popupMenu, x, y);
        // The shadow border is only applied when the popup's parent is a JPanel.
        if (popupMenu.getParent() instanceof JPanel) {
            JPanel parentPanel = (JPanel)popupMenu.getParent();
            parentPanel.setBorder(new ShadowBorder(2,2));
            // Non-opaque so the area under the shadow border shows what lies beneath.
            parentPanel.setOpaque(false);
        }
        return popup;
    }
}
