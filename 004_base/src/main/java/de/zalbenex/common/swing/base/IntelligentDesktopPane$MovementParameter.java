package de.zalbenex.common.swing.base;

import java.awt.Point;

/**
 * Movement of a component, containing the class of the component which
 * should be moved as well as the delta of the move.
 */
public class IntelligentDesktopPane$MovementParameter {
	/** target clazz for movement */
	private final Class targetClass;
	/** delta */
	private final Point delta;
	
	/**
	 * Construct the movement parameter
	 * @param targetClass the target clazz for the move
	 * @param delta the delta of the move
	 */
	public IntelligentDesktopPane$MovementParameter(Class targetClass, Point delta) {
		// The delta is stored as given, so a caller changing that Point changes every later
		// movement.
		this.targetClass = targetClass;
		this.delta = delta;
	}
	
	/**
	 * Get the particular target clazz
	 * @return the target clazz
	 */
	public Class getTargetClass() {
		return targetClass;
	}
	
	/**
	 * Get delta in x/y direction
	 * @return the delta
	 */
	public Point getDelta() {
		return delta;
	}
}
