package unnamed;

/**
 * Options of the file choosers: whether the file previewer shows a file's content at once.
 */
public interface GeneralOptions
{
  boolean isFilePreviewerAutoPreview();
  void setFilePreviewerAutoPreview(boolean flag);
}
