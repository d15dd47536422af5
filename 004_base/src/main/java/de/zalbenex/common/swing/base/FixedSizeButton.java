/*
 * A button that, while fixed mode is on, pins its current, minimum, maximum and preferred size to
 * one Dimension and drops every attempt to change them, so layout managers cannot stretch it when
 * a window is resized. Size writes go through super because the overridden setters discard them
 * whenever fixedMode is true. In fixed mode, setBounds keeps the requested position but
 * substitutes the fixed width and height. Turning fixed mode off resets the minimum, maximum and
 * preferred sizes to null and leaves the current size unchanged.
 */
package de.zalbenex.common.swing.base;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;

/**
 * Klasse stellt eine Basisklasse für Buttons bereit, deren Größe nicht verändert werden kann. Damit wird verhindert,
 * dass bei der Veränderung der Fenstergröße der Button vergrößert werden kann.
 *
 */
public class FixedSizeButton extends JButton
{
    private final Dimension fixedSize;

    private boolean fixedMode;

    public FixedSizeButton(Dimension fixedSize)
    {
        super();
        this.fixedSize = fixedSize;
        // fixedMode is already true at this point, so the calls below must go to super; the
        // overrides would silently ignore them.
        this.fixedMode = true;

        // Größe-Einstellungen der Superklasse "nachträglich" setzen, damit keine Größe-Veränderung mehr möglich ist
        super.setSize(fixedSize);
        super.setMinimumSize(fixedSize);
        super.setMaximumSize(fixedSize);
        super.setPreferredSize(fixedSize);
    }

    public FixedSizeButton(Dimension fixedSize, boolean fixedMode)
    {
        super();
        this.fixedSize = fixedSize;
        this.fixedMode = fixedMode;

        if (this.fixedMode)
        {
            // Größe-Einstellungen der Superklasse "nachträglich" setzen, damit keine Größe-Veränderung mehr möglich ist
            super.setSize(fixedSize);
            super.setMinimumSize(fixedSize);
            super.setMaximumSize(fixedSize);
            super.setPreferredSize(fixedSize);
        }
    }

    public void setFixedMode(boolean fixedMode)
    {
        this.fixedMode = fixedMode;

        if (this.fixedMode)
        {
            // Größe-Einstellungen der Superklasse "nachträglich" setzen, damit keine Größe-Veränderung mehr möglich ist
            super.setSize(fixedSize);
            super.setMinimumSize(fixedSize);
            super.setMaximumSize(fixedSize);
            super.setPreferredSize(fixedSize);
        }
        else
        {
            // Passing null to these setters makes the component fall back to the sizes its UI
            // computes.
            super.setMinimumSize(null);
            super.setMaximumSize(null);
            super.setPreferredSize(null);
        }
    }

    public boolean isFixedMode()
    {
        return this.fixedMode;
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        if (this.fixedMode)
        {
            // Example: with a fixed size of 80x25, a layout request setBounds(10, 5, 300, 40)
            // results in bounds (10, 5, 80, 25).
            super.setBounds(x, y, fixedSize.width, fixedSize.height);
            return;
        }
        super.setBounds(x, y, width, height);
    }

    @Override
    public void setBounds(Rectangle r)
    {
        if (this.fixedMode)
        {
            super.setBounds(new Rectangle(r.x, r.y, fixedSize.width, fixedSize.height));
            return;
        }
        super.setBounds(r);
    }

    @Override
    public void setMaximumSize(Dimension maximumSize)
    {
        // In fixed mode the call is dropped without an exception, so callers cannot tell that
        // their value was ignored; the same holds for the setters below.
        if (!fixedMode)
        {
            super.setMaximumSize(maximumSize);
        }
    }

    @Override
    public void setMinimumSize(Dimension minimumSize)
    {
        if (!fixedMode)
        {
            super.setMinimumSize(minimumSize);
        }
    }

    @Override
    public void setPreferredSize(Dimension preferredSize)
    {
        if (!fixedMode)
        {
            super.setPreferredSize(preferredSize);
        }
    }

    @Override
    public void setSize(Dimension d)
    {
        if (!fixedMode)
        {
            super.setSize(d);
        }
    }

    @Override
    public void setSize(int width, int height)
    {
        if (!fixedMode)
        {
            super.setSize(width, height);
        }
    }
}
