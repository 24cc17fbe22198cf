/*
 * Adapts AlertDialog.Builder-style calls onto a MaterialDialog.Builder that the nested Builder
 * owns. Text, icon and dialog-level listener setters pass straight through to that builder. Button
 * and plain item listeners are kept in fields and wrapped into library callbacks only when
 * create() runs, which turns them back into DialogInterface click events. Multi-choice and
 * single-choice setters install their library callbacks at once, and the multi-choice one keeps
 * the caller's checked array in step with the selection.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * Builder class to use like an Android's {@link android.app.AlertDialog.Builder}. There is several differences
 * relative to {@link android.app.AlertDialog.Builder} in order to use this builder with a {@link com.afollestad.materialdialogs.MaterialDialog} class.
 *
 */
@SuppressWarnings("unused")
public class Dialogs {


    /**
     * Wraps a MaterialDialog.Builder so AlertDialog-style calls can be used. Button and item listeners
     * are only stored by the setters and are attached in create(), so set them before calling
     * create() or show().
     */
    public static class Builder {
        /**
         * Held until create(); a later setter for the same button replaces the earlier listener.
         */
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener neutralListener;
        /**
         * Set by setItems and wrapped by bindItemsListener; setMultiChoiceItems and
         * setSingleChoiceItems do not use it.
         */
        private DialogInterface.OnClickListener itemsListener;

        /**
         * The wrapped library builder; every setter mutates it, and create() builds the dialog
         * from its state at that moment.
         */
        private final MaterialDialog.Builder builder;

        public Builder(@NonNull Context context) {
            builder = new MaterialDialog.Builder(context);
        }

        public Builder setCancelable(boolean cancelable) {
            builder.cancelable(cancelable);
            return this;
        }

        public Builder setTitle(@StringRes int titleId) {
            builder.title(titleId);
            return this;
        }

        public Builder setTitle(@NonNull CharSequence title) {
            builder.title(title);
            return this;
        }

        public Builder setMessage(@StringRes int messageId) {
            builder.content(messageId);
            return this;
        }

        public Builder setMessage(@NonNull CharSequence message) {
            builder.content(message);
            return this;
        }

        public Builder setIcon(@DrawableRes int drawableResId) {
            builder.iconRes(drawableResId);
            return this;
        }

        public Builder setIcon(Drawable icon) {
            builder.icon(icon);
            return this;
        }

        /**
         * The attribute goes to the library's iconAttr, the same icon setting that setIcon
         * changes.
         */
        public Builder setColorAttr(@AttrRes int attrRes) {
            builder.iconAttr(attrRes);
            return this;
        }

