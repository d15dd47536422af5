/*
 * Contract for cloneable transfer objects that render their content as text and offer two ways of
 * cloning.
 */
package de.zalbenex.common.java5.javautil;

public interface IZalbenexTransferObject extends Cloneable {

   void toStringContent(
      StringBuffer destination
   );
   String toStringContent(
   );

   Object clone(
   );
   Object cloneBySerialization(
   );

}
