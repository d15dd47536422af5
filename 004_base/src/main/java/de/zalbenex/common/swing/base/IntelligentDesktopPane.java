package de.zalbenex.common.swing.base;


import java.awt.Component;
import java.awt.Point;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import org.apache.log4j.Logger;

/**
 * A JDesktopPane with configurable start locations for internal frames.
 *
 */
@SuppressWarnings("serial")
public class IntelligentDesktopPane extends JDesktopPane {
	private final IntelligentDesktopManager desktopManager;
	
	private final static Logger logger = Logger.getLogger(IntelligentDesktopPane.class);
	
	/**
	 * Static, so one lock guards the movement lists of every pane instance.
	 */
	protected final static Object MOVEMENT_LOCK = new Object();
	/**
	 * movements and lastLocations are parallel lists: index i of lastLocations is the last
	 * placement for the class at index i of movements.
	 */
	protected final List movements;
	protected final List lastLocations;
	protected boolean movementEnabled;
	/**
	 * Constructs an intelligent JDesktop pane with no usage of an 
	 * intelligent desktop manager. It uses then the Default Swing
	 * desktop manager :-).
	 */
	public IntelligentDesktopPane() {
		this(false);
	}

	/**
	 * Constructs an intelligent JDesktop pane. If the intelligent
	 * functionality is used, an intelligent desktop manager is installed
	 * which is updated whenever the bounds of this pane change.
	 * @param newIntelligent whether the intelligent functionality
	 *        is used
	 */
	public IntelligentDesktopPane(boolean newIntelligent) {
		super();
		this.movements = new ArrayList();
		this.lastLocations = new ArrayList();
		this.movementEnabled = true;
		
		if (newIntelligent) {
			desktopManager = new IntelligentDesktopManager(this); 
			setDesktopManager(desktopManager);
		}
		else desktopManager = null;
	}

	/**
	 * @see javax.swing.JComponent#setBounds(int, int, int, int)
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		// The manager is only updated once the pane is shown and parented, so early layout calls
		// do not reach it.
		if ((desktopManager != null) && isVisible() && (getParent() != null))
			desktopManager.updateDesktopBounds();
	}

	/**
	 * Add new movement behaviour for a start location of
	 * JInternalFrames to a particular frame clazz
	 * @param clazz the desired clazz
	 * @param delta the delta movement
	 */
	public void addMovement(Class clazz, Point delta) {
		synchronized (MOVEMENT_LOCK) {
			IntelligentDesktopPane.MovementParameter parameter = new IntelligentDesktopPane.MovementParameter(clazz, delta);
			movements.add(parameter);
			// Starting at minus delta makes the first frame of the class land at (0, 0) after
			// delta is added.
			lastLocations.add(new Point(-delta.x, -delta.y));
		}
	}
	
	public Point removeMovement(Class clazz) {
		// Classes are matched by name, so the same class loaded twice is still treated as one
		// entry.
		final String clazzName = clazz.getName();
		synchronized (MOVEMENT_LOCK) {
			for (int i=0; i<movements.size(); i++) {
				IntelligentDesktopPane.MovementParameter movement = (IntelligentDesktopPane.MovementParameter)movements.get(i);
				if (movement.getTargetClass().getName().equals(clazzName)) {
					movements.remove(i);
					lastLocations.remove(i);
					// Only the first matching entry is removed; returns its delta, or null when no
					// entry matches.
					return movement.getDelta();
				}
			}
		}
		return null;
	}
	
	public void resetLastLocations() {
		synchronized (MOVEMENT_LOCK) {
			for (int i=0; i<movements.size(); i++) {
				IntelligentDesktopPane.MovementParameter movement = (IntelligentDesktopPane.MovementParameter)movements.get(i);
				Point delta = movement.getDelta();
				// Resets every class so its next frame opens again at (0, 0).
				lastLocations.set(i, new Point(-delta.x, -delta.y));
			}
		}
	}

