/*
 * Panel of two arrow buttons that steps the active field of a SpinModel up or down. Pressing an
 * arrow steps once immediately; a Swing timer then repeats the step after 300 ms and every 60 ms
 * until release. The up and down keys also step, and the left and right keys move the active
 * field. Each step fetches the range from the model, changes its value and hands it back with
 * setRange, which lets a model such as DateTimeSpinModel apply the value.
 */
package de.zalbenex.common.swing.base.selectors.spinners;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.plaf.basic.BasicArrowButton;

public class JSpinner extends JPanel implements KeyListener, SwingConstants {
	public static class ScrollButtonListener extends MouseAdapter {

		private JSpinner spinner;

		public ScrollButtonListener(final JSpinner spin) {
			this.spinner = spin;
		}

		public void mousePressed(final MouseEvent e) {
			// Disabled arrows ignore presses, so a disabled spinner does not start stepping.
			if (!e.getComponent().isEnabled()) {
				return;
			}

			if (e.getSource() == spinner.north) {
				spinner.increment();
				spinner.scrollListener.setDirection(1);
			} else if (e.getSource() == spinner.south) {
				spinner.decrement();
				spinner.scrollListener.setDirection(-1);
			}
			// Restarting the timer makes the 300 ms initial delay apply to each new press.
			spinner.scrollTimer.stop();
			spinner.scrollTimer.start();
		}

		public void mouseReleased(final MouseEvent e) {
			spinner.scrollTimer.stop();
		}
	}

	public static class ScrollListener implements ActionListener {

		private JSpinner spinner;

		private int direction;

		public ScrollListener(final JSpinner spin) {
			this.spinner = spin;
			direction = 0;
		}

		public void setDirection(final int dir) {
			direction = dir;
		}

		public void actionPerformed(final ActionEvent ai) {
			// Any direction other than 1, including the initial 0, decrements.
			if (direction == 1) {
				spinner.increment();
			} else {
				spinner.decrement();
			}
		}
	}

	protected ScrollButtonListener scrollButtonListener;

	protected SpinModel model;

	protected List listeners;

	protected BasicArrowButton north;

	protected BasicArrowButton south;

	protected ScrollListener scrollListener;

	final Timer scrollTimer;

	public JSpinner(final SpinModel m) {
		super();
		listeners = new ArrayList();
		scrollButtonListener = new ScrollButtonListener(this);
		scrollListener = new ScrollListener(this);
		scrollTimer = new Timer(60, scrollListener);
		scrollTimer.setInitialDelay(300);

		this.model = m;

		setLayout(new GridLayout(2, 1));
		setPreferredSize(new Dimension(16, 16));

		north = new BasicArrowButton(NORTH);
		north.addMouseListener(scrollButtonListener);
		add(north);

		south = new BasicArrowButton(SOUTH);
		south.addMouseListener(scrollButtonListener);
		add(south);

	}

	public void keyPressed(final KeyEvent e) {
		final int keyCode = e.getKeyCode();

		if (keyCode == KeyEvent.VK_UP) {
			increment();
		}

		if (keyCode == KeyEvent.VK_DOWN) {
			decrement();
		}

		if (keyCode == KeyEvent.VK_LEFT) {
			model.setPrevField();
		}

		if (keyCode == KeyEvent.VK_RIGHT) {
			model.setNextField();
		}
	}

	protected void increment() {
		final int currentField = model.getActiveField();
		final SpinRangeModel r = model.getRange(currentField);

		// Marks the range as adjusting for the whole update; the flag is cleared after setRange.
		r.setValueIsAdjusting(true);

		double val = r.getValue() + r.getExtent();

		// A value past the maximum wraps to the minimum or is clamped. With min 0, max 59, value
		// 59 and extent 1, the sum 60 becomes 0 with wrap or 59 without.
		if (val > r.getMaximum()) {
			if (r.getWrap()) {
				val = r.getMinimum();
			} else {
				val = r.getMaximum();
			}
		}

		r.setValue(val);

		model.setRange(currentField, r);
		r.setValueIsAdjusting(false);
	}

	public void decrement() {
		final int currentField = model.getActiveField();
		final SpinRangeModel r = model.getRange(currentField);

		r.setValueIsAdjusting(true);

		double val = r.getValue() - r.getExtent();

		// Mirrors increment: a value below the minimum jumps to the maximum with wrap and is
		// otherwise clamped to the minimum.
		if (val < r.getMinimum()) {
			if (r.getWrap()) {
				val = r.getMaximum();
			} else {
				val = r.getMinimum();
			}
		}

		r.setValue(val);

		model.setRange(currentField, r);
		r.setValueIsAdjusting(false);
	}

	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		// The arrows are enabled separately because the press handler checks the arrow, not this
		// panel.
		north.setEnabled(enabled);
		south.setEnabled(enabled);
	}

	public void keyReleased(final KeyEvent e) {
	}

	public void keyTyped(final KeyEvent e) {
	}
}
