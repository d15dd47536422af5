/*
 * Forwards every request for language, connection target and type, Ethernet device lists,
 * favorites export and import, host name, port, netmask, serial number, timeouts, the main frame,
 * status text, the carrier composition controller and closing the remote connection to one
 * injected IApplicationProvider. Callers share one instance and must call setApplicationProvider
 * before anything else. Until then, each method logs a fatal message and falls back: getters
 * return null, "_en", "" or 0, while setters and actions do nothing. The provider reference is the
 * only state and is replaced on each set.
 */
package de.zalbenex.common.ufocompact.application;

import de.zalbenex.common.ufocompact.composition.ICarrierCompositionController;
import de.zalbenex.common.ufocompact.globalproperties.UfoConnectionTarget;
import de.zalbenex.common.ufocompact.globalproperties.UfoConnectionType;

import java.io.File;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Central accessor class for every application provided from common ufocompact
 */
public final class ApplicationAdapter
{
   /**
    * Used only to report fatal messages when a method is called before a provider has been set.
    */
   private static final Logger logger = Logger.getLogger(ApplicationAdapter.class);
   /**
    * Created eagerly when the class is initialized, so getInstance needs no null check or locking
    * and always returns this same object.
    */
   private static final ApplicationAdapter instance = new ApplicationAdapter();
   /**
    * Stays null until setApplicationProvider runs; setting null again brings back the logged
    * fallback behaviour of every method.
    */
   private IApplicationProvider applicationProvider;

   /**
    * Private so that the static instance is the only one.
    */
   private ApplicationAdapter()
   {
   }

   /**
    * Returns the shared instance.
    */
   public static ApplicationAdapter getInstance()
   {
      return instance;
   }

   /**
    * Replaces any earlier provider; every later call is delegated to the new one.
    */
   public final void setApplicationProvider(IApplicationProvider applicationProvider)
   {
      this.applicationProvider = applicationProvider;
   }

   public final String getLanguage()
   {
      if (applicationProvider == null)
      {
         // Only this method attaches an Exception to its log entry, so the log also shows the
         // stack trace of whoever asked for the language too early.
         logger.fatal("ApplicationAdapter.getLanguage(): No application provider set!", new Exception("Missing application provider"));
         // The fallback is the literal "_en", which keeps callers working without a provider.
         return "_en";
      }

      return applicationProvider.getLanguage();
   }

   public final void showJOptionPane(JOptionPane optionPane)
   {
      if (applicationProvider == null)
      {
         // Without a provider the option pane is never shown, and the caller gets no signal apart
         // from the log.
         logger.fatal("ApplicationAdapter.showJOptionPane(...): No application provider set!");
      } else
      {
         applicationProvider.showJOptionPane(optionPane);
      }
   }

