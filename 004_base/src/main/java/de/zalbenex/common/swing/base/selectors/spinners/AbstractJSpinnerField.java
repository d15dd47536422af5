package de.zalbenex.common.swing.base.selectors.spinners;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.FieldPosition;
import java.text.Format;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base of the spinner components: the formatted value in spinField, drawn by an ISpinRenderer with
 * the model's active field highlighted, and the arrow buttons of spinner to its right. The up/down
 * keys change the active field, left/right move between the fields in the order they appear in
 * the formatted text.
 */
public abstract class AbstractJSpinnerField extends JPanel implements ChangeListener {

	/**
	 * Shared with spinner; init registers this component as its change listener.
	 */
	protected SpinModel model;

	protected Format formatter;

	protected SpinField spinField;

	protected JSpinner spinner;

	private ISpinRenderer renderer;

	/**
	 * Runs after the spinner's key listener and consumes the arrow keys, so the text field's own
	 * caret keys do not clear the active field's highlight.
	 */
	private static final KeyAdapter arrowKeyConsumer = new KeyAdapter() {
		public void keyPressed(final KeyEvent e) {
			final int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN
					|| keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT) {
				e.consume();
			}
		}
	};

	/**
	 * Shows the value through the renderer's component.
	 */
	protected final class SpinField extends JPanel {

		private Object value;

		private Component rendererComponent;

		SpinField() {
			super(new BorderLayout());
		}

		public Object getValue() {
			return value;
		}

		public void setValue(final Object newValue) {
			this.value = newValue;

			// On null, the old renderer component stays in place and shows the previous value.
			if (newValue == null) {
				return;
			}

			// The renderer may return the same component on every call. It is swapped only when a
			// different one comes back, so each component holds the two key listeners exactly
			// once.
			final Component c = renderer.getSpinCellRendererComponent(
					AbstractJSpinnerField.this, newValue, isEnabled(), formatter,
					model.getActiveField());

			if (c != rendererComponent) {
				if (rendererComponent != null) {
					// The old component must stop forwarding keys once it leaves the panel.
					rendererComponent.removeKeyListener(spinner);
					rendererComponent.removeKeyListener(arrowKeyConsumer);
					remove(rendererComponent);
				}
				rendererComponent = c;
				// The spinner's listener is added before the consumer, so it handles the arrow
				// keys before they are consumed.
				rendererComponent.addKeyListener(spinner);
				rendererComponent.addKeyListener(arrowKeyConsumer);
				add(rendererComponent, BorderLayout.CENTER);
				revalidate();
			}
			rendererComponent.setEnabled(isEnabled());
			repaint();
		}
	}

	/**
	 * spinner and spinField stay null until a subclass calls init, so setEnabled and
	 * updateFieldOrder must not run before then.
	 */
	protected AbstractJSpinnerField() {
		super(new BorderLayout());
	}

	/**
	 * @param withButtons
	 *            whether the arrow buttons are shown beside the field
	 */
	protected void init(final SpinModel spinModel, final ISpinRenderer spinRenderer,
			final Format format, final boolean withButtons) {
		this.model = spinModel;
		this.renderer = spinRenderer;
		this.formatter = format;

		// The arrow buttons and this field share one model, so a change from either end reaches
		// both.
		this.spinner = new JSpinner(spinModel);
		this.spinField = new SpinField();

		add(spinField, BorderLayout.CENTER);
		if (withButtons) {
			add(spinner, BorderLayout.EAST);
		}

		spinModel.addChangeListener(this);
		// This must come after spinField is created, because it reads the value shown there.
		updateFieldOrder();
	}

	/**
	 * Puts the model's field ids that appear in the formatted value into the order of their
	 * position; fields missing from the text are left out. If the active field is left out, the
	 * first one becomes active.
	 */
	protected void updateFieldOrder() {
		// spinField must hold the current value before it is formatted below.
		refreshSpinView();

		final Object value = spinField.getValue();
		final int[] all = model.getAllFieldIDs();
		final int[] begin = new int[all.length];
		final int[] ids = new int[all.length];
		int count = 0;

		for (int i = 0; i < all.length; i++) {
			final FieldPosition fP = LocaleUtil.getFieldPosition(formatter, value, all[i]);

			// Fields the format does not print have an empty span and are skipped. For example,
			// begin indexes 6, 0 and 3 give ids in the order 0, 3, 6.
			if (fP.getBeginIndex() != fP.getEndIndex()) {
				// insertion sort by begin index
				int j = count;
				while (j > 0 && begin[j - 1] > fP.getBeginIndex()) {
					begin[j] = begin[j - 1];
					ids[j] = ids[j - 1];
					j--;
				}
				begin[j] = fP.getBeginIndex();
				ids[j] = all[i];
				count++;
			}
		}

		final int[] ordered = new int[count];
		System.arraycopy(ids, 0, ordered, 0, count);
		model.setFieldIDs(ordered);

		boolean activeShown = false;
		for (int i = 0; i < count; i++) {
			if (ordered[i] == model.getActiveField()) {
				activeShown = true;
			}
		}

		// If no field is printed, the active field is left unchanged.
		if (!activeShown && count > 0) {
			model.setActiveField(ordered[0]);
		}

		// Shows the new order and the highlight of an active field that may have changed.
		refreshSpinView();
	}

	/**
	 * Sets spinField's value from the model.
	 */
	protected abstract void refreshSpinView();

	/**
	 * The format for the given locale.
	 */
	protected abstract Format createFormat(Locale locale);

	/**
	 * Any change of the model is shown at once.
	 */
	public void stateChanged(final ChangeEvent e) {
		refreshSpinView();
	}

	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		spinner.setEnabled(enabled);
		spinField.setEnabled(enabled);
		refreshSpinView();
	}
}
