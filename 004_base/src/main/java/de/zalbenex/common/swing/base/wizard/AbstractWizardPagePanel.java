package de.zalbenex.common.swing.base.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * View class for a wizard page.
 */
public abstract class AbstractWizardPagePanel extends JPanel
{   
    protected static final Logger LOGGER = Logger.getLogger( AbstractWizardPagePanel.class );

    /** Already chosen locale */
    protected static Locale locale;

    /** Panel containing main components */
    protected JPanel mainPanel;

    /** Panel containing buttons */
    private JPanel buttonPanel;
      
    /** Backward button */
    protected JButton backButton;
    
    /** Forward button */
    protected JButton nextButton;
    
    /* Exit button */ 
    protected JButton cancelButton;
    
    /** Image to the side of the main panel */
    private final Icon sideIcon;
    
    /** Flag which determines if the next becomes finish button */
    protected final boolean useFinish;
    
    /**
     * Initializes a new wizard page panel instance.
     */
    public AbstractWizardPagePanel(Icon sideIcon, boolean useFinish)
    {
        // The constructor fixes BorderLayout because init() places the side, main and button
        // panels by border position.
        super( new BorderLayout() );
        this.sideIcon = sideIcon;
        this.useFinish = useFinish;
    }
    
    /**
     * Initializes the instance.
     */ 
    public void init()
    {
        // Every key read below must exist in the bundle. A missing key makes getString throw, and
        // a missing icon resource makes getResource return null.
        ResourceBundle bundle = getCurrentResourceBundle();

        backButton = new JButton();
        backButton.setIcon( new ImageIcon( AbstractWizardPagePanel.class.getResource( bundle
                .getString( "button.back.icon" ) ) ) );
        backButton.setToolTipText( bundle.getString( "button.back.tooltip" ) );
        
        // When useFinish is set, the forward button gets a finish label, icon and tooltip.
        // Otherwise it shows only an icon and a tooltip, with no text.
        if( useFinish )
        {
	        nextButton = new JButton( bundle.getString( "button.finish.name" ) );
	        nextButton.setIcon( new ImageIcon( AbstractWizardPagePanel.class.getResource( bundle
	                .getString( "button.finish.icon" ) ) ) );
	        nextButton.setToolTipText( bundle.getString( "button.finish.tooltip" ) );
        }
        else
        {
    		nextButton = new JButton();
    		nextButton.setIcon( new ImageIcon( AbstractWizardPagePanel.class.getResource( bundle
                    .getString( "button.next.icon" ) ) ) );
	        nextButton.setToolTipText( bundle.getString( "button.next.tooltip" ) );
        }

        cancelButton = new JButton( bundle.getString( "button.cancel.name" ) );
        cancelButton.setIcon( new ImageIcon( AbstractWizardPagePanel.class.getResource( bundle
                .getString( "button.cancel.icon" ) ) ) );
        cancelButton.setToolTipText( bundle.getString( "button.cancel.tooltip" ) );
        
        buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT, 10, 10 ) );
        // The dark line above a white line gives the button bar a two-pixel separator line along
        // its top edge.
        buttonPanel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createMatteBorder( 1, 0, 0, 0, Color.DARK_GRAY ),
                BorderFactory.createMatteBorder( 1, 0, 0, 0, Color.WHITE ) ) );
        buttonPanel.add( backButton );
        buttonPanel.add( nextButton );
        buttonPanel.add( cancelButton );
        
        // Create side panel
        JPanel sidePanel = null;
        // Without an icon the WEST region stays empty, and the main panel takes the full width.
        if( sideIcon != null ) 
        {
	        sidePanel = new JPanel( new BorderLayout() );
			sidePanel.setBackground( Color.WHITE );
			sidePanel.add( new JLabel( sideIcon), BorderLayout.NORTH );
        }
        
        // Create main panel
        mainPanel = createMainPanel();
        
        // The main panel is created only after the buttons exist, so createMainPanel() in a
        // subclass can already use them.
        if( sidePanel != null ) this.add( sidePanel, BorderLayout.WEST );
        this.add( mainPanel, BorderLayout.CENTER );
        this.add( buttonPanel, BorderLayout.SOUTH );
    }
    
    /**
     * Empty implementation for buttons.
     */
    public void updateEnableState()
    {
        // default implementation for buttons, if no other implementation is provided
    }
    
    /**
     * Cleans up the instance.
     */
    public void dispose()
    {
        // After dispose() the button getters return null. A caller that still needs the buttons,
        // such as the controller removing its listeners, has to use them before this runs.
        if( mainPanel != null ) 
        {
        	mainPanel.removeAll();
        	mainPanel = null;
        }
        if( buttonPanel != null )
        {
            buttonPanel.removeAll();
            buttonPanel = null;
        }
        removeAll();
        // The layout is replaced so that the emptied panel no longer uses BorderLayout.
        this.setLayout( new FlowLayout() );
        backButton = null;
        nextButton = null;
        cancelButton = null;
    }

    /**
     * Returns the back button.
     * 
     * @return Back button
     */
    public JButton getBackButton()
    {
        return backButton;
    }

    /**
     * Returns the next button.
     * 
     * @return Next button
     */
    public JButton getNextButton()
    {
        return nextButton;
    }
    
    /**
     * Returns the cancel button.
     * 
     * @return Cancel button
     */
    public JButton getCancelButton()
    {
        return cancelButton;
    }
    
    /**
     * Creates the main panel. 
     * 
     * @return Main panel
     */
    public abstract JPanel createMainPanel();
    
    /**
     * Sets the current (GUI) locale.<br> 
     * This method is thread-safe.
     *  
     * @param locale The new current locale
     */
    public static synchronized void setGUILocale( Locale locale )
    {
        // The locale is static, so one call changes the language for every page panel created
        // afterwards. Panels that are already built keep their texts.
        AbstractWizardPagePanel.locale = locale;
    }

    /**
     * Returns the current (GUI) locale.<br>
     * This method is thread-safe.
     * 
     * @return the current locale
     */
    protected static synchronized Locale getGUILocale()
    {
        // The locale is resolved lazily. The first read without a prior set fixes it to the JVM
        // default for later calls.
        if( locale == null )
        {
            locale = Locale.getDefault();
        }

        return locale;
    }

    /**
     * Returns the localized resource bundle base on the current locale.
     * 
     * @return localized resource bundle
     */
    protected ResourceBundle getCurrentResourceBundle()
    {
        final ResourceBundle bundle = ResourceBundle.getBundle( "de.zalbenex.common.swing.base.wizard.wizard", getGUILocale());
        // ResourceBundle.getBundle throws MissingResourceException rather than returning null, so
        // this branch is not reached when the bundle is missing.
        if( bundle == null )
        {
            LOGGER.error( "AbstractWizardPagePanel.getCurrentResourceBundle(): Cannot create resource bundle for base name: "
                    + "de.zalbenex.common.swing.base.wizard.wizard" ); 
        }

        return bundle;
    }

}
