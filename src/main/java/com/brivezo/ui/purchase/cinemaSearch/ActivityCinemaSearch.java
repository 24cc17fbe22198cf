/*
 * Searches a cinema list received in the intent by case-insensitive substring on name plus
 * address, and keeps a search history. The history is a JSON string array stored under "key" in
 * this activity's private SharedPreferences. It is shown while the input is empty and swapped for
 * results once text is typed, by changing the ListView's adapter. Keys are saved when the search
 * action is pressed or a result is clicked; clicking a result opens the plan screen for that
 * cinema with no movie. updateListState chooses between the list, the no-result tip and neither.
 */
package com.brivezo.ui.purchase.cinemaSearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.brivezo.cinephile.R;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.movie.Movie;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.ui.common.ActivityBase;
import com.brivezo.widget.ClearableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ActivityLauncher;
import unnamed.AppUtil;
import unnamed.JSONUtils;
import unnamed.ListUtils;
import unnamed.StringUtils;

/**
 * 影院搜索
 */
public class ActivityCinemaSearch extends ActivityBase implements View.OnClickListener {
    @BindView(R.id.edt_input_key)   public ClearableEditText edtInputKey;
	@BindView(R.id.lay_empty)       public EmptyLayout layEmpty;
	@BindView(com.brivezo.ptr.R.id.lv) public ListView lv;

	private SharedPreferences searchPrefs;
    private AdapterSearchKey searchKeyAdapter;
    private AdapterCinema cinemaAdapter;

