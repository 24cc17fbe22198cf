/*
 * Groups small BaseEvent subclasses that carry data over EventBus. A subscriber picks which one to
 * receive by class, so the empty subclasses carry meaning only through their type. Every field is
 * public and mutable and is set only by the constructors here.
 */
package unnamed;

import android.net.Uri;

import com.brivezo.model.order.Order;

public class EventMessages {

    public static class FlagEvent extends BaseEvent {
        public boolean flag;
        public String message;

        /**
         * message stays null when this constructor is used.
         */
        public FlagEvent(boolean flag) {
            this.flag = flag;
        }

        public FlagEvent(boolean flag, String message) {
            this.flag = flag;
            this.message = message;
        }
    }

    public static class TextEvent extends BaseEvent {
        public String text;

        public TextEvent(String text) {
            this.text = text;
        }
    }


    /**
     * Holds a request code plus parallel arrays of permission names and grant results, the same
     * parameter shape as the platform's permission-result callback; the arrays are stored as
     * passed, not copied.
     */
    public static class ListSelectEvent extends BaseEvent {
        public int requestCode;
        public String[] permissions;
        public int[] grantResults;

        public ListSelectEvent(int requestCode, String[] permissions, int[] grantResults) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }

    }

    public static class RefreshCardEvent extends BaseEvent {

    }

    public static class UpdateEvent extends BaseEvent {

    }

    public static class RefreshEvent extends BaseEvent {

    }

    public static class DismissEvent extends BaseEvent {

    }

    public static class CountEvent extends BaseEvent {
        public int count;

        public CountEvent(int count) {
            this.count = count;
        }
    }

    /**
     * Nothing here ties uri to isSuccess, so subscribers must check the flag and cannot rely on
     * uri alone.
     */
    public static class ImageResultEvent extends BaseEvent {
        public Uri uri;
        public boolean isSuccess;

        public ImageResultEvent(Uri uri, boolean isSuccess) {
            this.uri = uri;
            this.isSuccess = isSuccess;
        }
    }

    public static class OrderEvent extends BaseEvent {
        public Order order;
        public OrderEvent(Order order) {
            this.order = order;
        }
    }

    public static class ReloadEvent extends BaseEvent {

    }

    /**
     * The no-argument constructor leaves type at 0 and both arrays null, so subscribers must
     * null-check items and selectedIndexes before reading them.
     */
    public static class ClickEvent extends BaseEvent {
        public int type;
        public String[] items;
        public int[] selectedIndexes;

        public ClickEvent() {
        }

        public ClickEvent(int type, String[] items, int[] selectedIndexes) {
            this.type = type;
            this.items = items;
            this.selectedIndexes = selectedIndexes;
        }
    }
}
