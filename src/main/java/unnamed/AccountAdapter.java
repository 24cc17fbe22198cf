package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of the account tab's list. The tab shows everything in the list header, so the list
 * itself has no rows; the adapter only lets the header and pull-to-refresh work.
 */
public class AccountAdapter extends ResourceBaseAdapter {

    public AccountAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
