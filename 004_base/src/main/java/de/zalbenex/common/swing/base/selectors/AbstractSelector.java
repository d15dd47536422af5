/*
 * Combines a display component and a button at one edge into one Swing component that holds a
 * single value and fires a "value" property change when that value changes. Subclasses supply the
 * display component in createComponent, which the constructor calls after installing
 * SelectorLayoutManager. The button's action goes through ProxyAction, which hands the current
 * value to the inner action, runs it and writes its result back with setValue.
 */
package de.zalbenex.common.swing.base.selectors;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

public abstract class AbstractSelector extends JComponent {
	AbstractButton 	button;
	    
	JComponent displayComponent;
	private Object		value 				= null;	
	
	protected ProxyAction proxy;

	private boolean	displayComponentReadOnly 	= false;
	private boolean	buttonReadOnly 				= false;
	
	/**
	 * Raised while the display component pushes its own content into the value, so subclasses know
	 * not to write that content back into it.
	 */
	private boolean displayComponentArmed		= false;
	
	public AbstractSelector() {
		super();
		
		setLayout(new SelectorLayoutManager(this));
		
		// An override runs here, before the subclass's field initializers and constructor body.
		createComponent();		
	}

	protected void createComponent() {
		JButton defaultButton = new JButton();
		setButton(defaultButton);
	}
	
	public void setButtonAction(ISelectorAction action) {
		ProxyAction proxy = new ProxyAction(this, action);		
		setButtonAction(proxy);		
	}
	
	public final void setButtonAction(ProxyAction proxy) {
		button.setAction(proxy);
	}
	
	/**
	 * Needs a ProxyAction on the button, as installed by setButtonAction, and returns the action
	 * it wraps.
	 */
	public ISelectorAction getButtonAction() {		
		ProxyAction proxy = (ProxyAction) button.getAction();
		return proxy.getAction();
	}
		
	protected void setDisplayComponent(JComponent displayComponent) {
		this.displayComponent = displayComponent;
		
		add(this.displayComponent);
	}
	
	protected JComponent getDisplayComponent() {
		return displayComponent;
	}
	
	/**
	 * Null is ignored. On replacement the old button's proxy is detached and reinstalled on the
	 * new button, so the action survives the swap.
	 */
	public final void setButton(AbstractButton button) {
		if (button == null) return;
		
		if (this.button == null) {
			this.button = button;
	
			add(this.button);			
		}
		else {
			ProxyAction proxy = (ProxyAction) this.button.getAction();
			this.button.setAction(null);

			remove(this.button);			
			
			this.button = button;			
			
			add(this.button);
			
			setButtonAction(proxy);
		}
	}
	
	protected AbstractButton getButton() {
		return button;
	}

	public void setDisplayComponentReadOnly(boolean readOnly) {
		this.displayComponentReadOnly = readOnly;
		
		displayComponent.setEnabled(isEnabled() && !readOnly);
	}

	public boolean isDisplayComponentReadOnly() {
		return displayComponentReadOnly;
	}

	public void setButtonReadOnly(boolean readOnly) {
		this.buttonReadOnly = readOnly;
		
		button.setEnabled(isEnabled() && !readOnly);
	}

	public boolean isButtonReadOnly() {
		return buttonReadOnly;
	}
	
	/**
	 * Children marked read-only keep their state, so they stay disabled even when the selector is
	 * enabled.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		
		if (!isDisplayComponentReadOnly()) 
			displayComponent.setEnabled(enabled);
		
		if (!isButtonReadOnly())
			button.setEnabled(enabled);			
	}
	
	public Object getValue() {
		return this.value;
	}
	
	/**
	 * Reports only a real change, and every call while the stored value is null; e.g. with "a"
	 * stored, setValue("a") does nothing and setValue("b") fires "a" to "b".
	 */
	public void setValue(Object value) {
		if ((this.value == null) || (this.value.equals(value) == false)) {
			Object oldValue = this.value;
			this.value = value;
			
			firePropertyChange("value", oldValue, value);
		}
	}
	
	/**
	 * Width adds the display and button widths, and height is the display height; a 120x20 field
	 * and a 30x26 button give 150x20. The result is stored through super.setPreferredSize, so
	 * isPreferredSizeSet turns true and later calls return it unchanged.
	 */
	public Dimension getPreferredSize() {
		if (!isPreferredSizeSet()) {
			Dimension dimTF = new Dimension(0,0);
			Dimension dimB = new Dimension(0,0);
			
			if (getDisplayComponent() != null) {
				dimTF = getDisplayComponent().getPreferredSize();
			}
			if (getButton() != null) {
				dimB = getButton().getPreferredSize();
			}
			
			super.setPreferredSize(new Dimension(dimTF.width + dimB.width, dimTF.height));
		}
		
		return super.getPreferredSize();	
	}
	
