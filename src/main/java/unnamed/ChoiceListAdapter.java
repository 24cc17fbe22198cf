/*
 * Binds each choice row of a MaterialDialog list. getView inflates a row or reuses one, sets its
 * RadioButton or CheckBox from the dialog's selection state, styles the title and tags the row. It
 * then reorders the row's two children to match the configured gravity and the layout direction.
 * Row count, text, selection and disabled indices are read from the dialog on every bind, so the
 * adapter keeps no copy of them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.R;

public class ChoiceListAdapter extends BaseAdapter {
    private final MaterialDialog dialog;
    private final @LayoutRes
    int layout;
    /**
     * Read once in the constructor, so a later gravity change on the dialog is not seen by this
     * adapter.
     */
    private final GravityEnum gravity;

    public ChoiceListAdapter(MaterialDialog dialog, @LayoutRes int layout) {
        this.dialog = dialog;
        this.layout = layout;
        this.gravity = dialog.eI.fg;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves (see getItemId), so an id names a row position, not the
        // item text.
        return true;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows instead of throwing.
        return dialog.eI.fm != null ? dialog.eI.fm.length : 0;
    }

    @Override
    public Object getItem(int index) {
        return dialog.eI.fm[index];
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @SuppressLint("WrongViewCast")
    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Recycled rows skip inflation, so every property set below has to be set on each
            // call, or a reused row would keep the previous item's state.
            view = LayoutInflater.from(dialog.getContext()).inflate(layout, viewGroup, false);
        }

        // A row whose index is in dialog.eI.fN gets its control disabled; the title is still bound
        // as usual.
        boolean isDisabled = ObjectUtils.contains(index, dialog.eI.fN);

        TextView titleTv = (TextView) view.findViewById(R.id.title);
        // For any value other than SINGLE and MULTI, no control is looked up or changed.
        switch (dialog.eX) {
            case SINGLE:
                RadioButton radio = (RadioButton) view.findViewById(R.id.control);
                // Only the row whose index equals dialog.eI.fL is checked; a value outside
                // 0..count-1 checks none.
                final boolean selectedSingle = dialog.eI.fL == index;

                ViewUtils2.applyStateColor(radio, dialog.eI.fr);
                radio.setChecked(selectedSingle);
                radio.setEnabled(!isDisabled);
                break;
            case MULTI:
                CheckBox checkbox = (CheckBox) view.findViewById(R.id.control);
                // A membership test on dialog.eY, so several rows can be checked at once and a
                // duplicate entry changes nothing.
                final boolean selectedMulti = dialog.eY.contains(index);

                ViewUtils2.applyStateColor(checkbox, dialog.eI.fr);
                checkbox.setChecked(selectedMulti);
                checkbox.setEnabled(!isDisabled);
                break;
        }
        titleTv.setText(dialog.eI.fm[index]);
        titleTv.setTextColor(dialog.eI.gd);
        dialog.a(titleTv, dialog.eI.fP);
        // The tag joins position and text, for example index 2 with text "Foo" gives "2:Foo".
        view.setTag(index + ":" + dialog.eI.fm[index]);
        applyGravity((ViewGroup) view);

        // When dialog.eI.gp is set, rows past its end get -1, so a recycled row does not keep an
        // id from an earlier position.
        if (dialog.eI.gp != null) {
            if (index < dialog.eI.gp.length) {
                view.setId(dialog.eI.gp[index]);
            } else {
                view.setId(-1);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup v = (ViewGroup) view;
            // Only the two-child layout is handled, and only on Lollipop and above; whichever
            // child is the CompoundButton has its background cleared.
            if (v.getChildCount() == 2) {
                if (v.getChildAt(0) instanceof CompoundButton) {
                    v.getChildAt(0).setBackground(null);
                } else if (v.getChildAt(1) instanceof CompoundButton) {
                    v.getChildAt(1).setBackground(null);
                }
            }
        }

        return view;
    }

    @TargetApi(17)
    private void applyGravity(final ViewGroup view) {
        ((LinearLayout) view).setGravity(gravity.getGravityInt() | Gravity.CENTER_VERTICAL);

        // Runs on every bind. After the first swap the CompoundButton is no longer at the index
        // tested, so a recycled row that was already reordered is left as it is instead of being
        // swapped back.
        if (view.getChildCount() == 2) {
            if (gravity == GravityEnum.END && !isRtl() && view.getChildAt(0) instanceof CompoundButton) {
                final CompoundButton oldCompound = (CompoundButton) view.getChildAt(0);
                view.removeView(oldCompound);
                final TextView oldTitle = (TextView) view.getChildAt(0);
                view.removeView(oldTitle);
                // Left and right padding are exchanged so the gap that sat between control and
                // title stays between them once the children change sides.
                oldTitle.setPadding(oldTitle.getPaddingRight(), oldTitle.getPaddingTop(), oldTitle.getPaddingLeft(), oldTitle.getPaddingBottom());
                view.addView(oldTitle);
                view.addView(oldCompound);
            } else if (gravity == GravityEnum.START && isRtl() && view.getChildAt(1) instanceof CompoundButton) {
                final CompoundButton oldCompound = (CompoundButton) view.getChildAt(1);
                view.removeView(oldCompound);
                final TextView oldTitle = (TextView) view.getChildAt(0);
                view.removeView(oldTitle);
                oldTitle.setPadding(oldTitle.getPaddingRight(), oldTitle.getPaddingTop(), oldTitle.getPaddingLeft(), oldTitle.getPaddingBottom());
                // The control is added first so it ends up at index 0, the reverse of the END
                // branch.
                view.addView(oldCompound);
                view.addView(oldTitle);
            }
        }
    }

    @TargetApi(17)
    private boolean isRtl() {
        // Layout direction exists only from API 17; older devices are treated as left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = dialog.by().getContext().getResources().getConfiguration();
            return config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }
}
