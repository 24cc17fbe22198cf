/*
 * Holds image-load settings as public fields copied once from a nested builder. The builder starts
 * from the DEFAULT_* constants, each setter returns the builder for chaining, and build()
 * snapshots the current values into a new options object. defaults() and fullScreenDefaults() are
 * shortcuts for the two common starting points. Later builder changes do not affect options
 * already built, though a built object's public fields can still be assigned directly.
 */
package unnamed;

/**
 * 加载图片选项参数。
 * 根据需要自定义图片加载后处理的各项参数，如宽高、是否为全屏、可旋转、可缩放等。
 *
 */
public class ImageLoadOptions {

    private static final boolean DEFAULT_FULL_SCREEN = false;
    private static final boolean DEFAULT_ROTATABLE = false;
    private static final boolean DEFAULT_SCALABLE = true;
    /**
     * Output width, height and aspect ratio all start at -1 unless a builder setter overrides
     * them.
     */
    private static final int DEFAULT_OUTPUT_WIDTH = -1;
    private static final int DEFAULT_OUTPUT_HEIGHT = -1;
    /**
     * Defaults to ModeConstants.NORMAL (1); setGestureMode accepts any int, so values outside NONE
     * to ROTATE (0 to 3) pass through unchecked.
     */
    private static final int DEFAULT_GESTURE_MODE = ModeConstants.NORMAL;
    private static final int DEFAULT_MAX_RETRIES = 300;
    private static final boolean DEFAULT_ENABLED = true;
    private static final float DEFAULT_ASPECT_RATIO = -1;

    public int outputWidth;
    public int outputHeight;
    public boolean enabled;
    public boolean scalable;
    public int gestureMode;
    public boolean rotatable;
    public int maxRetries;
    public boolean fullScreen;
    public float aspectRatio;

    /**
     * Private, so instances come only from the builder; all nine fields are primitives copied by
     * value, so the builder can be reused or changed afterwards without touching this object.
     */
    private ImageLoadOptions(ImageLoadOptionsBuilder builder) {
        this.outputWidth = builder.outputWidth;
        this.outputHeight = builder.outputHeight;
        this.gestureMode = builder.gestureMode;
        this.enabled = builder.enabled;
        this.scalable = builder.scalable;
        this.rotatable = builder.rotatable;
        this.maxRetries = builder.maxRetries;
        this.fullScreen = builder.fullScreen;
        this.aspectRatio = builder.aspectRatio;
    }

    /**
     * 默认配置
     */
    public static ImageLoadOptions defaults() {
        return new ImageLoadOptionsBuilder().build();
    }

    /**
     * 全屏默认配置
     */
    public static ImageLoadOptions fullScreenDefaults() {
        // Same as defaults() except that fullScreen is true; every other field keeps its DEFAULT_*
        // value.
        ImageLoadOptionsBuilder builder = new ImageLoadOptionsBuilder();
        builder.setFullScreen(true);
        return builder.build();
    }

    /**
     * 配置构造器。
     */
    public static class ImageLoadOptionsBuilder {
        /**
         * Each field starts at its DEFAULT_* constant, so a builder whose setters are never called
         * produces the same values as defaults().
         */
        private int outputWidth = DEFAULT_OUTPUT_WIDTH;
        private int outputHeight = DEFAULT_OUTPUT_HEIGHT;
        private boolean enabled = DEFAULT_ENABLED;
        private boolean scalable = DEFAULT_SCALABLE;
        private int gestureMode = DEFAULT_GESTURE_MODE;
        private boolean rotatable = DEFAULT_ROTATABLE;
        private int maxRetries = DEFAULT_MAX_RETRIES;
        private boolean fullScreen = DEFAULT_FULL_SCREEN;
        private float aspectRatio = DEFAULT_ASPECT_RATIO;

        public ImageLoadOptionsBuilder() {

        }
        
        public ImageLoadOptionsBuilder setOutputWidth(int width) {
            this.outputWidth = width;
            return this;
        }

        public ImageLoadOptionsBuilder setOutputHeight(int height) {
            this.outputHeight = height;
            return this;
        }

        public ImageLoadOptionsBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ImageLoadOptionsBuilder setScalable(boolean scalable) {
            this.scalable = scalable;
            return this;
        }

        public ImageLoadOptionsBuilder setGestureMode(int mode) {
            this.gestureMode = mode;
            return this;
        }

        public ImageLoadOptionsBuilder setRotatable(boolean rotatable) {
            this.rotatable = rotatable;
            return this;
        }

        /**
         * No range check: 0 or a negative count is stored as given.
         */
        public ImageLoadOptionsBuilder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public ImageLoadOptionsBuilder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public ImageLoadOptionsBuilder setAspectRatio(float aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        /**
         * Can be called repeatedly; each call returns a new, independent object that reflects the
         * builder's values at that moment.
         */
        public ImageLoadOptions build() {
            return new ImageLoadOptions(this);
        }
    }
}
