package unnamed;

/**
 * Cache settings of the image loader, read by DefaultImageLoaderModule when Glide starts. A size
 * of 0 or less keeps Glide's default.
 */
public class LoaderConfig {

    public final String diskCacheDirectory;
    public final int diskCacheSize;
    public final int memoryCacheSize;

    private LoaderConfig(Builder builder) {
        diskCacheDirectory = builder.diskCacheDirectory;
        diskCacheSize = builder.diskCacheSize;
        memoryCacheSize = builder.memoryCacheSize;
    }

    public static class Builder {
        private String diskCacheDirectory;
        private int diskCacheSize;
        private int memoryCacheSize;

        public Builder setDiskCacheDirectory(String directory) {
            diskCacheDirectory = directory;
            return this;
        }

        public Builder setDiskCacheSize(int size) {
            diskCacheSize = size;
            return this;
        }

        public LoaderConfig build() {
            return new LoaderConfig(this);
        }
    }
}
