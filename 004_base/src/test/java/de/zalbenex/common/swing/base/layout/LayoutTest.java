/*
 * Checks two layout helpers on components with fixed preferred sizes, without showing a window.
 * The dock layout places components by side and wraps north components into rows. The grid bag
 * helpers set constraints, either through a static adder bound to one container or through a
 * chained constraint builder. The expected rectangles are worked out from a 100x200 panel with a
 * 7-pixel empty border.
 */
package de.zalbenex.common.swing.base.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

import de.zalbenex.common.swing.base.gridbag.AGBA;
import de.zalbenex.common.swing.base.gridbag.GridBagAdder;

/**
 * The dock layout and the grid bag helpers.
 */
public class LayoutTest {

	@Test
	public void dockLayoutPlacesAndWrapsTheSidesInsideTheInsets() {
		final JPanel panel = new JPanel(new AKDockLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		final Component north1 = box(50, 20);
		final Component north2 = box(60, 20);
		final Component south = box(30, 10);
		final Component west = box(15, 30);
		final Component east = box(12, 30);
		final Component center = box(5, 5);
		panel.add(north1, BorderLayout.NORTH);
		panel.add(north2, BorderLayout.NORTH);
		panel.add(south, BorderLayout.SOUTH);
		panel.add(west, BorderLayout.WEST);
		panel.add(east, BorderLayout.EAST);
		panel.add(center, BorderLayout.CENTER);
		// The inner area is 86x186, from 7,7 to 93,193.
		panel.setSize(100, 200);
		panel.doLayout();

		assertEquals(new Rectangle(7, 7, 50, 20), north1.getBounds());
		// 50 + 60 exceed the inner width of 86, so the second one wraps into a second row
		assertEquals(new Rectangle(7, 27, 60, 20), north2.getBounds());
		// South sits at the bottom inside the border: 200 - 7 - 10 = 183.
		assertEquals(new Rectangle(7, 183, 30, 10), south.getBounds());
		// West starts below the two north rows, at 7 + 20 + 20 = 47.
		assertEquals(new Rectangle(7, 47, 15, 30), west.getBounds());
		// East is right-aligned: 100 - 7 - 12 = 81.
		assertEquals(new Rectangle(81, 47, 12, 30), east.getBounds());
		// Center fills what is left. x runs from 7 + 15 = 22 to 81, a width of 59, and y runs from
		// 47 to 183, a height of 136.
		assertEquals(new Rectangle(22, 47, 59, 136), center.getBounds());

		panel.remove(north2);
		panel.doLayout();
		// Without the second north row the center starts 20 higher, at 27, and gains 20 in height,
		// 156.
		assertEquals(new Rectangle(22, 27, 59, 156), center.getBounds());
	}

	@Test
	public void gridBagHelpersSetTheConstraints() {
		final JPanel panel = new JPanel(new GridBagLayout());
		final GridBagLayout layout = (GridBagLayout) panel.getLayout();
		final JLabel first = new JLabel("1");
		final JLabel second = new JLabel("2");
		// The adder keeps the container as static state, so it must be set before any add.
		GridBagAdder.setComponent(panel);
		// The arguments are gridx, gridy, gridwidth, gridheight, weightx, weighty, fill, anchor,
		// insets, ipadx and ipady, as the assertions below bear out.
		GridBagAdder.add(first, 1, 2, 3, 1, 0.5, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, new Insets(1, 2, 3, 4), 5, 6);
		// null insets keep those of the call before
		GridBagAdder.add(second, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST, null, 0, 0);
		final GridBagConstraints c1 = layout.getConstraints(first);
		assertEquals(1, c1.gridx);
		assertEquals(2, c1.gridy);
		assertEquals(3, c1.gridwidth);
		assertEquals(0.5, c1.weightx, 0);
		assertEquals(GridBagConstraints.WEST, c1.anchor);
		assertEquals(6, c1.ipady);
		assertEquals(new Insets(1, 2, 3, 4), layout.getConstraints(second).insets);
		assertEquals(GridBagConstraints.EAST, layout.getConstraints(second).anchor);

		final JLabel third = new JLabel("3");
		// The builder starts at grid position 4,5. setSpan gives a width of 2 and a height of 3,
		// and the single insets value applies to all four sides.
		panel.add(third, new AGBA(4, 5).setSpan(2, 3).setInsets(9).setWeight(1, 2).setFill(GridBagConstraints.BOTH)
				.setAnchor(GridBagConstraints.NORTH).setIpad(7, 8));
		final GridBagConstraints c3 = layout.getConstraints(third);
		assertEquals(4, c3.gridx);
		assertEquals(3, c3.gridheight);
		assertEquals(new Insets(9, 9, 9, 9), c3.insets);
		assertEquals(2.0, c3.weighty, 0);
		assertEquals(GridBagConstraints.BOTH, c3.fill);
		assertEquals(7, c3.ipadx);

		// the weights go into an invisible first row of an empty container only
		final JPanel weighted = new JPanel(new GridBagLayout());
		// Two weights give two helper components in the empty container. The last spans to the end
		// of its row with weight 3.
		GridBagAdder.setGridBagWeights(weighted, 1, 3);
		assertEquals(2, weighted.getComponentCount());
		final GridBagConstraints last = ((GridBagLayout) weighted.getLayout()).getConstraints(weighted.getComponent(1));
		assertEquals(3.0, last.weightx, 0);
		assertEquals(GridBagConstraints.REMAINDER, last.gridwidth);
		try {
			// The container is no longer empty, so a second call is rejected.
			GridBagAdder.setGridBagWeights(weighted, 1);
			fail();
		} catch (IllegalArgumentException expected) {
			// expected
		}
	}

	/**
	 * A plain panel with a fixed preferred size, so the layouts place known sizes.
	 */
	private static Component box(final int w, final int h) {
		final JPanel box = new JPanel();
		box.setPreferredSize(new Dimension(w, h));
		return box;
	}
}
