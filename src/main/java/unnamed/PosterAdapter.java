package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivezo.cinephile.R;
import com.brivezo.model.movie.MovieGallery;

/**
 * The movie's gallery images in ActivityChoosePoster; a tap reports the image.
 */
public class PosterAdapter extends RecyclerBaseListAdapter<MovieGallery> {

    private OnPosterClickListener posterClickListener;

    public PosterAdapter(Context context) {
        super(context);
    }

    public void setPosterClickListener(OnPosterClickListener listener) {
        this.posterClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_poster, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final MovieGallery item, int position) {
        final ImageView ivPoster = ((RecyclerViewHolder) holder).getView(R.id.iv_poster);
        loadImage(ivPoster, item.getImageBig());
        ivPoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (posterClickListener != null) {
                    posterClickListener.onPosterClick(item, ivPoster);
                }
            }
        });
    }

    public interface OnPosterClickListener {
        void onPosterClick(MovieGallery item, ImageView view);
    }
}
