// Stand-in for Answers' CustomEvent: an event name and its attributes.
package unnamed;

public class CustomEvent {

    public final String eventName;
    public final EventAttributes attributes = new EventAttributes();

    public CustomEvent(String eventName) {
        // Kept uncut, whereas Answers cuts the event name to 100 characters.
        this.eventName = eventName;
    }

    @Override
    public String toString() {
        return "{eventName: \"" + eventName + "\", attributes: " + attributes.values + "}";
    }
}
