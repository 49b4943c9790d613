package unnamed;

/**
 * Settings of the hint step: the hint format (0 standard, 1 av, 2 isma, 3 3gpp) and the maximum
 * RTP packet size in bytes.
 */
public interface HintOptions extends Settings
{
  int getHintFormat();
  void setHintFormat(int format);
  int getHintPacketSize();
  void setHintPacketSize(int size);
}
