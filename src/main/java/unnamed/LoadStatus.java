/*
 * Byte constants marking a pull-to-refresh view as loading or loaded.
 */
package unnamed;

/**
 * 下拉刷新View的加载状态常量
 */
public interface LoadStatus {
	
	byte LOADING = 1;
	byte LOADED = 2;
	
}
