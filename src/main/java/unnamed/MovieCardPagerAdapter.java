package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivezo.cinephile.R;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.Movie;
import com.brivezo.ptr.adapter.AdapterPagerBase;

import java.util.List;

/**
 * Poster cards of the movies a cinema shows, one page each.
 */
public class MovieCardPagerAdapter extends AdapterPagerBase<Movie> {

    public MovieCardPagerAdapter(Context context, List<Movie> movies) {
        super(context, movies);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.adapter_movie_by_cinema, null);
        Movie movie = getItem(position);
        ImageView ivPoster = (ImageView) view.findViewById(R.id.iv_movie_poster);
        ImageLoader.getInstance().load(ModelHelper.getMovieVerticalPoster(movie), ivPoster);
        view.findViewById(R.id.tv_movie_see).setVisibility(movie.getSaw() == 1 ? View.VISIBLE : View.GONE);
        container.addView(view);
        return view;
    }
}
