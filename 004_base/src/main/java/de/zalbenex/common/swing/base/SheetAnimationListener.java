package de.zalbenex.common.swing.base;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * <p>
 * This action listener is invoked by the animation to actually cause the next step of the slide effect.
 * </p>
 */
final class SheetAnimationListener implements ActionListener
{
	private AnimatedSheetableJFrame frame;


	/**
	 * Creates a new instance of <code>SheetAnimationListener</code> for the given frame.
	 * 
	 * @param frame
	 *      AnimatedSheetableJFrame: frame this animation is for
	 */
	SheetAnimationListener(AnimatedSheetableJFrame frame)
	{
		this.frame = frame;
	}


	/**
	 * Advances the slide animation by one step and finishes it after 500 ms.
	 * 
	 * @param e
	 *      ActionEvent: action that caused the trigger
	 */
	public final void actionPerformed(ActionEvent e)
	{
		if (this.frame.animating)
		{
			// Progress is the elapsed time divided by 500 ms, capped at 1. Example: 250 ms gives
			// 0.5, so an incoming sheet 200 high is drawn 100 high.
			double percent = Math.min(1.0, ((double)(System.currentTimeMillis() - this.frame.animationStartTime)) / 500);

			int newHeight = 0;

			if (this.frame.sheetState == SheetDirection.SHEET_INCOMING)
			{
				newHeight = (int)(percent * this.frame.currentSheet.getHeight());
			}
			else
			{
				newHeight = (int)((1 - percent) * this.frame.currentSheet.getHeight());
			}
			this.frame.sheetPanel.setHeight(newHeight);
			this.frame.sheetPanel.repaint();

			// Once progress reaches 1, an incoming sheet starts the cursor blink; an outgoing one
			// removes the blocking listeners and the disabled layer and re-enables the parent
			// frame.
			if (percent >= 1)
			{
				this.frame.stopAnimation();
				if (this.frame.sheetState == SheetDirection.SHEET_INCOMING)
				{
					this.frame.startCursorBlink();
				}
				else
				{
					this.frame.getGlassPane().removeMouseListener(AnimatedSheetableJFrame.blockingMouseListener);
					((JPanel)this.frame.getGlassPane()).removeAll();
					// The visibility listener must come off before setVisible(false), or it would
					// show the glass pane again at once.
					this.frame.getGlassPane().removeComponentListener(this.frame.glassPaneListener);
					this.frame.getGlassPane().setVisible(false);
					this.frame.removeDisabledLayer(false);
					this.frame.reenableParentFrame();
				}
			}
		}
	}
}
