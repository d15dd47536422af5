/*
 * Read-only text field that shows a formatted value and, when the field is active, selects the
 * text span for the current field id.
 */
package de.zalbenex.common.swing.base.selectors.spinners;

import java.awt.Component;
import java.text.FieldPosition;
import java.text.Format;

import javax.swing.JTextField;

public class DefaultSpinRenderer extends JTextField implements ISpinRenderer {

	public DefaultSpinRenderer() {
		super();
		setOpaque(true);
		setEditable(false);
	}

	public Component getSpinCellRendererComponent(
			final AbstractJSpinnerField sdtf, final Object eachObject,
			final boolean isActive, final Format formatter,
			final int currentId) {

		final String patched = formatter.format(eachObject);

		setText(patched);

		FieldPosition fP = LocaleUtil.getFieldPosition(formatter, eachObject,
				currentId);

		// An empty span widens to the whole text; for an eight-character string the selection
		// becomes 0 to 8.
		if (fP.getBeginIndex() == fP.getEndIndex()) {
			fP.setBeginIndex(0);
			fP.setEndIndex(patched.length());
		}

		if (isActive) {
			select(fP.getBeginIndex(), fP.getEndIndex());
		} else {
			select(0, 0);
		}

		// The same component is reconfigured and returned on every call.
		return this;
	}
}
