package de.zalbenex.common.java5.utils.stringvalidator;

import java.awt.Component;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * This class is used to statically validate a given string against a regular
 * expression and a length property. Failed checks are written to the debug
 * log. As a second functionality the given input field can be
 * marked and focused to indicate that this data was not valid and should be
 * inserted again.
 */
public final class SimpleCharacterValidator
{
  private static final Logger logger =
      Logger.getLogger(SimpleCharacterValidator.class);

  /**
   * The locale for this string validator
   */
  private static Locale locale = null;

  /**
   * default regular expression with the allowed characters
   */
  public final static String DEFAULT_REGULAR_EXPRESSION =
      "[0-9a-zA-Z\\.\\-+_:;, \u00A0()\\[\\]<>!=/#]*";



  /**
   * Private constructor will prevent the instantiation of this class
   */
  private SimpleCharacterValidator() {}



  /**
   * @return the locale
   */
  public static synchronized Locale getLocale()
  {
    if (locale == null)
    {
      locale = Locale.getDefault();
    }
    return locale;
  }



  /**
   * @param locale
   *          the locale to set
   */
  public static synchronized void setLocale(Locale locale)
  {
    SimpleCharacterValidator.locale = locale;
  }



  /**
   * @see SimpleCharacterValidator#validateString(String, String, int, boolean,
   *      Component, JTextField) not using a text field at all
   */
  public static boolean validateString(String stringToValidate,
      String regExpression, final int maxStringLength,
      boolean displayAlertForUser, Component parentComponent)
  {
    return validateString(stringToValidate, regExpression, maxStringLength,
        displayAlertForUser, parentComponent, null);
  }



  /**
   * Validates the given stringToValidate against the regular expression and the
   * maximum string length. If the stringToValidate is not valid, false is
   * returned. The textField can be NULL. If so the focus and marked string
   * won't work. If the displayAlertForUser is true then a message box with the
   * errors is displayed. Failed checks are written to the debug log
   * 
   * @param stringToValidate
   *          string that should be validated
   * @param regExpression
   *          regular expression that must be fulfilled by the
   *          stringToValidate
   * @param maxStringLength
   *          the maximum length of the stringToValidate
   * @param displayAlertForUser
   *          should an alert be shown to the user that his input is wrong?
   * @param textField
   *          input text field in which the focus and region get set
   * @return true if the string is valid or false otherwise.
   */
  public static boolean validateString(String stringToValidate,
      String regExpression, final int maxStringLength,
      boolean displayAlertForUser, Component parentComponent,
      JTextField textField)
  {
    // Both checks always run so the dialog can report every failure at once.
    boolean stringTooLong = false;
    boolean stringNotValid = false;

    // Null input never opens a dialog, even when displayAlertForUser is true; it only logs and
    // returns false.
    if (stringToValidate == null)
    {
      logger
          .error("SimpleCharacterValidator.validateString(...): The String to validate is NULL, exiting with false...");
      return false;
    }
    if (regExpression == null)
    {
      logger
          .error("SimpleCharacterValidator.validateString(...): The String with the allowed characters is NULL, exiting with false...");
      return false;
    }

    // Length is counted in UTF-16 chars, and a negative maxStringLength rejects every string.
    if (stringToValidate.length() > maxStringLength)
    {
      logger.debug("SimpleCharacterValidator.validateString(...): The string '"
          + stringToValidate + "' is longer than " + maxStringLength
          + " characters.");
      stringTooLong = true;
    }

    // matches() tests the whole string, so the expression must describe all of it, not just a
    // part.
    if (stringToValidate.matches(regExpression) == false)
    {
      logger.debug("SimpleCharacterValidator.validateString(...): The string '"
          + stringToValidate
          + "' does not match the regular expression '"
          + regExpression + "'");
      stringNotValid = true;
    }

    if (displayAlertForUser && (stringTooLong || stringNotValid))
    {
      displayErrorMessageDialog(parentComponent, regExpression, maxStringLength,
          stringToValidate);
      // Selecting the full text lets the user overwrite the bad input directly; without a field
      // only the dialog is shown.
      if (textField != null)
      {
        textField.requestFocus();
        textField.setSelectionStart(0);
        textField.setSelectionEnd(textField.getText().length());
      }
    }

    if (stringTooLong || stringNotValid)
    {
      return false;
    }

    return true;
  }



  /**
   * Displays an error message to the user in a message dialog. The message
   * contains information about
   * a) wrong string
   * b) maximum length
   * c) regular expression
   * 
   * @param component
   *          parent component of the dialog
   * @param regExpression
   *          displayed regular expression
   * @param maxStringLength
   *          max allowed string length
   * @param stringToValidate
   *          incoming string that was wrong
   */
  private static void displayErrorMessageDialog(Component component,
      String regExpression, final int maxStringLength, String stringToValidate)
  {
    // The bundle is looked up on every dialog so a locale changed through setLocale takes effect
    // straight away.
    final ResourceBundle bundle =
        ResourceBundle.getBundle("de.zalbenex.common.java5.utils.stringvalidator.stringvalidator",
            getLocale());

    if (bundle == null)
    {
      logger
          .error("SimpleCharacterValidator.displayErrorMessageDialog(...): Cannot create resource bundle for base name: de.zalbenex.common.java5.utils.stringvalidator.stringvalidator");
      return;
    }
    String title = bundle.getString("stringvalidator.title");

    // The rejected string is quoted so leading or trailing spaces stay visible in the message.
    String message = "\"" + stringToValidate + "\"";
    message +=
        bundle.getString("stringvalidator.text") + "\n"
            + bundle.getString("stringvalidator.maxlength") + maxStringLength
            + "\n" + bundle.getString("stringvalidator.regexpression")
            + regExpression + "\n\n" + bundle.getString("stringvalidator.text2");

    JOptionPane.showMessageDialog(component, message, title,
        JOptionPane.ERROR_MESSAGE);
  }
}
