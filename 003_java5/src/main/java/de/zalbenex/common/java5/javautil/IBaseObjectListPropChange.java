package de.zalbenex.common.java5.javautil;

import java.util.Collection;
import java.util.List;

/**
 * Interface for data objects that are also lists.
 *
 * The constants are the property names used for changes of list elements and of the list size.
 */
public interface IBaseObjectListPropChange extends IBaseObject, Iterable, Collection, List {

   /**
    * These names are passed to property change events when a list element or the list size
    * changes.
    */
   final static String PROPERTY_NAME_LIST_ELEMENT = "listElement";
   final static String PROPERTY_NAME_LIST_SIZE = "listSize";

}
