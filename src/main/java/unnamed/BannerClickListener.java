/*
 * Callback that receives the adapter position of a tapped banner page.
 */
package unnamed;

public interface BannerClickListener {

    void onBannerClicked(int position);

}
