package unnamed;

import java.util.Enumeration;

/**
 * Maps an audio or video element: the object descriptor of its file, and for each active interval
 * a par at its begin that inserts the node playing the stream (in a Transform2D when it has a
 * transformation child) into the node of its region or parent and, when the interval's fill ends
 * at a definite time, a par at that time that deletes it again. Video plays as a MovieTexture on
 * a Bitmap, audio as the AudioSource of a Sound2D.
 */
public class StreamMapper extends ExternalElementConverter {

    private StreamElement stream = null;

    public final void doMapping() {
	mapExternalElement();
	NodeRef parent = stream.getContainer();
	if (parent == null)
	    return;
	NodeFactory factory = stream.getContext();
	String url = "od://" + stream.getObjectDescriptorId();
	Enumeration l = stream.getOutput().getTimingModel().getLifeCycles(stream.getUid()).elements();
	while (l.hasMoreElements()) {
	    Enumeration a = ((LifeCycle) l.nextElement()).getActiveIntervals().elements();
	    while (a.hasMoreElements()) {
		ActiveInterval interval = (ActiveInterval) a.nextElement();
		TimingValue begin = interval.getComputedBeginTime();
		if (begin == null || begin.getType() != 1 || interval.getElasIds().isEmpty())
		    continue;
		String name = IdManager.getId(5);
		ElementNode par = factory.createElement("par");
		par.setAttribute("begin", ValueFormatter.formatSeconds(begin.getMillis()));
		ElementNode insert = factory.createElement("Insert");
		ElasReference ref = (ElasReference) interval.getElasIds().firstElement();
		insert.setAttribute("atNode", parent.getNodeId(ref));
		par.appendChild(insert);
		TransformElement.mapTransform(stream, insert, ref)
		    .appendChild(stream.isVisual() ? movie(factory, name, url) : sound(factory, name, url));
		stream.addBodyItem(par);
		TimingValue end = interval.getFillEndTime();
		if (end != null && end.getType() == 1) {
		    par = factory.createElement("par");
		    par.setAttribute("begin", ValueFormatter.formatSeconds(end.getMillis()));
		    ElementNode delete = factory.createElement("Delete");
		    delete.setAttribute("atNode", ((ElementNode) insert.getChildNodes().item(0)).getAttribute("DEF"));
		    par.appendChild(delete);
		    stream.addBodyItem(par);
		}
	    }
	}
    }

    private final ElementNode movie(NodeFactory factory, String name, String url) {
	ElementNode shape = factory.createElement("Shape");
	shape.setAttribute("DEF", name);
	ElementNode texture = factory.createElement("MovieTexture");
	texture.setAttribute("url", url);
	shape.appendChild(factory.createElement("appearance"))
	    .appendChild(factory.createElement("Appearance"))
	    .appendChild(factory.createElement("texture"))
	    .appendChild(texture);
	shape.appendChild(factory.createElement("geometry")).appendChild(factory.createElement("Bitmap"));
	return shape;
    }

    private final ElementNode sound(NodeFactory factory, String name, String url) {
	ElementNode sound = factory.createElement("Sound2D");
	sound.setAttribute("DEF", name);
	ElementNode source = factory.createElement("AudioSource");
	source.setAttribute("url", url);
	sound.appendChild(factory.createElement("source")).appendChild(source);
	return sound;
    }

    public final void init(AlroFenConverter converter, ElementBase element) throws Exception {
	super.init(converter, element);
	stream = (StreamElement) element;
    }
}
