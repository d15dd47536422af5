package de.zalbenex.common.swing.base.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Represents a wizard dialog.<br>
 * <br>
 * Is implemented as a JDialog and contains all pages added to the wizard.
 */
public class WizardDialog extends JDialog
{
    private final static Logger logger = Logger.getLogger( WizardDialog.class );

    private JPanel cardPanel;

    /**
     * Initializes a new wizard dialog instance.
     *  
     * @param frame parent owner frame
     * @param title title of the wizard dialog
     */
    public WizardDialog( JFrame frame, String title )
    {
        // The dialog is modal, so setVisible(true) blocks the caller until the dialog is hidden or
        // disposed.
        super( frame, title, true );
        this.setResizable( false );
    }

    /**
     * Initializes all pages.
     * 
     * @param pages pages in order they should be displayed within wizard
     */
    public void init( List pages )
    {
        if( pages == null )
        {
            final IllegalArgumentException iae = new IllegalArgumentException( "list of wizard pages may not be null" );
            logger.error( "WizardDialog.init(...): List of wizard pages may not be null!", iae );
            throw iae;
        }

        cardPanel = new JPanel( new CardLayout() );
        // The card order follows the list order, and this order is what next() and previous() step
        // through. Each page name is the card key used by displayPage().
        for( Iterator i = pages.iterator(); i.hasNext(); )
        {
            AbstractWizardPageController pageController = (AbstractWizardPageController)i.next();
            cardPanel.add( pageController.getPanel(), pageController.getPageName() );
        }

        this.getContentPane().setLayout( new BorderLayout() );
        this.getContentPane().add( cardPanel, BorderLayout.CENTER );
        // pack() sizes the dialog to its largest page.
        this.pack();
    }

    /**
     * Changes the content panel to the next page.
     */
    public void displayNextPage()
    {
        CardLayout layout = (CardLayout)( cardPanel.getLayout() );
        // CardLayout wraps around, so next() on the last page shows the first page again.
        layout.next( cardPanel );
    }

    /**
     * Changes the content panel to the previous page.
     */
    public void displayPreviousPage()
    {
        CardLayout layout = (CardLayout)( cardPanel.getLayout() );
        // previous() on the first page wraps around to the last page.
        layout.previous( cardPanel );
    }
    
    /**
     * Changes the content panel to the page with the passed page name.
     * 
     * @param pageName the page name
     */
    public void displayPage( String pageName ) {
        CardLayout layout = (CardLayout)( cardPanel.getLayout() );
        // An unknown page name leaves the current card unchanged.
        layout.show( cardPanel, pageName );
    }

    /**
     * Cleans up the instance.
     */
    @Override
    public void dispose()
    {
        // This assumes init() has run; otherwise cardPanel is null here.
        cardPanel.removeAll();
        cardPanel = null;
        this.getContentPane().removeAll();
        super.dispose();
    }
}
