package unnamed;

/**
 * A timed element that plays a media file named by its src: it keeps the ids of the object
 * descriptor and the elementary stream that carry the file.
 */
public abstract class ExternalElementNode extends AnimationElement implements HasObjectDescriptor {

    private String src = null;
    private String objectDescriptorId = null;
    private String esId = null;

    public boolean setAttribute(String name, String value) {
	if (super.setAttribute(name, value))
	    return true;
	if (name.equals("src")) {
	    src = value;
	    return true;
	}
	return false;
    }

    public final String getSrc() {
	return src;
    }

    /**
     * What the media format is read from: the file, its relative name taken from the input
     * document's directory.
     */
    public final String getMediaFormat() {
	if (src == null || PathUtil.isAbsolutePath(src))
	    return src;
	return getOutput().getRootPath() + src;
    }

    public final boolean hasOD() {
	return src != null;
    }

    public final String getObjectDescriptorId() {
	if (objectDescriptorId == null)
	    objectDescriptorId = IdManager.getId(0);
	return objectDescriptorId;
    }

    public final String getEsId() {
	if (esId == null)
	    esId = IdManager.getId(1);
	return esId;
    }
}