	/**
	 * @see javax.swing.JDesktopPane#add(java.awt.Component)
	 */
	public Component add(Component component) {
		if (movementEnabled) {
			Point delta = null;
			Point lastLocation = null;
			int movementPosition = -1;
			
			synchronized (MOVEMENT_LOCK) {
				// The first registered class the component is an instance of wins, so register
				// subclasses before their superclasses.
				for (int i=0; (movementPosition < 0) && (i < movements.size()); i++) {
					IntelligentDesktopPane.MovementParameter movementParameter = (IntelligentDesktopPane.MovementParameter)movements.get(i);
					if (movementParameter.getTargetClass().isInstance(component)) {
						delta = movementParameter.getDelta();
						lastLocation = (Point)lastLocations.get(i);
						movementPosition = i;
					}
				}
				
				if ((lastLocation != null) && (delta != null)) {
					Point newLocation = new Point(lastLocation.x + delta.x, lastLocation.y + delta.y);  
					// A position that would run past the right or bottom edge restarts the cascade
					// at (0, 0).
					if ((newLocation.x + component.getWidth() > getWidth()) || (newLocation.y + component.getHeight() > getHeight())) // drop out desktop area
						newLocation = new Point(); 
					component.setLocation(newLocation);
					lastLocations.set(movementPosition, newLocation);
				}
			}
		}
		
		super.add(component);
		component.setVisible(true);

		// All frames are deselected before the new one is selected, so only the added frame ends
		// up selected.
		JInternalFrame[] frames = getAllFrames();
		for (int i = 0; i < frames.length;  ++i) {
	        JInternalFrame currentFrame = frames[i];
	    	try {
				if (currentFrame.isSelected())
					currentFrame.setSelected(false);
			}
			catch (PropertyVetoException e) {
				logger.warn("IntelligentDesktopPane.add(...): Removing the focus from the currently selected frame failed!");
			}
	    }
		
		if ((component instanceof JInternalFrame)) {
			try {
				((JInternalFrame)component).setSelected(true);
			}
			catch (PropertyVetoException e) {
				logger.warn("IntelligentDesktopPane.add(...): Setting an JInternalFrame to 'selected' failed!");
			}
		}
		
		validate();
		return component;
	}
	
	/**
	 * @see javax.swing.JDesktopPane#remove(java.awt.Component)
	 */
	public void remove(Component comp) {
		// Components not inside this pane are ignored instead of being removed.
		if (isAncestorOf(comp)) {
			// The selection is cleared first so the pane does not keep a removed frame as
			// selected.
			if (getSelectedFrame() == comp)
				setSelectedFrame(null);
			comp.setVisible(false);
			super.remove(comp);
			validate();
		}
	}

	/**
	 * @see javax.swing.JDesktopPane#getAllFrames()
	 */
	public JInternalFrame[] getAllFrames() {
		// The superclass call is retried until it succeeds, so this can loop as long as it keeps
		// throwing.
		boolean repeat;
		JInternalFrame result[] = null;
		do {
			repeat = false;
			try {
				result = super.getAllFrames();
			}
			catch (Exception e) {
				repeat = true;
				result = null;
			}
		} while (repeat == true);
		return result;
	}

	/**
	 * Enable or disable the movement for internal frames
	 * @param newEnabled flag enabled or disabled 
     */
	public void setMovementEnabled(boolean newEnabled) {
		movementEnabled = newEnabled;
	}


    /**
     * Movement of a component, containing the class of the component which
     * should be moved as well as the delta of the move.
     */
    public static class MovementParameter {
    	/** target clazz for movement */
    	private final Class targetClass;
    	/** delta */
    	private final Point delta;

    	/**
    	 * Construct the movement parameter
    	 * @param targetClass the target clazz for the move
    	 * @param delta the delta of the move
    	 */
    	public MovementParameter(Class targetClass, Point delta) {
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
}
