package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class TimeGraphTest
{
  private static Hashtable attributes(String... pairs)
  {
    Hashtable table = new Hashtable();
    for (int i = 0; i < pairs.length; i += 2) {
      if (pairs[i].equals("begin") || pairs[i].equals("end"))
        table.put(pairs[i], new TimingValue((Hashtable) null, pairs[i + 1]));
      else
        table.put(pairs[i], pairs[i + 1]);
    }
    return table;
  }

  /** The life cycles of the element in the graph. */
  private static Vector cycles(AttributeMapperBase graph, int uid)
  {
    Vector result = new Vector();
    Vector history = ((TimingElement) graph.getNode(new Integer(uid))).getIntervalHistory();
    for (int i = 0; i < history.size(); i++)
      result.addElement(new LifeCycle((LifeCycleRecord) history.elementAt(i)));
    return result;
  }

  private static Vector intervals(Vector cycles)
  {
    Vector result = new Vector();
    for (int i = 0; i < cycles.size(); i++)
      result.addAll(((LifeCycle) cycles.elementAt(i)).getActiveIntervals());
    return result;
  }

  /** "begin-end/fill end" of each active interval of the life cycles. */
  private static String times(Vector cycles)
  {
    StringBuffer text = new StringBuffer();
    Vector all = intervals(cycles);
    for (int i = 0; i < all.size(); i++) {
      ActiveInterval interval = (ActiveInterval) all.elementAt(i);
      text.append(interval.getObservedBeginTime()).append('-').append(interval.getActiveEndTime())
          .append('/').append(interval.getFillEndTime()).append(' ');
    }
    return text.toString().trim();
  }

  private static AnimationElement tree(ElementNode node, Hashtable idMap, Hashtable uidMap,
      AlroFenConverter converter)
  {
    AnimationElement element = new AnimationElement();
    element.initialize(node, idMap, new Hashtable(), uidMap, null, converter);
    for (int i = 0; i < node.getChildNodes().getLength(); i++)
      element.addChild(tree((ElementNode) node.getChildNodes().item(i), idMap, uidMap, converter));
    return element;
  }

  /**
   * The converter's timing job: TimeGraphPlayer builds the graph of the element tree with
   * initialize and plays it. A par and a seq, a repeat, an event of another element with fill
   * freeze, a syncbase with an offset and an end.
   */
  @Test
  public void theConverterTreeGetsItsSmilTimes() throws Exception
  {
    ElementNode root = XmtoConverterCoreTest.parse("<body><par id=\"p\" dur=\"10s\"><seq>"
        + "<img src=\"a.jpg\" dur=\"2s\"/><circle id=\"b\" begin=\"1s\" dur=\"3s\" repeatCount=\"2\"/></seq>"
        + "<string begin=\"b.beginEvent\" dur=\"1s\" fill=\"freeze\"/>"
        + "<rectangle begin=\"p.begin+2s\" end=\"5s\"/></par></body>").getRoot();
    Vector all = new Vector();
    TimeGraphPlayer player = player(root, all);

    // body, par, seq, string, rectangle, img, circle
    String[] expected = {"0ms-10000ms/indefinite", "0ms-10000ms/10000ms", "0ms-9000ms/10000ms",
        "3000ms-4000ms/10000ms", "2000ms-5000ms/5000ms", "0ms-2000ms/2000ms", "3000ms-9000ms/9000ms"};
    for (int i = 0; i < all.size(); i++)
      assertEquals(expected[i], times(player.getLifeCycles(((ElementBase) all.elementAt(i)).getUid())));
    Vector circle = player.getLifeCycles(((ElementBase) all.lastElement()).getUid());
    assertEquals("[6000ms]", ((ActiveInterval) intervals(circle).firstElement()).getRepeatTimes().toString());
  }

  /**
   * A user event with an indefinite begin needs the flex graph, which the simple tree cannot
   * take, so the player plays the default graph.
   */
  @Test
  public void theConverterPlaysTheGraphTheSimpleTreeCannotTake() throws Exception
  {
    ElementNode root = XmtoConverterCoreTest.parse("<body><par dur=\"10s\">"
        + "<rectangle id=\"a\" begin=\"1s\" dur=\"2s\"/><circle begin=\"a.activateEvent\" dur=\"1s\"/>"
        + "<string begin=\"indefinite\" dur=\"1s\"/></par></body>").getRoot();
    Vector all = new Vector();
    TimeGraphPlayer player = player(root, all);

    // body, par, rectangle, circle, string
    String[] expected = {"0ms-10000ms/indefinite", "0ms-10000ms/10000ms", "1000ms-3000ms/3000ms", "", ""};
    for (int i = 0; i < all.size(); i++)
      assertEquals(expected[i], times(player.getLifeCycles(((ElementBase) all.elementAt(i)).getUid())));
  }

  /**
   * The player of the converter's tree of root; all gets the tree's elements, each before its
   * children, validated as the converter validates them.
   */
  private static TimeGraphPlayer player(ElementNode root, Vector all) throws Exception
  {
    Hashtable idMap = new Hashtable();
    Hashtable uidMap = new Hashtable();
    AlroFenConverter converter = new AlroFenConverter();
    AnimationElement body = tree(root, idMap, uidMap, converter);
    all.add(body);
    for (int i = 0; i < all.size(); i++) {
      ((ElementBase) all.elementAt(i)).validate();
      all.addAll(((ElementBase) all.elementAt(i)).getChildren());
    }
    return new TimeGraphPlayer(converter, idMap, uidMap, body);
  }

  private static AttributeMapperBase eventGraph(boolean indefinite)
  {
    AttributeMapperBase graph = new AttributeMapperBase(null, null);
    TimingElement body = graph.addElement(null, "body", new Integer(1), attributes());
    graph.addElement(body, "rectangle", new Integer(2), attributes("id", "a", "begin", "1s", "dur", "2s"));
    graph.addElement(body, "circle", new Integer(3), attributes("begin", "a.activateEvent+1s", "dur", "1s"));
    if (indefinite)
      graph.addElement(body, "circle", new Integer(4), attributes("begin", "indefinite", "dur", "1s"));
    graph.link();
    return graph;
  }

  @Test
  public void userEventAndIndefiniteBeginsWaitInPlay()
  {
    AttributeMapperBase graph = eventGraph(true);
    assertEquals(1, graph.getFlags() & 1);
    graph.play(new TimeValue(60000));
    assertEquals("1000ms-3000ms/3000ms", times(cycles(graph, 2)));
    assertEquals("", times(cycles(graph, 3)));
    assertEquals("", times(cycles(graph, 4)));

    // the simple tree cannot take an indefinite begin; without it, it gives the window the event
    // may come in
    TimingTree tree = new TimingTree(null, null);
    tree.build(graph);
    assertFalse(tree.isSupported());
    tree = new TimingTree(null, null);
    tree.build(eventGraph(false));
    assertTrue(tree.isSupported());
    tree.reset(new TimeValue(60000));
    assertEquals("(1000,3000)", ((TimingNode) tree.getNode(new Integer(3))).getBeginTime().toString());
    assertEquals("(2000,4000)", ((TimingNode) tree.getNode(new Integer(3))).getEndTime().toString());
  }

  /**
   * The simple tree: a begin on a node whose begin is still a window inherits that node's condition
   * with its own offset added, and leaves the node's condition as it was; a begin or an end cut by
   * its parent's end leaves the span it came from, another node's begin or its end condition.
   */
  @Test
  public void theSimpleTreeLeavesEachConditionAsGiven()
  {
    AttributeMapperBase graph = new AttributeMapperBase(null, null);
    TimingElement body = graph.addElement(null, "body", new Integer(1), attributes());
    graph.addElement(body, "rectangle", new Integer(2), attributes("id", "a", "begin", "1s", "dur", "2s"));
    graph.addElement(body, "circle", new Integer(3), attributes("id", "c", "begin", "a.activateEvent+1s", "dur", "1s"));
    graph.addElement(body, "string", new Integer(4), attributes("begin", "c.begin+2s", "dur", "1s"));
    TimingElement p = graph.addElement(body, "par", new Integer(5), attributes("end", "q.end", "dur", "9s"));
    graph.addElement(p, "rectangle", new Integer(6), attributes("id", "q", "dur", "3s", "end", "6s"));
    graph.addElement(p, "circle", new Integer(7), attributes("begin", "1s", "end", "q.end+1s"));
    TimingElement shorter = graph.addElement(body, "par", new Integer(8), attributes("dur", "2.5s"));
    graph.addElement(shorter, "string", new Integer(9), attributes("begin", "c.begin", "dur", "1s"));
    graph.link();
    TimingTree tree = new TimingTree(null, null);
    tree.build(graph);
    tree.reset(new TimeValue(60000));
    TimingNode c = (TimingNode) tree.getNode(new Integer(3));
    assertEquals(1000, ((Condition) c.getBeginConditions().elementAt(0)).getOffset());
    assertEquals("(1000,3000)", c.getBeginTime().toString());
    assertEquals(3000, ((TimingNode) tree.getNode(new Integer(4))).getBeginCondition().getOffset());
    TimingNode cut = (TimingNode) tree.getNode(new Integer(7));
    assertEquals("(6000,6000)", cut.getEndTime().toString());
    assertEquals("(7000,7000)", cut.getEndConditionTime().toString());
  }

  /** An end that resolves while a container plays cuts its active interval there. */
  @Test
  public void aContainerEndsAtAnEndResolvedLater()
  {
    AttributeMapperBase graph = new AttributeMapperBase(null, null);
    TimingElement body = graph.addElement(null, "body", new Integer(1), attributes());
    TimingElement x = graph.addElement(body, "par", new Integer(2), attributes("id", "x"));
    graph.addElement(x, "rectangle", new Integer(3), attributes("dur", "2s"));
    TimingElement p = graph.addElement(body, "par", new Integer(4), attributes("dur", "10s", "end", "x.end"));
    graph.addElement(p, "circle", new Integer(5), attributes("dur", "1s"));
    graph.link();
    graph.play(new TimeValue(60000));
    assertEquals("0ms-2000ms/2000ms", times(cycles(graph, 4)));
  }

  @Test
  public void timeValuesReadTheXmtoSyntax()
  {
    Hashtable ids = new Hashtable();
    ids.put("a", "element a");
    assertEquals(1500, new TimingValue(ids, "1.5s").getMillis());
    assertEquals(250, new TimingValue(ids, "250ms").getMillis());
    assertEquals(3723500, new TimingValue(ids, "1:02:03.5").getMillis());
    assertEquals(90000, new TimingValue(ids, "01:30").getMillis());
    assertEquals(-2000, new TimingValue(ids, "-2").getMillis());
    assertEquals(9, new TimingValue(ids, "indefinite").getType());

    TimingValue ref = new TimingValue(ids, "a.end-0.5s");
    assertEquals(4, ref.getType());
    assertEquals("a", ref.getReferentId());
    assertEquals(2, ref.getOffsetSpecifier());
    assertEquals(-500, ref.getMillis());

    TimingValue list = new TimingValue(ids, "2s;a.activateEvent");
    assertEquals(11, list.getType());
    assertEquals(2, list.getTimeList().size());

    // bad values, unknown ids and unsupported forms are unresolved
    String[] bad = {"1:75", "2x", "1.s", "", "b.begin", "a.click", "wallclock(2001-01-01T10:00)",
                    "2s;bogus"};
    for (int i = 0; i < bad.length; i++)
      assertEquals(bad[i], 0, new TimingValue(ids, bad[i]).getType());
    assertEquals("Wall clock timing not supported.", new TimingValue(ids, bad[6]).getMessage());
    assertEquals("Object id of \"b\" does not exist as a valid id", new TimingValue(ids, "b.begin").getMessage());
    assertEquals(null, new TimingValue(ids, "a.begin").getMessage());
    assertEquals(1500, ValueFormatter.parseClockValue("1.5s"));
    assertEquals(0, ValueFormatter.parseClockValue("1:75"));
    assertEquals(0, ValueFormatter.parseClockValue("-1s"));
  }

  @Test
  public void unresolvedAndIndefiniteTimesHaveNoMillis() throws Exception
  {
    try {
      new TimeValue().getMillis();
      fail();
    } catch (UnresolvedException e) {
    }
    try {
      new TimeValue("indefinite").getMillis();
      fail();
    } catch (IndefiniteException e) {
    }
    // an unresolved time sorts after an indefinite one, which sorts after any definite one
    TimeKeyedMap map = new TimeKeyedMap();
    map.addValue(new TimeValue(), "u");
    map.addValue(new TimeValue("indefinite"), "i");
    map.addValue(new TimeValue(5L), "d");
    assertEquals("5", map.ceilingKey(new TimeValue(0L)).toString());
    assertEquals("indefinite", map.higherKey(new TimeValue(5L)).toString());
    map.removeValue(new TimeValue("indefinite"), "i");
    assertEquals("unresolved", map.tailKey(new TimeValue(6L)).toString());
    assertEquals(null, map.ceilingKey(new TimeValue(6L)));
  }
}
