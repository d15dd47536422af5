package de.zalbenex.common.swing.base;

import java.awt.event.MouseAdapter;

/**
 * <p>
 * This class is used in conjunction with handling the blocking of mouse events. By installing this
 * <code>MouseListener</code> on a <code>Component</code> mouse events to the component are 'gobbled' and do not
 * reach the components below it.
 * </p>
 */
final class EmptyMouseAdapter extends MouseAdapter {}
