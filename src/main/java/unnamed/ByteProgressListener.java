package unnamed;

/**
 * 进度监听器，其中 onProgress 提供基本的进度状态信息，而 onByte 则提供细粒度的字节通知。
 */
public interface ByteProgressListener {
  /**
   * 进度事件，用于更新进度的基本信息，如已处理多少字节，总共多少字节等。
   * @param processedBytes 已处理字节数
   * @param totalBytes     总字节数
   */
  void onProgress(int processedBytes, int totalBytes);

  /**
   * 字节事件，为外部调用者提供细粒度的数据操作通知。
   * @param nextByte 下一个字节
   */
  void onByte(byte nextByte);
}
