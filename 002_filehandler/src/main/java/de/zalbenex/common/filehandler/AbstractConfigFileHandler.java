/*
 * Wraps a jconfig Configuration that is registered under a short name and stored in the XML file
 * "<short name>_config.xml", and writes each property change straight back to that file. init
 * loads the file into the ConfigurationManager if it exists, fetches the configuration by name and
 * records whether it already existed. Subclasses supply the property-to-category map, the default
 * values and the reading of values into their own fields. init must have run before
 * loadConfigurationData or any save method, because those use config. Ordering and equality
 * compare category and property contents.
 */
package de.zalbenex.common.filehandler;

import de.zalbenex.common.java5.utils.xml.IXMLProperties;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.jconfig.Category;
import org.jconfig.Configuration;
import org.jconfig.ConfigurationManager;
import org.jconfig.ConfigurationManagerException;
import org.jconfig.handler.XMLFileHandler;

public abstract class AbstractConfigFileHandler implements IConfigFileHandler, Comparable
{
   private static final Logger logger = Logger.getLogger(AbstractConfigFileHandler.class);
   
   protected final static String CATEGORY_GENERAL = "general";
   
   protected final String configNameShort;
   protected final String configNameLong;
   protected Configuration config;
   protected boolean configExisted;
   
   /**
    * Filled by subclasses in fillPropertiesToCategoriesMap; property names without an entry are
    * stored in the "general" category by getCategory.
    */
   protected final Map propertyToCategory = new HashMap();
   
   
   public AbstractConfigFileHandler(final String configNameShort)
   {
      this(configNameShort, true);
   }
   
   
   /**
    * Passing false leaves config null until init is called, so any load or save call before that
    * dereferences a null config.
    */
   public AbstractConfigFileHandler(final String configNameShort, final boolean initialize)
   {
      this.configNameShort = configNameShort;
      // For example, "app" becomes "app_config.xml", a path relative to the working directory.
      this.configNameLong  = configNameShort + "_config.xml";
      
      if (initialize)
      {
         init();
      }
   }
   
   
   public final void init()
   {
      // init config handler
      File configFile = new File(configNameLong);
      // When the file is missing, or loading it fails (only logged), the configuration is still
      // fetched by name below and configExisted follows its isNew() flag.
      if (configFile.exists())
      {
         XMLFileHandler xmlFileHandler = new XMLFileHandler();
         xmlFileHandler.setFile(configFile);
         try
         {
            ConfigurationManager.getInstance().load(xmlFileHandler, configNameShort);
         }
         catch (ConfigurationManagerException e)
         {
            logger.error("AbstractConfigFileHandler(): Loading the configuration file failed! (" + e.getMessage() + ")");
         }
      }
      config = ConfigurationManager.getConfiguration(configNameShort);
      
      configExisted = !config.isNew();
      
      config.setEncoding(IXMLProperties.DEFAULT_XML_ENCODING);
      
      // Runs last, after config is assigned, so implementations can already use it.
      fillPropertiesToCategoriesMap();
   }
   
   
   protected abstract void fillPropertiesToCategoriesMap();
   
   
   protected abstract void fillConfigWithDefaults();
   
   
   protected abstract void loadVariableValues();
   
   
   /**
    * When the file did not exist, createFile wipes the configuration, fills in defaults and saves
    * it before loadVariableValues runs, so subclasses read either stored or default values.
    */
   public void loadConfigurationData()
   {
      if (!configExisted)
      {
         createFile();
         logger.info("Configuration file has been created newly (" + configNameLong + ").");
      }
      loadVariableValues();
   }
   
   
   protected void createFile()
   {
      // clear the whole config
      clearConfiguration();
      // set config property defaults
      fillConfigWithDefaults();
      // save
      saveFile();
   }
   
   
   /**
    * Removes every category except the main one, then empties the main category; its keys are
    * copied into an array first so removing properties does not alter the set being iterated.
    */
   protected void clearConfiguration()
   {
      // clear the whole config
      String[] cats = config.getCategoryNames();
      String mainCat = config.getMainCategoryName();
      for (String cat : cats)
      {
         if (!mainCat.equals(cat))
         {
            config.removeCategory(cat);
         }
      }
      
      // clear the properties of the main category
      Properties properties = config.getProperties();
      String[] keys = new String[properties.size()];
      properties.keySet().toArray(keys);
      for (String key : keys)
      {
         config.removeProperty(key);
      }
   }
   
   
   /**
    * Example: a property with no map entry is placed in "general".
    */
   protected String getCategory(final String property)
   {
      Object category = propertyToCategory.get(property);
      if (category == null)
      {
         return CATEGORY_GENERAL;
      }
      return (String)category;
   }
   
   
   /**
    * Each save method writes the whole file at once; a failed write is only logged, so the
    * in-memory value stays changed while the file keeps the old one.
    */
   public void saveProperty(final String property, final String value)
   {
      config.setProperty(property, value, getCategory(property));
      saveFile();
   }
   
   
   public void saveBooleanProperty(final String property, final boolean value)
   {
      config.setBooleanProperty(property, value, getCategory(property));
      saveFile();
   }
   
   
   public void saveCharProperty(final String property, final char value)
   {
      config.setCharProperty(property, value, getCategory(property));
      saveFile();
   }
   
   
   public void saveIntProperty(final String property, final int value)
   {
      config.setIntProperty(property, value, getCategory(property));
      saveFile();
   }
   
   
   public void saveLongProperty(final String property, final long value)
   {
      config.setLongProperty(property, value, getCategory(property));
      saveFile();
   }
   
   
   public void saveDoubleProperty(final String property, final double value)
   {
      config.setDoubleProperty(property, value, getCategory(property));
      saveFile();
   }
   
   
   protected void saveFile()
   {
      try
      {
         XMLFileHandler xmlFileHandler = new XMLFileHandler();
         xmlFileHandler.setEncoding(IXMLProperties.DEFAULT_XML_ENCODING);
         xmlFileHandler.setFile(new File(configNameLong));
         ConfigurationManager.getInstance().save(xmlFileHandler, config);
         // Set only after a successful write, so if createFile fails to save, the next
         // loadConfigurationData tries to create the file again.
         configExisted = true;
      }
      catch (ConfigurationManagerException e)
      {
         logger.error("AbstractConfigFileHandler.save(): Storing the configuration file failed! (" + e.getMessage() + ")");
      }
   }
   
   
   /**
    * A null argument sorts before this handler, and a null config or null category list sorts
    * first. After that, fewer categories sort first. Then, for each category of this config, a
    * category missing from the other handler gives 1, fewer properties sort first, and the first
    * differing property value decides by String order.
    */
   public int compareTo(AbstractConfigFileHandler other)
   {
      if (other == null)
      {
         return 1;
      }
      
      Configuration otherConfig = other.config;
      if (this.config == null)
      {
         if (otherConfig == null)
         {
            return 0;
         }
         else
         {
            return -1;
         }
      }
      else
      {
         if (otherConfig == null)
         {
            return 1;
         }
      }
      
      String[] myCats = this.config.getCategoryNames();
      String[] otherCats = otherConfig.getCategoryNames();
      
      if (myCats == null)
      {
         if (otherCats == null)
         {
            return 0;
         }
         else
         {
            return -1;
         }
      }
      else
      {
         if (otherCats == null)
         {
            return 1;
         }
      }

      if (myCats.length != otherCats.length)
      {
         // Example: 2 categories against 3 returns -1.
         return myCats.length - otherCats.length;
      }
      
      for (String category : myCats)
      {
         Category otherCategory = otherConfig.getCategory(category);
         if (otherCategory == null)
         {
            return 1;
         }
         
         Category myCategory = this.config.getCategory(category);
         
         if (myCategory.getProperties().size() != otherCategory.getProperties().size())
         {
            return myCategory.getProperties().size() - otherCategory.getProperties().size();
         }
         
         Enumeration keyEnumeration = myCategory.getProperties().keys();
         while (keyEnumeration.hasMoreElements())
         {
            String key = (String)keyEnumeration.nextElement();
            String myValue = myCategory.getProperty(key);
            String otherValue = otherCategory.getProperty(key);
            
            if (myValue == null)
            {
               if (otherValue == null)
               {
                  continue;
               }
               return -1;
            }
            
            if (otherValue == null)
            {
               return 1;
            }
            
            if (!myValue.equals(otherValue))
            {
               return myValue.compareTo(otherValue);
            }
         }
      }      
      return 0;
   }
   
   
   /**
    * Two handlers are equal only if they have the same runtime class and compareTo returns 0,
    * meaning the same categories and property values.
    */
   public boolean equals(Object obj)
   {
      if (this == obj)
      {
         return true;
      }
      if (obj == null)
      {
         return false;
      }
      if (getClass() != obj.getClass())
      {
         return false;
      }
      final AbstractConfigFileHandler other = (AbstractConfigFileHandler)obj;
      if (compareTo(other) == 0)
      {
         return true;
      }
      else
      {
         return false;
      }
   }
   
   
   /**
    * Uses the Configuration's own hashCode; returns 0 when init has not run yet.
    */
   public int hashCode()
   {
      if (config == null)
      {
         return 0;
      }
      else
      {
         return config.hashCode();
      }
   }
   
   
   /**
    * Bridges the raw Comparable interface; an argument that is not a handler throws
    * ClassCastException from the cast.
    */
   public int compareTo(Object obj)
   {
      return compareTo((AbstractConfigFileHandler)obj);
   }
   
} //end class
