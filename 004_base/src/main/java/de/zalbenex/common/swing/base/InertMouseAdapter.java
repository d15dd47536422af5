package de.zalbenex.common.swing.base;

import java.awt.event.MouseAdapter;

/**
 * This inert mouse listener is used to block any mouse events to underlying components while a component
 * is displayed
 */
final class InertMouseAdapter extends MouseAdapter
{

}
