/*
 * BaseEvent with a String payload; ImagePicker posts one holding the cropped image's uri text.
 */
package unnamed;

public class StringEvent extends BaseEvent<String> {

    public StringEvent(String data) {
        super(data);
    }
}
