/*
 * Turns a timed backdrop element into XMT-A scene commands, one set per timing instance. init
 * checks that the element is a backdrop and keeps it; doMapping then runs doTimingMapping, which
 * first checks that every active interval of the element has resolved timing. Then, for each
 * instance reference, it emits a par that inserts and binds a Background2D, and a later par that
 * unbinds and deletes it. When the backdrop has a url, it also emits an ObjectDescriptorUpdate in
 * the head and a later ObjectDescriptorRemove for the same descriptor id, with begin times taken
 * from the interval's begin and repeat times and indexed by the reference's repeat index.
 */
package unnamed;

import java.text.Format;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class AugBackdropMapper extends BackdropMapperBase
{
	/**
	 * Static and false, so the level 1 tracing stays off. The reportError(3, ...) calls are not
	 * gated by it.
	 */
	private static boolean logEnabled = false;
	/**
	 * Same object as the converted element, cast by init; every mapping method reads it, so all of
	 * them need init to have run first.
	 */
	private BackdropElement backdrop = null;

	// Resource bundle
	private static ResourceBundle messages = ResourceBundle.getBundle("alrofen.resources.AlroFenRes", Locale.getDefault());

	/**
	 * Disable a prior bind operation.
	 * 
	 * <PRE>
	 * Express the following:
	 * 
	 * Replace    atNode="_N22"    atField="set_bind"    value="false"
	 * Delete     atNode="_N22"
	 * 
	 * Under:    
	 *        [par begin=x]
	 * </PRE>
	 */
	private final boolean unbind(ElasReference elasRef)
	{
		// Finds the active interval of this reference by its element id, life-cycle index and
		// active-interval index, the same lookup the other mapping methods use.
		Vector lifeCycles = backdrop.getOutput().getTimingModel().getLifeCycles(elasRef.getElementId());
		LifeCycle lifeCycle = (LifeCycle)lifeCycles.elementAt(elasRef.getLifeCycleIndex());
		ActiveInterval activeInterval = (ActiveInterval)lifeCycle.getActiveIntervals().elementAt(elasRef.getActiveIntervalIndex());
		TimingValue timeValue = null;
		int repeatTimeIndex = elasRef.getRepeatIndex();
		// The end of one repeat is the begin of the next: the last reference ends at the fill end
		// time, any other at repeatTimes[index]. With three references and repeat times [r0, r1],
		// repeat 0 ends at r0, repeat 1 at r1 and repeat 2 at the fill end time.
		if (activeInterval.getElasIds().size() - 1 == repeatTimeIndex)
			timeValue = activeInterval.getFillEndTime();
		else
			timeValue = (TimingValue)activeInterval.getRepeatTimes().elementAt(repeatTimeIndex);

		// When the end time has type code 9, no unbind commands are written for this reference.
		if (timeValue.getType() != 9)
		{
			NodeFactory nodeFactory = getConvertElement().getContext();

			ElementNode parNode = nodeFactory.createElement("par");
			parNode.setAttribute("begin", ValueFormatter.formatSeconds(timeValue.getMillis()));
			// Goes in the body, like the par from mapBackground; the object descriptor commands go
			// in the head instead.
			backdrop.addBodyItem((Node)parNode);

			ElementNode replaceNode = nodeFactory.createElement("Replace");
			// Uses the same getNodeDef value that mapBackground gives as the Background2D DEF, so
			// the Replace and the Delete address the node inserted for this reference.
			String atNode = backdrop.getNodeDef(elasRef);
			replaceNode.setAttribute("atNode", atNode);
			replaceNode.setAttribute("atField", "set_bind");
			replaceNode.setAttribute("value", "false");
			parNode.appendChild((Node)replaceNode);
			
			ElementNode deleteNode = nodeFactory.createElement("Delete");
			deleteNode.setAttribute("atNode", atNode);
			parNode.appendChild((Node)deleteNode);
		}
		return true;
	}

	/**
	 * Disable a prior ObjectDescriptorUpdate operation.
	 * 
	 * <PRE>
	 * Express the following:
	 * 
	 * ObjectDescriptorRemove   objectDescriptorId="2"
	 * 
	 * Under:    
	 *        [par begin=x]
	 * </PRE>
	 */
	private final boolean removeObjectDescriptor(ElasReference elasRef)
	{
		Vector lifeCycles = backdrop.getOutput().getTimingModel().getLifeCycles(elasRef.getElementId());
		LifeCycle lifeCycle = (LifeCycle)lifeCycles.elementAt(elasRef.getLifeCycleIndex());
		ActiveInterval activeInterval = (ActiveInterval)lifeCycle.getActiveIntervals().elementAt(elasRef.getActiveIntervalIndex());
		TimingValue timeValue = null;
		int repeatTimeIndex = elasRef.getRepeatIndex();
		// Unlike unbind, the last reference ends at observed begin plus active duration, not at
		// the fill end time; any other reference ends at repeatTimes[index], as in unbind.
		if (activeInterval.getElasIds().size() - 1 == repeatTimeIndex)
			timeValue = activeInterval.getObservedBeginTime().add(activeInterval.getActiveDuration());
		else
			timeValue = (TimingValue)activeInterval.getRepeatTimes().elementAt(repeatTimeIndex);

		// When the end time has type code 9, no remove is written and the descriptor is left in
		// place.
		if (timeValue.getType() != 9)
		{
			NodeFactory nodeFactory = getConvertElement().getContext();

			ElementNode parNode = nodeFactory.createElement("par");
			parNode.setAttribute("begin", ValueFormatter.formatSeconds(timeValue.getMillis()));
			backdrop.addHeadItem(parNode);

			ElementNode odrNode = nodeFactory.createElement("ObjectDescriptorRemove");
			// Same id that mapObjectDescriptor writes as objectDescriptorID, so this removes the
			// descriptor added for this reference.
			String id = backdrop.getObjectDescriptorId(elasRef);
			odrNode.setAttribute("objectDescriptorId", id);
			parNode.appendChild(odrNode);
		}
		return true;
	}

	/**
	 * Map the backdrop to an XMT-A Background2D inserted under the scene root
	 * and bound by a Replace of set_bind:
	 * 
	 * <PRE>
	 *        [par begin=x]
	 *            Insert       atNode=sceneId
	 *                Background2D  DEF=def  backColor=...  url="od://id"
	 *            Replace      atNode=def    atField="set_bind"    value="true"
	 * </PRE>
	 * 
	 * Fails if the backdrop has no enclosing scene root with an id.
	 */
	private final boolean mapBackground(ElasReference elasRef)
	{
		NodeFactory nodeFactory = backdrop.getContext();
		Hashtable nodeTable = backdrop.getNodeMap();
		SceneRoot xmtaSceneRoot = null;
		// Walks up the parents to the nearest SceneRoot; its node name becomes the target of the
		// Insert.
		TreeNode parent = backdrop.getParent();
		while (parent != null)
		{
			if (parent instanceof SceneRoot)
			{
				xmtaSceneRoot = (SceneRoot)parent;
				break;
			}
			parent = parent.getParent();
		}
		String sceneId = null;
		if (xmtaSceneRoot != null)
			sceneId = xmtaSceneRoot.getNodeName();
		// Without a scene root, or with one whose node name is null, the Insert has no target. A
		// level 3 error is then reported from bundle key c with the element's tag and id, the
		// backdrop is detached, and false stops doTimingMapping.
		if (xmtaSceneRoot == null || sceneId == null)
		{
			Format fmt = new MessageFormat(messages.getString("c"));
			StringBuffer buf = new StringBuffer();
			buf.append(getConvertElement().getNode().getTagName());
			String id = getConvertElement().getId();
			// The id part is added only when present, e.g. tag id="bg1" for id bg1; otherwise the
			// text is just the tag name.
			if (id != null && !id.equals(""))
				buf.append(" ").append("id").append("=\"").append(id).append("\"");
			reportError(3,
					  0,
					  fmt.format(new Object[]{buf}), getConvertElement().getNode());
			backdrop.detach();
			return false;
		}
		String def = backdrop.getNodeDef(elasRef);
		ElementNode parNode = nodeFactory.createElement("par");
		backdrop.addBodyItem((Node)parNode);
		ActiveInterval activeInterval = null;
		TimingValue timeValue = null;
		activeInterval = (ActiveInterval)((LifeCycle)backdrop.getOutput().getTimingModel().getLifeCycles(elasRef.getElementId()).elementAt(elasRef.getLifeCycleIndex())).getActiveIntervals().elementAt(elasRef.getActiveIntervalIndex());
		int repeatTimeIndex = elasRef.getRepeatIndex();
		// Begin of the reference: repeat 0 starts at the observed begin time and repeat k at
		// repeatTimes[k-1]. With repeat times [r0, r1], repeat 2 begins at r1, where unbind ends
		// repeat 1.
		if (repeatTimeIndex == 0)
			timeValue = activeInterval.getObservedBeginTime();
		else
			timeValue = (TimingValue)activeInterval.getRepeatTimes().elementAt(repeatTimeIndex - 1);
		parNode.setAttribute("begin", ValueFormatter.formatSeconds(timeValue.getMillis()));

		ElementNode insertNode = nodeFactory.createElement("Insert");
		insertNode.setAttribute("atNode", sceneId);
		parNode.appendChild((Node)insertNode);
		ElementNode bkgElem = nodeFactory.createElement("Background2D");
		bkgElem.setAttribute("DEF", def);
		// Registered in the backdrop's node map under its DEF.
		nodeTable.put(def, bkgElem);
		insertNode.appendChild((Node)bkgElem);

		// backColor is copied only when the backdrop has one and it differs from what the new
		// element already holds.
		String temp = backdrop.getBackColor();
		if (temp != null)
		{
			String targetColor = bkgElem.getAttribute("backColor");
			if (targetColor == null || !targetColor.equals(temp))
				bkgElem.setAttribute("backColor", temp);
		}

		temp = backdrop.getUrl();
		if (temp != null && !temp.equals(""))
		{
			String nodeId = backdrop.getObjectDescriptorId(elasRef);
			temp = new StringBuffer("od://").append(nodeId).toString();
			bkgElem.setAttribute("url", temp);
		}
		// Binds the new node by its DEF inside the same par as the Insert, so both take effect at
		// the same begin time.
		ElementNode replaceNode = nodeFactory.createElement("Replace");
		replaceNode.setAttribute("atNode", def);
		replaceNode.setAttribute("atField", "set_bind");
		replaceNode.setAttribute("value", "true");
		parNode.appendChild((Node)replaceNode);

		return true;
	}

	/**
	 * Map the backdrop url to an ObjectDescriptorUpdate under a par:
	 * 
	 * <PRE>
	 *        [par begin=x]
	 *            ObjectDescriptorUpdate / OD
	 *                ObjectDescriptor  objectDescriptorID=id
	 *                    Descr / esDescr
	 *                        ES_Descriptor  ES_ID=streamId
	 *                            decConfigDescr / DecoderConfigDescriptor
	 *                                decSpecificInfo / DecoderSpecificInfo
	 *                            slConfigDescr / SLConfigDescriptor / custom
	 *                            StreamSource  url=url
	 * </PRE>
	 * 
	 * Fails if the backdrop has no enclosing scene root with an id.
	 */
	private final boolean mapObjectDescriptor(ElasReference elasRef)
	{
		NodeFactory nodeFactory = backdrop.getContext();
		Hashtable nodeTable = backdrop.getNodeMap();

		// Find the enclosing SceneRoot element and its id
		SceneRoot xmtaSceneRoot = null;
		TreeNode parent = backdrop.getParent();
		while (parent != null)
		{
			if (parent instanceof SceneRoot)
			{
				xmtaSceneRoot = (SceneRoot)parent;
				break;
			}
			parent = parent.getParent();
		}
		String sceneId = null;
		if (xmtaSceneRoot != null)
			sceneId = xmtaSceneRoot.getNodeName();
		// Same check, message, detach and false result as in mapBackground.
		if (xmtaSceneRoot == null || sceneId == null)
		{
			Format fmt = new MessageFormat(messages.getString("c"));
			StringBuffer buf = new StringBuffer();
			buf.append(getConvertElement().getNode().getTagName());
			String id = getConvertElement().getId();
			if (id != null && !id.equals(""))
				buf.append(" ").append("id").append("=\"").append(id).append("\"");
			reportError(3,
					  0,
					  fmt.format(new Object[]{buf}), getConvertElement().getNode());
			backdrop.detach();
			return false;
		}

		// Prepare <par> for <ObjectDescriptorUpdate>
		ElementNode parNode = nodeFactory.createElement("par");
		// Descriptor commands go in the head, not in the body.
		backdrop.addHeadItem(parNode);

		// Get the time for the <par>
		ActiveInterval activeInterval = (ActiveInterval)((LifeCycle)backdrop.getOutput().getTimingModel().getLifeCycles(elasRef.getElementId()).elementAt(elasRef.getLifeCycleIndex())).getActiveIntervals().elementAt(elasRef.getActiveIntervalIndex());
		TimingValue timeValue = null;
		int repeatTimeIndex = elasRef.getRepeatIndex();
		// Repeat 0 starts at the computed begin time, clamped to 0 when it is negative, so a begin
		// of -2000 ms yields a par at 0; repeat k starts at repeatTimes[k-1]. mapBackground uses
		// the observed begin time instead.
		if (repeatTimeIndex == 0)
		{
			timeValue = activeInterval.getComputedBeginTime();
			if (timeValue.isBefore(0L))
				timeValue = new TimingValue(0);
		}
		else
			timeValue = (TimingValue)activeInterval.getRepeatTimes().elementAt(repeatTimeIndex - 1);
		parNode.setAttribute("begin", ValueFormatter.formatSeconds(timeValue.getMillis()));

		// Start the ObjectDescriptor branch
		Node odNode = parNode.appendChild(nodeFactory.createElement("ObjectDescriptorUpdate")).appendChild(nodeFactory.createElement("OD"));
		ElementNode descriptorNode = nodeFactory.createElement("ObjectDescriptor");
		String temp = backdrop.getObjectDescriptorId(elasRef);
		descriptorNode.setAttribute("objectDescriptorID", temp);
		// The descriptor and the ES_Descriptor both go into the node map, under the descriptor id
		// and the stream id.
		nodeTable.put(temp, descriptorNode);
		odNode.appendChild((Node)descriptorNode);
		
		// Start the Descr branch
		Node esDescrNode = descriptorNode.appendChild(nodeFactory.createElement("Descr")).appendChild(nodeFactory.createElement("esDescr"));
		
		// Start the ES_Descriptor
		ElementNode esDescriptorNode = nodeFactory.createElement("ES_Descriptor");
		String streamId = backdrop.getStreamId(elasRef);
		esDescriptorNode.setAttribute("ES_ID", streamId);
		nodeTable.put(streamId, esDescriptorNode);
		esDescrNode.appendChild((Node)esDescriptorNode);
		
		// Start the decConfigDescr branch
		Node decConfigNode = esDescriptorNode.appendChild(nodeFactory.createElement("decConfigDescr"));
		String CodecInfo = null;
		// temp now holds the url used below for StreamSource; the codec string is parsed only to
		// get the objectTypeIndication and streamType numbers.
		temp = backdrop.getUrl();
		CodecInfo = backdrop.getCodecInfo();
		CoordinateParser parser = new CoordinateParser(CodecInfo);
		ElementNode decoderConfigNode = nodeFactory.createElement("DecoderConfigDescriptor");
		// bufferSizeDB, the DecoderSpecificInfo type and the SL timestamp fields are all written
		// as auto, not computed here.
		decoderConfigNode.setAttribute("bufferSizeDB", "auto");
		decoderConfigNode.setAttribute("objectTypeIndication", Integer.toString(parser.getObjectTypeIndication()));
		decoderConfigNode.setAttribute("streamType", Integer.toString(parser.getStreamType()));
		decConfigNode.appendChild((Node)decoderConfigNode);
		Node decSpecificNode = decoderConfigNode.appendChild(nodeFactory.createElement("decSpecificInfo"));
		ElementNode decoderSpecificNode = nodeFactory.createElement("DecoderSpecificInfo");
		decoderSpecificNode.setAttribute("type", "auto");
		decSpecificNode.appendChild((Node)decoderSpecificNode);

		// slConfigDescr branch
		Node slConfigNode = esDescriptorNode.appendChild(nodeFactory.createElement("slConfigDescr"));
		Node slDescriptorNode = nodeFactory.createElement("SLConfigDescriptor");
		slConfigNode.appendChild(slDescriptorNode);
		ElementNode customNode = nodeFactory.createElement("custom");
		customNode.setAttribute("useAccessUnitStartFlag", "true");
		customNode.setAttribute("timeStampResolution", "auto");
		customNode.setAttribute("timeStampLength", "auto");
		slDescriptorNode.appendChild((Node)customNode);
		ElementNode streamSourceNode = nodeFactory.createElement("StreamSource");
		String uu = "";
		// A url that PathUtil does not count as absolute is prefixed with the output root path,
		// and then backslashes become slashes; e.g. a root of out\ and a url of img\bg.png give
		// out/img/bg.png.
		if (!PathUtil.isAbsolutePath(temp))
			uu = uu + getConvertElement().getOutput().getRootPath();
		uu += temp;
		streamSourceNode.setAttribute("url", uu.replace('\\', '/'));
		// StreamSource sits directly under ES_Descriptor, beside the decConfigDescr and
		// slConfigDescr branches.
		esDescriptorNode.appendChild((Node)streamSourceNode);

		return true;
	}

	/**
	 * doMapping
	 * 
	 * Map the backdrop through its timing.
	 */
	public final void doMapping()
	{
		if (logEnabled)
		{
			log(1, 0, "AugBackdrop.doMapping() - entered " +
				"convertElement=" + getConvertElement());
		}

		boolean success = true;
		// The result is used only by the exit log.
		success = doTimingMapping();

		if (logEnabled)
		{
			log(1, 0, "AugBackdrop.doMapping() - exiting success=" +
				success);
		}
		return;
	}

	/**
	 * doTimingMapping
	 * 
	 * Map animated backdrop to XMT-A
	 */
	private final boolean doTimingMapping()
	{
		if (logEnabled)
		{
			reportError(1, 0,
			  "AugBackdrop.doTimingMapping() - entered", getConvertElement().getNode());
		}

		boolean success = true;
		Vector lifeCycles = null;

	    // Life cycles are looked up by the element's uid; each mapping method looks them up again
	    // by the reference's element id.
	    lifeCycles = getConvertElement().getOutput().getTimingModel().getLifeCycles(getConvertElement().getUid());

		// Debug dump of every life cycle and interval, sent through reportError at level 1; it
		// changes no state.
		if (logEnabled)
		{
			int lifeCycleIndex = 0;
			Enumeration elasAndActiveInterval = lifeCycles.elements();
			while (elasAndActiveInterval.hasMoreElements())
			{
				LifeCycle lifeCycle = (LifeCycle)elasAndActiveInterval.nextElement();
				int activeIntervalIndex = 0;
				Enumeration activeIntervals = lifeCycle.getActiveIntervals().elements();
				while (activeIntervals.hasMoreElements())
				{
					ActiveInterval activeInterval = (ActiveInterval)activeIntervals.nextElement();
					StringBuffer buffer = new StringBuffer();
					buffer.append("AugBackdrop.doTimingMapping() -");
					buffer.append(" <").append(getConvertElement().getNode().getTagName());
					String id = getConvertElement().getId();
					if (id != null && !id.equals(""))
						buffer.append(" id=").append(id);
					buffer.append(">");
					buffer.append(" lifeCycle[").append(lifeCycleIndex).append("]");
					buffer.append(" activeInterval[").append(activeIntervalIndex).append("]");
					buffer.append(" computedBeginTime=").append(activeInterval.getComputedBeginTime());
					buffer.append(" observedBeginTime=").append(activeInterval.getObservedBeginTime());
					buffer.append(" intrinsicDuration=").append(activeInterval.getIntrinsicDuration());
					buffer.append(" activeDuration=").append(activeInterval.getActiveDuration());
					buffer.append(" fillEndTime=").append(activeInterval.getFillEndTime());
					ElasReference parentElasRef = lifeCycle.getParentElasId();
					buffer.append(" parentElasId=(");
					if (parentElasRef == null)
						buffer.append("null");
					else
					{
						buffer.append(parentElasRef.getElementId());
						buffer.append(",").append(parentElasRef.getLifeCycleIndex());
						buffer.append(",").append(parentElasRef.getActiveIntervalIndex());
						buffer.append(",").append(parentElasRef.getRepeatIndex());
					}
					buffer.append(")");
					Enumeration repeatTimes = activeInterval.getRepeatTimes().elements();
					while (repeatTimes.hasMoreElements())
					{
						TimingValue repeatTime = (TimingValue)repeatTimes.nextElement();
						buffer.append(" repeatTime=").append(repeatTime);
					}
					Enumeration elasRefs = activeInterval.getElasIds().elements();
					while (elasRefs.hasMoreElements())
					{
						ElasReference elasRef = (ElasReference)elasRefs.nextElement();
						buffer.append(" elasId=(").append(elasRef.getElementId());
						buffer.append(",").append(elasRef.getLifeCycleIndex());
						buffer.append(",").append(elasRef.getActiveIntervalIndex());
						buffer.append(",").append(elasRef.getRepeatIndex());
						buffer.append(")");
					}
					reportError(1,
					  0,
					  buffer.toString(), getConvertElement().getNode());
					activeIntervalIndex++;
				}
				lifeCycleIndex++;
			}
		}

		// Timing counts as definite only when all four interval values exist and have type code 1,
		// with type code 9 also allowed for active duration and fill end time; every repeat time
		// must have type code 1.
		boolean definiteTiming = true;
		TimingValue computedTime = null;
		TimingValue observedTime = null;
		TimingValue fillEndTime = null;
		TimingValue duration = null;

		Enumeration elasAndActiveInterval = lifeCycles.elements();
		while (elasAndActiveInterval.hasMoreElements())
		{
			Vector works = ((LifeCycle)elasAndActiveInterval.nextElement()).getActiveIntervals();
			Enumeration activeIntervals = works.elements();
			while (activeIntervals.hasMoreElements())
			{
				ActiveInterval activeInterval = (ActiveInterval)activeIntervals.nextElement();
				// Reset for each interval, because the previous interval leaves it true.
				definiteTiming = true;
				computedTime = activeInterval.getComputedBeginTime();
				observedTime = activeInterval.getObservedBeginTime();
				duration = activeInterval.getActiveDuration();
				fillEndTime = activeInterval.getFillEndTime();
				// A null value fails the check before any getType call, so none of the switches
				// below sees null.
				if (computedTime == null || observedTime == null || fillEndTime == null ||
					duration == null)
				{
					definiteTiming = false;
				}
				if (definiteTiming)
				{
					switch (computedTime.getType())
					{
						case 1:
							break;
						default:
							definiteTiming = false;
					}
				}
				if (definiteTiming)
				{
					switch (observedTime.getType())
					{
						case 1:
							break;
						default:
							definiteTiming = false;
					}
				}
				if (definiteTiming)
				{
					switch (duration.getType())
					{
						case 1:
						case 9:
							break;
						default:
							definiteTiming = false;
					}
				}
				if (definiteTiming)
				{
					switch (fillEndTime.getType())
					{
						case 1:
						case 9:
							break;
						default:
							definiteTiming = false;
					}
				}
				if (definiteTiming)
				{
					Enumeration repeatTimes = activeInterval.getRepeatTimes().elements();
					while (repeatTimes.hasMoreElements())
					{
						TimingValue repeatTime = (TimingValue)repeatTimes.nextElement();
						switch (repeatTime.getType())
						{
							case 1:
								break;
							default:
								definiteTiming = false;
						}
					}
				}
				// The first indefinite interval stops the whole mapping: a level 3 error is
				// reported from bundle key h, the element is detached and false is returned.
				// Intervals checked earlier have already been mapped.
				if (!definiteTiming)
				{
					Format fmt = new MessageFormat(messages.getString("h"));
					StringBuffer buf = new StringBuffer();
					buf.append(getConvertElement().getNode().getTagName());
					if (getConvertElement().getId() != null && !getConvertElement().getId().equals(""))
						buf.append(" ").append("id").append("=\"").append(getConvertElement().getId()).append("\"");
					reportError(3,
					  0,
					  fmt.format(new Object[]{buf}), getConvertElement().getNode());
					getConvertElement().detach();
					success = false;
					if (logEnabled)
					{
						log(1,
						  0,
						  "AugBackdrop.doTimingMapping() - exiting success=" + success);
					}
					return success;
				}

				// Each reference is one repeat of this interval; its repeat index picks the begin
				// and end times in the mapping methods.
				Enumeration elasRefs = activeInterval.getElasIds().elements();

				while (elasRefs.hasMoreElements())
				{
					ElasReference elasRef = (ElasReference)elasRefs.nextElement();

					// Order per reference: insert and bind, unbind, then, when there is a url,
					// descriptor update and removal; the first false returns at once. success is
					// still true here, so the value returned is false.
					boolean success2 = mapBackground(elasRef);
					if (!success2)
					{
						if (logEnabled)
							{
								log(1,
								  0,
								  "AugBackdrop.doTimingMapping() - exiting success=" + success2);
							}
							return success && success2;
					}
					success2 = unbind(elasRef);
					if (!success2)
					{
						if (logEnabled)
							{
								log(1,
								  0,
								  "AugBackdrop.doTimingMapping() - exiting success=" + success2);
							}
							return success && success2;
					}

					// The url is read again for each reference; a null or empty url skips both
					// descriptor commands, matching the url check in mapBackground.
					String url = backdrop.getUrl();
					if (url != null && !url.equals(""))
					{
						success2 = mapObjectDescriptor(elasRef);
						if (!success2)
						{
							if (logEnabled)
								{
									log(1,
									  0,
									  "AugBackdrop.doTimingMapping() - exiting success=" + success2);
								}
								return success && success2;
						}
						success2 = removeObjectDescriptor(elasRef);
						if (!success2)
						{
							if (logEnabled)
								{
									log(1,
									  0,
									  "AugBackdrop.doTimingMapping() - exiting success=" + success2);
								}
								return success && success2;
						}
					}
				}
			}
		}

		if (logEnabled)
		{
			log(1,
			  0,
			  "AugBackdrop.doTimingMapping() - exiting success=" + success);
		}
		return success;
	}

	/**
	 * Gets called before doMapping; the element must be a backdrop.
	 */
	public final void init(AlroFenConverter context, ElementBase convertElement) throws Exception
	{
		// super.init runs before the type check, so it also runs for an element that is then
		// rejected.
		super.init(context, convertElement);

		// A non-backdrop element gets an exception with an empty message, and backdrop is left
		// unchanged.
		if (!(convertElement instanceof BackdropElement))
		{
			if (logEnabled)
			{
				log(1, 0,
					"AugBackdrop.init() - element=" + convertElement +
					" is not an instance of backdrop");
			}
			throw new Exception("");
		}
		backdrop = (BackdropElement)convertElement;
		if (logEnabled)
		{
			log(1, 0,
				"AugBackdrop.init() - treeBackdrop_ =" + backdrop);
		}
		return;
	}

	/**
	 * Wraps the base class text in backdrop tags.
	 */
	public final String toString()
	{
		return "<backdrop>" + super.toString() + "</backdrop>";
	}

}
