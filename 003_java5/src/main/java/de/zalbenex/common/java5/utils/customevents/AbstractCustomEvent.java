package de.zalbenex.common.java5.utils.customevents;

/**
 * Base class for custom events.
 * <p>
 * 
 */
public abstract class AbstractCustomEvent {

    /**
     * Unique id for the event.
     */
    private int event;

    /**
     * Optional regular message for the event.
     */
    private String message;

    /**
     * Optional error message for the event.
     */
    private String errorMessage;

    /**
     * Constructs the custom event with the given event code and optional messages.
     * 
     * @param event
     *            unique id for the event
     * @param message
     *            optional regular message
     * @param errorMessage
     *            optional error message
     */
    public AbstractCustomEvent(final int event, final String message, final String errorMessage) {
        // Both messages may be null; the one-argument constructor passes null for both.
        this.event = event;
        this.message = message;
        this.errorMessage = errorMessage;
    }

    /**
     * Constructs the custom event with only the event id but without optional messages.
     * 
     * @param event
     *            unique id for the event
     */
    public AbstractCustomEvent(final int event) {
        this(event, null, null);
    }

    /**
     * Getter for the event id.
     * <p>
     * 
     * @return the event id
     */
    public int getEvent() {
        // The id is the only field observers have to tell event kinds apart.
        return event;
    }

    /**
     * Getter for the regular message.
     * <p>
     * 
     * @return the regular message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Getter for the error message.
     * <p>
     * 
     * @return the error message
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
