package unnamed;

/**
 * Events of a widget.mask.MaskImageLayout: back tapped, another image shown.
 */
public interface MaskImageListener {

	void onBackClicked();

	void onImageSelected(int position, int lastPosition);
}
