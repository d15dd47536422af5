/*
 * Contract for the component that draws a spinner's formatted value, given the active field id.
 */
package de.zalbenex.common.swing.base.selectors.spinners;

import java.awt.Component;
import java.text.Format;

public interface ISpinRenderer {
	Component getSpinCellRendererComponent(AbstractJSpinnerField jsdtf,
			Object eachObject, boolean isSelected, Format formatter,
			int currentId);

}
