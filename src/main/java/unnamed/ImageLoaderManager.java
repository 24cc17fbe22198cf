/*
 * Holds one process-wide ImageLoader that the app sets and the image helpers fetch before each
 * load. The JVM creates the instance when InstanceHolder is first used, and class initialization
 * makes that thread-safe. The loader stays null until setLoader is called.
 */
package unnamed;

import android.widget.ImageView;

/**
 * 图片加载工具管理类
 */
public class ImageLoaderManager {
	
	ImageLoader loader;
	
	private ImageLoaderManager(){}
	
	private static class InstanceHolder{
		private final static ImageLoaderManager INSTANCE = new ImageLoaderManager();
	}
	
	public static ImageLoaderManager getInstance(){
		return InstanceHolder.INSTANCE;
	}
	
	/**
	 * 设置得到的图片加载工具
	 */
	public void setLoader(ImageLoader loader){
		this.loader = loader;
	}
	
	/**
	 * 得到设置好的图片加载工具
	 */
	public ImageLoader getLoader(){
		return loader;
	}
	
	/**图片加载的接口*/
	public interface ImageLoader{
		void loadImage(ImageView imageView, String path);
		
		void loadImage(ImageView imageView, String path, int width, int height);
	}
}
