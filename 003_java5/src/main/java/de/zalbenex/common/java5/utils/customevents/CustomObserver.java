package de.zalbenex.common.java5.utils.customevents;

/**
 * Implemented by anything registered with AbstractCustomObserved; it is called once per fired
 * event.
 */
public interface CustomObserver {

    /**
     * Notification method which has to be implemented by all observers.
     * <p>
     * 
     * @param customEvent
     *            special libs specific and event has to be differentiated by the ID in there
     */
    void customEventNotification(AbstractCustomEvent customEvent);

}
