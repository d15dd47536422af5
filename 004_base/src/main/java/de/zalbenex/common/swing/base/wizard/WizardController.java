package de.zalbenex.common.swing.base.wizard;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Represents the wizard.<br>
 * This class is implemented as a singleton.
 */
public final class WizardController
{
    private static final Logger logger = Logger.getLogger( WizardController.class );

    /**
     * There is one shared instance for the whole JVM, so only one wizard can be set up at a time.
     */
    private final static WizardController INSTANCE = new WizardController();

    private WizardDialog dialog;
    /**
     * Pages accumulate across init() calls. dispose() must run before the next init(), or the
     * earlier pages are added to the dialog a second time.
     */
    private final List wizardPages = new ArrayList();

    /**
     * Disabled constructor.
     */
    private WizardController()
    {
        super();
    }

    /**
     * Returns the singleton instance.
     *
     * @return The singleton instance
     */
    public static WizardController getInstance()
    {
        return INSTANCE;
    }

    /**
     * Returns the dialog instance.
     * 
     * @return Dialog instance
     */
    public final Component getComponent()
    {
        return dialog;
    }

    /**
     * Initializes the instance.
     * 
     * @param frame parent frame
     * @param title title of the wizard
     * @param pages list of the wizard pages controller
     */
    public final void init( JFrame frame, String title, List pages )
    {
        // A null page list is logged and rethrown, and leaves the controller unchanged.
        if( pages == null )
        {
            final IllegalArgumentException iae = new IllegalArgumentException( "list of wizard pages may not be null" );
            logger.error( "WizardController.init(...): List of wizard pages may not be null!", iae );
            throw iae;
        }
        else
        {
            wizardPages.addAll( pages );
        }
        
        // Create wizard dialog
        dialog = new WizardDialog( frame, title );
        // Each page controller must already have run its own init(), because the dialog adds
        // getPanel() for every page and that is null until then.
        dialog.init( wizardPages );

        // Move dialog to center of main frame
        dialog.setLocationRelativeTo( frame );
    }

    /**
     * Initializes the instance.
     * 
     * @param frame parent frame
     * @param title title of the wizard
     * @param pages list of the wizard pages controller
     * @param resizeAllPages if true, delegates to the overload that sizes the dialog
     * @param dimension dimension
     */
    public final void init( JFrame frame, String title, List pages, boolean resizeAllPages, Dimension dimension )
    {
		// The resizing path uses the four-argument overload, which always sets the given dimension.
		if( resizeAllPages )
		{
			this.init( frame, title, pages, dimension );
			return;
		}
		
        if( pages == null )
        {
            final IllegalArgumentException iae = new IllegalArgumentException( "list of wizard pages may not be null" );
            logger.error( "WizardController.init(...): List of wizard pages may not be null!", iae );
            throw iae;
        }
        else
        {
            wizardPages.addAll( pages );
        }
        
        // Create wizard dialog
        dialog = new WizardDialog( frame, title );
        dialog.init( wizardPages );
        
        // A null dimension keeps the packed size from dialog.init().
        if( dimension != null )
        {
            dialog.setSize( dimension );
        }
        // Move dialog to center of main frame
        dialog.setLocationRelativeTo( frame );
    }

    /**
     * Initializes the instance.
     * 
     * @param frame parent frame
     * @param title title of the wizard
     * @param pages list of the wizard pages controller
     * @param dimension dimension
     */
    public final void init( JFrame frame, String title, List pages, Dimension dimension )
    {
        if( pages == null )
        {
            final IllegalArgumentException iae = new IllegalArgumentException( "list of wizard pages may not be null" );
            logger.error( "WizardController.init(...): List of wizard pages may not be null!", iae );
            throw iae;
        }
        else
        {
            wizardPages.addAll( pages );
        }
        
        // Create wizard dialog
        dialog = new WizardDialog( frame, title );
        dialog.init( wizardPages );
        
        // The dimension must not be null here; this overload has no null check, unlike the
        // resizeAllPages variant.
        dialog.setSize( dimension );
        // Move dialog to center of main frame
        dialog.setLocationRelativeTo( frame );
    }

    /**
     * Changes to next page.  
     */
    public final void displayNextPage()
    {
        dialog.displayNextPage();
    }

    /**
     * Changes to previous page.  
     */
    public final void displayPreviousPage()
    {
        dialog.displayPreviousPage();
    }
    
    /**
     * Displays the registered page with the passed name.
     * 
     * @param pageName the key to identify the page to display
     */
    public final void displayPage(String pageName) {
        dialog.displayPage(pageName);
    }
    
    /**
     * Shows and hides the dialog.
     * 
     * @param visible display dialog if true; hide otherwise
     */
    public final void setVisible( boolean visible )
    {
        dialog.setVisible( visible );
    }
    
    /**
     * Activates and deactivates the resizing capability of the dialog.
     * 
     * @param resizable dialog can be resized if this parameter is true; otherwise not
     */
    public final void setResizable( boolean resizable )
    {
        dialog.setResizable( resizable );
    }
    
    /**
     * Cleans up the dialog and all registered wizard pages.
     */
    public final void dispose()
    {
        // The dialog is disposed first, which empties the card panel, and then each page releases
        // its listeners and panel.
        if( dialog != null )
        {
            dialog.dispose();
            dialog = null;
        }

        for( Iterator i = wizardPages.iterator(); i.hasNext(); )
        {
            AbstractWizardPageController pageController = (AbstractWizardPageController)i.next();
            pageController.dispose();
        }

        wizardPages.clear();
    }
}