        public Builder setNegativeButton(@StringRes int textId, final DialogInterface.OnClickListener listener) {
            builder.negativeText(textId);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(@NonNull CharSequence text, final DialogInterface.OnClickListener listener) {
            builder.negativeText(text);
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, final DialogInterface.OnClickListener listener) {
            builder.positiveText(textId);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(@NonNull CharSequence text, final DialogInterface.OnClickListener listener) {
            builder.positiveText(text);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNeutralButton(@StringRes int textId, final DialogInterface.OnClickListener listener) {
            builder.neutralText(textId);
            this.neutralListener = listener;
            return this;
        }

        public Builder setNeutralButton(@NonNull CharSequence text, final DialogInterface.OnClickListener listener) {
            builder.neutralText(text);
            this.neutralListener = listener;
            return this;
        }

        /**
         * Passed to the library's autoDismiss; it does not affect the stored listeners, which
         * still run from the button callback.
         */
        public Builder setAutoDismiss(boolean dismiss) {
            builder.autoDismiss(dismiss);
            return this;
        }

        /**
         * Replaces any item listener stored earlier; the list callback is attached only in
         * create().
         */
        public Builder setItems(@ArrayRes int itemsId, final DialogInterface.OnClickListener listener) {
            builder.items(itemsId);
            this.itemsListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
            //noinspection ConfusingArgumentToVarargsMethod
            builder.items(items);
            this.itemsListener = listener;
            return this;
        }

        @UiThread
        public Dialog create() {
            // Both bind steps must run before build(), since the dialog takes its callbacks from
            // the builder when it is built; calling create() again binds again and builds another
            // dialog from the same builder.
            bindButtonListener();
            bindItemsListener();
            return builder.build();
        }

        @UiThread
        public Dialog show() {
            // Goes through create(), so listener binding happens here too, and returns the same
            // dialog it showed.
            final Dialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Turns the library's list selection into DialogInterface.OnClickListener.onClick with the
         * item index as which, so the third item arrives as which = 2.
         */
        private void bindItemsListener() {
            if (itemsListener != null) {
                builder.itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        itemsListener.onClick(dialog, which);
                    }
                });
            }
        }

        private void bindButtonListener() {
            // One ButtonCallback serves all three buttons and is installed only when at least one
            // listener exists; each handler checks its own listener, so a button with text but no
            // listener calls nothing here.
            if (positiveListener != null || negativeListener != null || neutralListener != null)
                builder.callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        // Reports the click with the DialogInterface button constant, which is the
                        // value an AlertDialog listener expects as which.
                        if (neutralListener != null)
                            neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        if (positiveListener != null)
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        if (negativeListener != null)
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
        }

        public Builder setCustomView(@NonNull View view) {
            builder.customView(view, false);
            return this;
        }

        /**
         * Shares applyMultiChoice with the String[] overload; only the source of the items
         * differs.
         */
        public Builder setMultiChoiceItems(@ArrayRes int itemsArrayId, @Nullable final boolean[] checked, final DialogInterface.OnMultiChoiceClickListener listener) {
            builder.items(itemsArrayId);
            applyMultiChoice(checked, listener);
            return this;
        }

        public Builder setMultiChoiceItems(@NonNull String[] items, @Nullable final boolean[] checked, final DialogInterface.OnMultiChoiceClickListener listener) {
            builder.items(items);
            applyMultiChoice(checked, listener);
            return this;
        }

        /**
         * Turns checked flags into the array of selected indices the library expects and installs
         * a callback that keeps those flags current; for checked = {true, false, true} the initial
         * selection is {0, 2}, and a null array gives no preselection.
         */
        private void applyMultiChoice(@Nullable final boolean[] checked, final DialogInterface.OnMultiChoiceClickListener listener) {
            Integer[] selections = null;
            if (checked != null) {
                ArrayList<Integer> selectionList = new ArrayList<>();
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) selectionList.add(i);
                }
                selections = selectionList.toArray(new Integer[selectionList.size()]);
            }
            builder.itemsCallbackMultiChoice(selections, new MaterialDialog.ListCallbackMultiChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                    // which holds the indices selected now; each flag is compared with it and the
                    // caller's array is updated in place.
                    List<Integer> selections = Arrays.asList(which);
                    if (checked != null) {
                        for (int i = 0; i < checked.length; i++) {
                            final boolean wasChecked = checked[i];
                            checked[i] = selections.contains(i);
                            // The listener fires only for indices whose state changed: with
                            // checked {true, false, true} and which {1, 2}, it is called with (0,
                            // false) and (1, true) and not for 2. With a null checked array it is
                            // never called.
                            if (wasChecked != checked[i]) {
                                listener.onClick(dialog, i, checked[i]);
                            }
                        }
                    }
                    return true; // allow selection
                }
            });
        }

        /**
         * index is the preselected position; the listener receives the chosen position as which.
         */
        public Builder setSingleChoiceItems(@NonNull String[] items, int index, final DialogInterface.OnClickListener listener) {
            //noinspection ConfusingArgumentToVarargsMethod
            builder.items(items);
            builder.itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    listener.onClick(dialog, which);
                    return true; // allow selection
                }
            });
            return this;
        }

        /**
         * Same as the String[] overload except that the items come from an array resource.
         */
        public Builder setSingleChoiceItems(@ArrayRes int itemsArrayId, int index, final DialogInterface.OnClickListener listener) {
            builder.items(itemsArrayId);
            builder.itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    listener.onClick(dialog, which);
                    return true; // allow selection
                }
            });
            return this;
        }

        /**
         * Dialog-level listeners go straight to the library builder, unlike the button listeners,
         * so create() does not need to bind them.
         */
        public Builder setOnCancelListener(@NonNull final DialogInterface.OnCancelListener listener) {
            builder.cancelListener(listener);
            return this;
        }

        public Builder setOnDismissListener(@NonNull final DialogInterface.OnDismissListener listener) {
            builder.dismissListener(listener);
            return this;

        }

        public Builder setOnShowListener(@NonNull final DialogInterface.OnShowListener listener) {
            builder.showListener(listener);
            return this;
        }

        public Builder setOnKeyListener(@NonNull final DialogInterface.OnKeyListener listener) {
            builder.keyListener(listener);
            return this;
        }


    }
}