   public final UfoConnectionTarget getConnectionTarget()
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.getConnectionTarget(): No application provider set!");
         // Callers must handle a null target, as they get no exception.
         return null;
      }

      return applicationProvider.getConnectionTarget();
   }

   public final UfoConnectionType getConnectionType()
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.getConnectionType(): No application provider set!");
         return null;
      }

      return applicationProvider.getConnectionType();
   }

   public final List getLastEthernetDevices()
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.getLastEthernetDevices(): No application provider set!");
         // The fallback is null, not an empty list, so callers that iterate the result must check
         // it first.
         return null;
      }

      return applicationProvider.getLastEthernetDevices();
   }

   public final List getFavoriteEthernetDevices()
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.getFavoriteEthernetDevices(): No application provider set!");
         return null;
      }

      return applicationProvider.getFavoriteEthernetDevices();
   }

   /**
    * The raw List goes to the provider unchanged; this class checks neither its element types nor
    * null.
    */
   public final void setLastEthernetDevices(List devices)
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.setLastEthernetDevices(...): No application provider set!");
      } else
      {
         applicationProvider.setLastEthernetDevices(devices);
      }
   }

   public final void setFavoriteEthernetDevices(List devices)
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.setFavoriteEthernetDevices(...): No application provider set!");
      } else
      {
         applicationProvider.setFavoriteEthernetDevices(devices);
      }
   }

   public final File writeFavoritesToXML()
   {
      if (applicationProvider == null)
      {
         // The log text names exportFavorites, so search logs for that name. A null File means no
         // export took place.
         logger.fatal("ApplicationAdapter.exportFavorites(...): No application provider set!");
         return null;
      } else
      {
         return applicationProvider.writeFavoritesToXML();
      }
   }

   public final File loadFavoritesFromXML()
   {
      if (applicationProvider == null)
      {
         // The log text names importFavorites. A null result here means no favorites were loaded.
         logger.fatal("ApplicationAdapter.importFavorites(...): No application provider set!");
         return null;
      } else
      {
         return applicationProvider.loadFavoritesFromXML();
      }
   }

   public final String getEthernetHostName()
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.getEthernetHostName(): No application provider set!");
         // The fallback is an empty string rather than null, unlike getEthernetNetmask and
         // getSerialNumber.
         return "";
      }

      return applicationProvider.getEthernetHostName();
   }

   public final void setEthernetHostName(String hostName)
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.setEthernetHostName(...): No application provider set!");
      } else
      {
         applicationProvider.setEthernetHostName(hostName);
      }
   }

   public final int getEthernetPortNumber()
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.getEthernetPortNumber(): No application provider set!");
         // Falls back to port 0 when no provider is set.
         return 0;
      }

      return applicationProvider.getEthernetPortNumber();
   }

   public final void setEthernetPortNumber(int portNumber)
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.setEthernetPortNumber(...): No application provider set!");
      } else
      {
         applicationProvider.setEthernetPortNumber(portNumber);
      }
   }

   public final String getEthernetNetmask()
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.getEthernetNetmask(...): No application provider set!");
         // The fallback is null, so code that copes with getEthernetHostName's "" may still need a
         // null check here.
         return null;
      }

      return applicationProvider.getEthernetNetmask();
   }

   public final void setEthernetNetmask(String netmask)
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.setEthernetNetmask(...): No application provider set!");
      } else
      {
         applicationProvider.setEthernetNetmask(netmask);
      }
   }

   public final String getSerialNumber()
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.getSerialNumber(...): No application provider set!");
         // The fallback is null, just as for the netmask.
         return null;
      }

      return applicationProvider.getSerialNumber();
   }

   public final void setSerialNumber(String serialNumber)
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.setSerialNumber(...): No application provider set!");
      } else
      {
         applicationProvider.setSerialNumber(serialNumber);
      }
   }

   public final long getServiceDiscoveryDuration()
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.getServiceDiscoveryDuration(): No application provider set!");
         // The fallback is 0; the unit of the duration is set by the provider.
         return 0;
      }

      return applicationProvider.getServiceDiscoveryDuration();
   }

   public final long getAdditionalCommunicationTimeout()
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.getAdditionalCommunicationTimeout(): No application provider set!");
         // The fallback is 0, so no extra timeout is added when no provider exists.
         return 0;
      }

      return applicationProvider.getAdditionalCommunicationTimeout();
   }

   public final JFrame getFrame()
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.getFrame(): No application provider set!");
         // Callers receive null instead of a frame when no provider is set.
         return null;
      }

      return applicationProvider.getFrame();
   }

   public final void setInfoText(String header, boolean isError)
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.setInfoText(...): No application provider set!");
      } else
      {
         // The header and error flag are passed on unchanged; without a provider the text is
         // dropped.
         applicationProvider.setInfoText(header, isError);
      }
   }

   public final ICarrierCompositionController getCarrierCompositionController()
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.getCarrierCompositionController(...): No application provider set!");
         // The fallback is null, so callers must check before using the controller.
         return null;
      }

      return applicationProvider.getCarrierCompositionController();
   }

   public final void closeRemoteConnection(boolean showErrorDialog)
   {
      if (applicationProvider == null)
      {
         logger.fatal("ApplicationAdapter.closeRemoteConnection(...): No application provider set!");
      } else
      {
         // The flag goes to the provider unchanged; without a provider no connection is closed and
         // no dialog appears.
         applicationProvider.closeRemoteConnection(showErrorDialog);
      }
   }
}
