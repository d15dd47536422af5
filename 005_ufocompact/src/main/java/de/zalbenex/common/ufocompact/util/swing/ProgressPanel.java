/*
 * Builds the cell shown for one progress node: a title label, a fixed-size progress bar and a
 * detail label stacked in three GridBag rows. DefaultProgressDialog keeps one panel per node and
 * updates the three parts through the getters, while the overridden font and background setters
 * pass each value on to all three children, which ProgressCellRenderer calls on each render.
 */
package de.zalbenex.common.ufocompact.util.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EtchedBorder;

/**
 * 
 * This panel is stored as user object of the progress tree nodes.
 * It is the "sub-element" of the progress dialog.
 */
final class ProgressPanel extends JPanel
{
    private final JLabel titleLabel;
    private final JProgressBar progressBar;
    private final JLabel detailLabel;

    /**
     * Default constructor. Creates an instance of the progress panel
     */
    public ProgressPanel()
    {
        super(new GridBagLayout());
        // Placeholder text; DefaultProgressDialog's constructor replaces it at once through
        // initialize.
        this.titleLabel = new JLabel(DefaultProgressDialog.bundle.getString("progress.progress") + "...");
        this.progressBar = new JProgressBar();
        // A single space keeps the label one text line high before any detail is set.
        this.detailLabel = new JLabel(" ");
        this.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        this.setBackground(Color.WHITE);
        this.progressBar.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        this.progressBar.setStringPainted(false);
        this.progressBar.setBackground(Color.WHITE);
        this.progressBar.setPreferredSize(new Dimension(350, 10));
        this.progressBar.setSize(new Dimension(350, 10));
        // Preferred, current and minimum size are all 350 by 10, so GridBagLayout does not shrink
        // the bar below that.
        this.progressBar.setMinimumSize(new Dimension(350, 10));
        GridBagConstraints gridBagContraints = new GridBagConstraints();
        gridBagContraints.gridy = 0;
        gridBagContraints.anchor = GridBagConstraints.WEST;
        gridBagContraints.fill = GridBagConstraints.BOTH;
        gridBagContraints.insets = new Insets(2, 3, 1, 3);
        this.add(this.titleLabel, gridBagContraints);
        // The same constraints object is reused; add copies it, so only gridy and insets change
        // while anchor and fill carry over.
        gridBagContraints.gridy = 1;
        gridBagContraints.insets = new Insets(1, 3, 1, 4);
        this.add(this.progressBar, gridBagContraints);
        gridBagContraints.gridy = 2;
        gridBagContraints.insets = new Insets(1, 3, 2, 3);
        this.add(this.detailLabel, gridBagContraints);
        this.validate();
    }

    public final JLabel getTitleLabel()
    {
        return this.titleLabel;
    }

    public final JProgressBar getProgressBar()
    {
        return this.progressBar;

    }

    public final JLabel getDetailLabel()
    {
        return this.detailLabel;
    }

    @Override
    public final void setFont(Font f)
    {
        // This part enables the Multi-Threaded-Progress-Dialog to adept the
        // fontsize
        Component[] c = this.getComponents();
        // During JPanel construction the look and feel may call this before any child exists, and
        // the loop then runs zero times.
        for (int i = 0; i < this.getComponentCount(); i++)
        {
            c[i].setFont(f);
        }
        super.setFont(f);
    }

    /**
     * Passes the background-color on to all child components.
     */
    @Override
    public final void setBackground(Color c)
    {
        Component[] c_ = this.getComponents();
        for (int i = 0; i < this.getComponentCount(); i++)
        {
            c_[i].setBackground(c);
        }
        super.setBackground(c);
    }
}