	/**
	 * Without an explicit minimum size the selector never shrinks below its preferred size.
	 */
	public Dimension getMinimumSize() {
		if(isMinimumSizeSet())
			return super.getMinimumSize();
		else 
		return getPreferredSize();
	}
	
	public static class ProxyAction implements ISelectorAction {
		private ISelectorAction action;
		private AbstractSelector selector;

		public ProxyAction(AbstractSelector selector, Action action) {
			this.selector = selector;
			this.action = (ISelectorAction) action;
		}

		/**
		 * The action sees the current value and may change its own copy, and setValue then fires
		 * only if that copy differs.
		 */
		public void actionPerformed(ActionEvent e) {
			action.setSelectorValue(selector.getValue());
			
			action.actionPerformed(e);
			
			selector.setValue(action.getSelectorValue());
		}

		public void addPropertyChangeListener(PropertyChangeListener listener) {
			action.addPropertyChangeListener(listener);
		}

		public Object getValue(String key) {
			return action.getValue(key);
		}

		public boolean isEnabled() {
			return action.isEnabled();
		}

		public void putValue(String key, Object newValue) {
			action.putValue(key, newValue);
		}

		public void removePropertyChangeListener(PropertyChangeListener listener) {
			action.removePropertyChangeListener(listener);
		}

		public void setEnabled(boolean b) {
			action.setEnabled(b);			
		}

		public void setSelectorValue(Object value) {
			
		}

		public Object getSelectorValue() {
			return null;
		}

		public void setAction(ISelectorAction action) {
			this.action = action;
		}

		public ISelectorAction getAction() {
			return action;
		}
	}

	public static class SelectorLayoutManager implements LayoutManager {
		private AbstractSelector selector; 
		
		public SelectorLayoutManager(AbstractSelector selector) {
			super();
			this.selector = selector;
		}

		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		public Dimension preferredLayoutSize(Container parent) {
	        return parent.getPreferredSize();		
		}	

		public Dimension minimumLayoutSize(Container parent) {
	        return parent.getMinimumSize();		
		}

		/**
		 * Example: width 200, height 24 and insets of 2 all round give, left-to-right, a 20x20
		 * button at x 178, y 2, and a display component at x 2 that is 176 wide and 20 high. The
		 * button is placed first because rectangleForCurrentValue reads its new width.
		 */
		public void layoutContainer(Container parent) {
			int width 	= ((AbstractSelector) parent).getWidth();
			int height 	= ((AbstractSelector) parent).getHeight();
			
			Insets insets = selector.getInsets();
			
			int qsw = height - (insets.top + insets.bottom);
			
			if (selector.button != null) {
				if (selector.getComponentOrientation().isLeftToRight())
					selector.button.setBounds(width - (insets.right + qsw), insets.top, qsw, qsw);
				else
					selector.button.setBounds(insets.left, insets.top, qsw, qsw);
			}
			
			if (selector.displayComponent != null) {
				Rectangle bounds = rectangleForCurrentValue(((AbstractSelector) parent));
				
				selector.displayComponent.setBounds(bounds);
			}
		}
		
		/**
		 * Reserves the button's width, or the inner height when there is no button; right-to-left
		 * shifts the display component past the button.
		 */
		protected Rectangle rectangleForCurrentValue(AbstractSelector selector) {
			int width 	= selector.getWidth();
	        int height 	= selector.getHeight();
	        
	        Insets insets = this.selector.getInsets();
	        
        	int offs = height - (insets.top + insets.bottom);

	        if (this.selector.button != null)
	        	offs = this.selector.button.getWidth();        
     		
     		if (this.selector.getComponentOrientation().isLeftToRight()) {
     			return new Rectangle(insets.left, insets.top, width - (insets.left + insets.right + offs), height - (insets.top + insets.bottom));
 			}
 			else {
 				return new Rectangle(insets.left + offs, insets.top, width - (insets.left + insets.right + offs), height - (insets.top + insets.bottom));
 			}
		}
	} 

	protected boolean isDisplayComponentArmed() {
		return displayComponentArmed;
	}
	
	protected void setDisplayComponentArmed(boolean displayComponentArmed) {
		this.displayComponentArmed = displayComponentArmed;
	}
}
