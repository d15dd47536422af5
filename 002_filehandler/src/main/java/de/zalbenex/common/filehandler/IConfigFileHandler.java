package de.zalbenex.common.filehandler;

/**
 * Config access; every save method writes the file immediately, and properties go into categories
 * the implementation chooses.
 */
public interface IConfigFileHandler
{
   /**
    * This method includes everything that is needed to read the configuration file.
    * <p>If the configuration file does not exist, it will get all property default values and will be saved (<code>createFile()</code>).</p>
    * 
    */
   void loadConfigurationData();
   
   
   /**
    * Stores a String value into the config file for a given property.
    * 
    * @param property the property
    * @param value its value
    */
   void saveProperty(final String property, final String value);
   
   
   /**
    * Stores a boolean value into the config file for a given property.
    * 
    * @param property the property
    * @param value its value
    */
   void saveBooleanProperty(final String property, final boolean value);
   
   
   /**
    * Stores a char value into the config file for a given property.
    * 
    * @param property the property
    * @param value its value
    */
   void saveCharProperty(final String property, final char value);
   
   
   /**
    * Stores an int value into the config file for a given property.
    * 
    * @param property the property
    * @param value its value
    */
   void saveIntProperty(final String property, final int value);
   
   
   /**
    * Stores a long value into the config file for a given property.
    * 
    * @param property the property
    * @param value its value
    */
   void saveLongProperty(final String property, final long value);
   
   
   /**
    * Stores a double value into the config file for a given property.
    * 
    * @param property the property
    * @param value its value
    */
   void saveDoubleProperty(final String property, final double value);

} //end interface
