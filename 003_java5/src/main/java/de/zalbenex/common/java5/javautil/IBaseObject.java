/*
 * Contract for serializable, cloneable data objects. It covers writing their text form to various
 * destinations, three cloning variants and registering property-change listeners.
 */
package de.zalbenex.common.java5.javautil;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Serializable;

public interface IBaseObject extends Serializable, Cloneable {

   void toString(
      final Appendable destination
   ) throws IOException;

   void toStringContent(
      final Appendable destination
   ) throws IOException;
   void toStringContent(
      final StringBuilder destination
   );
   void toStringContent(
      final StringBuffer destination
   );
   String toStringContent(
   );

   /**
    * Redeclaring clone makes it public and free of CloneNotSupportedException for callers that use
    * this interface.
    */
   Object clone(
   );
   Object cloneFlat(
   );
   Object cloneBySerialization(
   );

   void addPropertyChangeListener(
      PropertyChangeListener propertyChangeListener
   );
   void removePropertyChangeListener(
      PropertyChangeListener propertyChangeListener
   );

}
