/*
 * Wraps a SectionAdapter through the base adapter wrapper and passes the three SectionIndexer
 * calls straight to the wrapped adapter. Section lookups therefore use that adapter's own sections
 * and positions.
 */
package unnamed;

import android.content.Context;
import android.widget.SectionIndexer;

/**
 * Wrapper for {@link SectionAdapter}s that also implement {@link SectionIndexer}.
 */
public class SectionIndexerAdapter extends BaseAdapterWrapper implements SectionIndexer {

	final SectionIndexer sectionIndexer;

	public SectionIndexerAdapter(Context context, SectionAdapter sectionAdapter) {
		super(context, sectionAdapter);
		// The cast throws ClassCastException unless the adapter also implements SectionIndexer.
		sectionIndexer = (SectionIndexer) sectionAdapter;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return sectionIndexer.getPositionForSection(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionIndexer.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return sectionIndexer.getSections();
	}
}