	/**
	 * Null when the intent carried no "extra_cinema" list; filterCinemas then finds nothing.
	 */
	private ArrayList<Cinema> allCinemas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cinema_search);
        ButterKnife.bind(this);

		allCinemas = getIntent().getParcelableArrayListExtra("extra_cinema");

		searchKeyAdapter = new AdapterSearchKey(this);
        searchKeyAdapter.setListener(searchKeyListener);
		cinemaAdapter = new AdapterCinema(this);
		cinemaAdapter.setClickListener(new AdapterCinema.CinemaClickListener() {
			@Override
			public void onPerformClickCinema(Cinema cinema) {
				// The typed key is saved before navigating, so the query joins the history.
				saveSearchKey();
				ActivityLauncher.openMoviePlan(ActivityCinemaSearch.this, (Movie) null, cinema, "from_cinema");
			}
		});

		searchPrefs = getSharedPreferences(ActivityCinemaSearch.class.getName(), Context.MODE_PRIVATE);

		initViews();
		loadSearchHistory();
	}

	private void loadSearchHistory() {
		// The "[]" default gives an empty history on first use.
		String sp = searchPrefs.getString("key", "[]");
		List<String> localSearchKeys = JSONUtils.parseArray(sp, String.class);
		searchKeyAdapter.setData(localSearchKeys);

		updateListState(searchKeyAdapter);
	}

	private void initViews() {
		layEmpty.setVisibility(View.GONE);
		layEmpty.setNoDataLabel("没有找到您搜索的影院");
		layEmpty.setNoDataContent("");
		lv.setAdapter(searchKeyAdapter);
		lv.setOnScrollListener(scrollListener);
		edtInputKey.addTextChangedListener(mTextWatcher);
		edtInputKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed; other actions return false and keep their
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					saveSearchKey();
					edtInputKey.clearFocus();
					return true;
				}
				return false;
			}
		});

		initPlaceholder();
	}

	private void initPlaceholder() {
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The keyboard is shown 200 ms after each resume.
		AppUtil.showSoftInput(this, edtInputKey, 200);
	}

	@OnClick({ R.id.btn_back })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	private void saveSearchKey() {
		AppUtil.hideSoftInput(this);

		String key = edtInputKey.getText().toString();
		List<String> localSearchKeys = searchKeyAdapter.getData();
		// An empty key saves nothing.
		if (!StringUtils.isEmpty(key)) {
			// 最新的关键字放在第一位
			if (!localSearchKeys.contains(key)) {
				localSearchKeys.add(0, key);
			} else {
				// An existing key is swapped with the first entry rather than moved: with history
				// [a, b, c] and key c, the result is [c, b, a].
				int index = localSearchKeys.indexOf(key);
				String first = localSearchKeys.get(0);
				localSearchKeys.set(0, key);
				localSearchKeys.set(index, first);
			}
			persistSearchKeys();
		}
	}

	private void persistSearchKeys() {
		SharedPreferences.Editor editor = searchPrefs.edit();
		editor.putString("key", JSON.toJSONString(searchKeyAdapter.getData()));
		editor.apply();
	}

	private void clearSearchKeys() {
		SharedPreferences.Editor editor = searchPrefs.edit();
		// Clears the whole preferences file; "key" is the only entry this class writes.
		editor.clear();
		editor.apply();
	}

	private void searchCinemas(String searchKey) {
		filterCinemas(searchKey);
	}

	private void filterCinemas(String searchKey) {
		// Switches the list to results and scrolls back to the top.
		lv.setAdapter(cinemaAdapter);
		lv.setSelection(0);

		List<Cinema> results = new ArrayList<Cinema>();
		if (allCinemas != null) {
			int size = ListUtils.size(allCinemas);
			for (int i = 0; i < size; i++) {
				Cinema cinema = allCinemas.get(i);
				// Name and address are joined before matching, so a query can span both: "X
				// Cinema" with "Y Road" becomes "x cinemay road", which contains "cinemay".
				if ((cinema.getCinemaName() + cinema.getCinemaAddress()).toLowerCase().contains(
						searchKey.toLowerCase())) {
					results.add(cinema);
				}
			}
		}

		if (!ListUtils.isEmpty(results)) {
			Collections.sort(results);
			// Same ordering as the cinema-by-movie list: the stable second sort puts cinemas with
			// purchases first, then nearer ones, keeping natural order for ties.
			Collections.sort(results, new Comparator<Cinema>() {

				@Override
				public int compare(Cinema lhs, Cinema rhs) {
					double preferCountLhs = lhs.getUserBuyTicketCount() > 0 ? 0 : 1;
					double preferCountRhs = rhs.getUserBuyTicketCount() <= 0 ? 1 : 0;
					int result = Double.compare(preferCountLhs, preferCountRhs);
					if (result == 0) {
						return Double.compare(lhs.getDistanceMetres(), rhs.getDistanceMetres());
					}
					return result;
				}
			});
		}
		cinemaAdapter.setData(results);

		updateListState(cinemaAdapter);
	}

    private AdapterSearchKey.SearchKeyListener searchKeyListener = new AdapterSearchKey.SearchKeyListener() {
        @Override
        public void onItemDelete(int position) {
            // The entry is removed and the shortened history is written straight back to
            // preferences.
            searchKeyAdapter.removeItem(searchKeyAdapter.getItem(position));
            persistSearchKeys();
        }

        @Override
        public void onItemClick(int position, String key) {
            // The clicked key is swapped with the first entry, as in saveSearchKey, unless it is
            // already first.
            if (position != 0) {
                List<String> localSearchKeys = searchKeyAdapter.getData();
                String first = localSearchKeys.get(0);
                localSearchKeys.set(0, key);
                localSearchKeys.set(position, first);
                persistSearchKeys();
            }

            searchCinemas(key);
            AppUtil.hideSoftInput(ActivityCinemaSearch.this);
            // setText fires the TextWatcher, which runs searchCinemas again with the same key.
            edtInputKey.setText(key);
            edtInputKey.setSelection(edtInputKey.length());
            edtInputKey.clearFocus();
        }

        @Override
        public void onClearClick() {
            clearSearchKeys();
            // Empties the history shown on screen after the stored file has been cleared.
            searchKeyAdapter.setData(null);
        }
    };

	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String key = s.toString();
			// Empty input switches back to the history adapter and rereads it from preferences.
			if (StringUtils.isEmpty(key)) {
				// 只显示搜索历史
				lv.setAdapter(searchKeyAdapter);
				loadSearchHistory();
			} else {
				searchCinemas(key);
			}
		}
	};

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The keyboard is hidden as soon as a touch scroll begins.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				AppUtil.hideSoftInput(ActivityCinemaSearch.this);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		}
	};

	private void updateListState(BaseListAdapter adapter) {
		// Empty results show the no-data tip, while an empty history hides both the list and the
		// tip.
		if (adapter.isEmpty()) {
			lv.setVisibility(View.GONE);
			if (adapter instanceof AdapterCinema) { // 搜索出来为空
				layEmpty.showNoDataTip();
			} else { // 关键字为空
				layEmpty.setVisibility(View.GONE);
			}
		} else {
			layEmpty.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		}
	}

}
