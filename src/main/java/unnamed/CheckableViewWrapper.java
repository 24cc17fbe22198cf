package unnamed;

import android.content.Context;
import android.widget.Checkable;

/**
 * Wrapper for checkable view.
 */
class CheckableViewWrapper extends BaseViewWrapper implements Checkable {

	/**
	 * Create a wrapper of a checkable view.
	 * 
	 * @param context The context of the created view.
	 */
	public CheckableViewWrapper(Context context) {
		super(context);
	}

	@Override
	public boolean isChecked() {
		return ((Checkable) wrappedView).isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		((Checkable) wrappedView).setChecked(checked);
	}

	@Override
	public void toggle() {
		// Goes through setChecked so that any override of it also applies to toggle.
		setChecked(!isChecked());
	}
}
