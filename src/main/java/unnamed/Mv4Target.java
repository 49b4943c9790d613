package unnamed;

/**
 * Settings of the streamed outputs: the bit rate in bits per second and the buffer size limit as
 * CacheSetting writes it.
 */
public interface Mv4Target extends Settings
{
  int getBitRate();
  int getDefaultBitRate();
  void setBitRate(int rate);
  String getMvrBufferSizeLimit();
  void setMvrBufferSizeLimit(String limit);
}
