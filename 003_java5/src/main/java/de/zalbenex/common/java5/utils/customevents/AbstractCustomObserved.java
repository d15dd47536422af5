package de.zalbenex.common.java5.utils.customevents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps a list of observers and sends each event to them in the order they were registered.
 */
public abstract class AbstractCustomObserved {

    private final List observers = new ArrayList();

    public AbstractCustomObserved() {
        super();
    }

    public void addOberver(final CustomObserver observer) {
        // Null observers are ignored, so a notification never has to check for null. Adding the
        // same observer twice makes it receive each event twice.
        if (observer != null) {
            observers.add(observer);
        }
    }

    public void removeObserver(final CustomObserver observer) {
        // Only the first matching registration is removed.
        observers.remove(observer);
    }

    /**
     * Removes all the observers previously registered to this component.
     * 
     */
    public void removeAllObservers() {
        observers.clear();
    }

    /**
     * Getter for observable observer list.
     * <p>
     * 
     * @return the observable observer list
     */
    public List getObservers() {
        // This returns the live internal list, so changes made through it affect later
        // notifications.
        return observers;
    }

    /**
     * Notifies by the given event all the observers of this component.
     * 
     * @param customEvent
     *            abstract custom event which should be forwarded to all the observers of this component
     */
    public void fireEventToAllObservers(final AbstractCustomEvent customEvent) {
        // An observer that adds or removes observers during a notification makes the iterator
        // throw ConcurrentModificationException.
        for (final Iterator iterator = observers.iterator(); iterator.hasNext();) {
            final CustomObserver observer = (CustomObserver)iterator.next();
            observer.customEventNotification(customEvent);
        }
    }

}
