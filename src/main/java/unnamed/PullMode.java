package unnamed;

/**
 * 下拉刷新的上拉下拉模式
 */
public interface PullMode {
	/** 下拉刷新 */
	public static final byte PULL_DOWN = 1;
	/** 上拉加载更多 */
	public static final byte PULL_UP = 2;
	/** 下拉和上拉都允许 */
	public static final byte BOTH = 3;
	/** 不允许上拉下拉 */
	public static final byte DISABLED = 4;
	/** 自定义 */
	public static final byte CUSTOM = 5;
}
