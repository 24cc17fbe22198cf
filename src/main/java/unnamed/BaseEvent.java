package unnamed;

/**
 * Base of the events posted through EventBusHelper; data is an optional payload.
 */
public class BaseEvent<T> {
    public T data;

    public BaseEvent() {
    }

    public BaseEvent(T data) {
        this.data = data;
    }
}
