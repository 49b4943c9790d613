/*
 * Builds a slide-wipe transition as scene nodes under the parent node. An Insert at the target
 * node holds a Layer2D the size of the area, a Transform2D that reuses the source node and starts
 * at an offset, a TimeSensor and a two-key PositionInterpolator2D. Two ROUTE elements chain sensor
 * to interpolator to transform so the content slides. setDirection validates and stores the side
 * the motion starts from, and computeTranslation turns that side, isForward and the start and end
 * fractions into the layer size, the start offset and the keyframes. createScene calls
 * computeTranslation before building anything.
 */
package unnamed;

public class SlideWipeTransition extends ParameterSet{
    private static String transitionName = "slideWipe" ;
    private static String directions[] = {"fromLeft","fromRight","fromTop","fromBottom"} ;
    /**
     * fromLeft, the first entry, is used by the constructor and whenever setDirection gets null or
     * an empty string.
     */
    private static String defaultDirection = SlideWipeTransition.directions[0] ;
    /**
     * These three hold placeholders until computeTranslation overwrites them at the start of
     * createScene.
     */
    private String translation = "0.0 0.0" ;
    private String size = "0.0 0.0" ;
    private String keyValues = "0.0 0.0 0.0 0.0" ;

    public SlideWipeTransition()throws InvalidOrientationException{
        super() ;
        // The default direction passes validation, but the constructor must still declare the
        // checked exception that setDirection can throw.
        setDirection(SlideWipeTransition.defaultDirection,false) ;
    }
    /**
     * Matching is case-sensitive. Any unknown name throws after setTransitionType has run but
     * before setOrientation, so the orientation already stored is kept.
     */
    public final void setDirection(String direction,boolean reverse)throws InvalidOrientationException{
        setTransitionType(SlideWipeTransition.transitionName) ;
        if(direction==null||direction.length()==0){
            direction = SlideWipeTransition.defaultDirection ;
        }
        //validate the direction and swap it to the opposite side when reversed
        if(direction.equals("fromLeft")){
            if(reverse){
                direction = "fromRight" ;
            }
        }else if(direction.equals("fromRight")){
            if(reverse){
                direction = "fromLeft" ;
            }
        }else if(direction.equals("fromTop")){
            if(reverse){
                direction = "fromBottom" ;
            }
        }else if(direction.equals("fromBottom")){
            if(reverse){
                direction = "fromTop" ;
            }
        }else{
            throw new InvalidOrientationException() ;
        }
        setOrientation(direction) ;
    }
    public final boolean createScene(){
        NodeFactory nodeFactory = getNodeFactory() ;
        Node parentNode = getParentNode() ;
        String atNode = getTargetNodeId() ;
        String builtNode = getSourceNodeId() ;
        // This must run first, because size, translation and keyValues are read while the nodes
        // are built.
        computeTranslation() ;
        //insert
        ElementNode insert = nodeFactory.createElement("Insert") ;
        insert.setAttribute("atNode",atNode) ;
        parentNode.appendChild(insert) ;
        //layer2D
        ElementNode layer2D = nodeFactory.createElement("Layer2D") ;
        layer2D.setAttribute("DEF",IdManager.getId(54)) ;
        layer2D.setAttribute("size",this.size) ;
        insert.appendChild(layer2D) ;
        Node children1 = nodeFactory.createElement("children") ;
        layer2D.appendChild(children1) ;
        //transform2D
        ElementNode transform2D = nodeFactory.createElement("Transform2D") ;
        // The Transform2D, TimeSensor and interpolator ids are kept in locals because the ROUTE
        // elements below refer to them, while the Layer2D id is not used again.
        String transform2DId = IdManager.getId(54) ;
        transform2D.setAttribute("DEF",transform2DId) ;
        transform2D.setAttribute("translation",this.translation) ;
        children1.appendChild(transform2D) ;
        Node children2 = nodeFactory.createElement("children") ;
        transform2D.appendChild(children2) ;
        //orderedGroup
        ElementNode orderedGroup = nodeFactory.createElement("OrderedGroup") ;
        // USE refers to the source node by its id instead of defining new content, so the source's
        // existing children are what move.
        orderedGroup.setAttribute("USE",builtNode) ;
        children2.appendChild(orderedGroup) ;
        //timeSensor
        ElementNode timeSensor = nodeFactory.createElement("TimeSensor") ;
        String timeSensorId = IdManager.getId(54) ;
        timeSensor.setAttribute("DEF",timeSensorId) ;
        // The sensor's fraction runs from 0 to 1 over the duration, repeating when looping is on.
        timeSensor.setAttribute("cycleInterval",String.valueOf(getDuration())) ;
        timeSensor.setAttribute("loop",isLooping()?"true":"false") ;
        children2.appendChild(timeSensor) ;
        //positionInterpolator2D
        ElementNode positionInterpolator2D = nodeFactory.createElement("PositionInterpolator2D") ;
        String positionInterpolator2DId = IdManager.getId(54) ;
        positionInterpolator2D.setAttribute("DEF",positionInterpolator2DId) ;
        // The two keys pair with the two points in keyValues, the start offset at 0.0 and the end
        // offset at 1.0.
        positionInterpolator2D.setAttribute("key","0.0 1.0") ;
        positionInterpolator2D.setAttribute("keyValue",this.keyValues) ;
        children2.appendChild(positionInterpolator2D) ;
        //route1
        ElementNode route1 = nodeFactory.createElement("ROUTE") ;
        route1.setAttribute("fromNode",timeSensorId) ;
        route1.setAttribute("fromField","fraction_changed") ;
        route1.setAttribute("toNode",positionInterpolator2DId) ;
        route1.setAttribute("toField","set_fraction") ;
        // Both routes sit under insert after layer2D. They send fraction_changed to set_fraction
        // and value_changed to the transform's translation, so the interpolated offset moves the
        // content each frame.
        insert.appendChild(route1) ;
        //route2
        ElementNode route2 = nodeFactory.createElement("ROUTE") ;
        route2.setAttribute("fromNode",positionInterpolator2DId) ;
        route2.setAttribute("fromField","value_changed") ;
        route2.setAttribute("toNode",transform2DId) ;
        route2.setAttribute("toField","translation") ;
        insert.appendChild(route2) ;
        return true ;
    }
    private final void computeTranslation(){
        // size is the whole area, and the start translation doubles as the first keyframe, so the
        // content is already at its starting place before the sensor runs.
        this.size = new Vector2D(getWidth(),getHeight()).toString() ;
        if(getOrientation().equals("fromLeft")){
            // Forward motion slides in from off-area with an offset of width*(1 - fraction),
            // negated for fromLeft. Example: width 200, start 0 and end 1 move x from -200 to 0.
            if(isForward()){
                double width = getWidth()*(-1.0) ;
                this.translation = new Vector2D(width*(1.0-getStartFraction()),0.0).toString() ;
                this.keyValues = new StringBuffer(String.valueOf(this.translation)).append(" ")
                        .append(new Vector2D(width*(1.0-getEndFraction()),0.0).toString()).toString() ;
            }else{
                // Reverse motion slides out with an offset of width*fraction, positive toward the
                // right. Example: width 200 with fractions 0.25 and 1 moves x from 50 to 200.
                double width = getWidth() ;
                this.translation = new Vector2D(width*getStartFraction(),0.0).toString() ;
                this.keyValues = new StringBuffer(String.valueOf(this.translation)).append(" ")
                        .append(new Vector2D(width*getEndFraction(),0.0).toString()).toString() ;
            }
        }else if(getOrientation().equals("fromRight")){
            // This mirrors fromLeft with the sign flipped, e.g. width 200 with fractions 0 and 1
            // moves x from 200 to 0.
            if(isForward()){
                double width = getWidth() ;
                this.translation = new Vector2D(width*(1.0-getStartFraction()),0.0).toString() ;
                this.keyValues = new StringBuffer(String.valueOf(this.translation)).append(" ")
                        .append(new Vector2D(width*(1.0-getEndFraction()),0.0).toString()).toString() ;
            }else{
                double width = getWidth()*(-1.0) ;
                this.translation = new Vector2D(width*getStartFraction(),0.0).toString() ;
                this.keyValues = new StringBuffer(String.valueOf(this.translation)).append(" ")
                        .append(new Vector2D(width*getEndFraction(),0.0).toString()).toString() ;
            }
        }else if(getOrientation().equals("fromTop")){
            // Vertical sides use y only. fromTop forward starts at a positive y of height*(1 -
            // fraction), and the reverse branch uses a negative height*fraction.
            if(isForward()){
                double height = getHeight() ;
                this.translation = new Vector2D(0.0,height*(1.0-getStartFraction())).toString() ;
                this.keyValues = new StringBuffer(String.valueOf(this.translation)).append(" ")
                        .append(new Vector2D(0.0,height*(1.0-getEndFraction())).toString()).toString() ;
            }else{
                double height = getHeight()*(-1.0) ;
                this.translation = new Vector2D(0.0,height*getStartFraction()).toString() ;
                this.keyValues = new StringBuffer(String.valueOf(this.translation)).append(" ")
                        .append(new Vector2D(0.0,height*getEndFraction()).toString()).toString() ;
            }
        }else if(getOrientation().equals("fromBottom")){
            // fromBottom mirrors fromTop with the signs swapped. An orientation matching none of
            // the four names runs no branch, so only size is updated and the earlier translation
            // and keyValues remain.
            if(isForward()){
                double height = getHeight()*(-1.0) ;
                this.translation = new Vector2D(0.0,height*(1.0-getStartFraction())).toString() ;
                this.keyValues = new StringBuffer(String.valueOf(this.translation)).append(" ")
                        .append(new Vector2D(0.0,height*(1.0-getEndFraction())).toString()).toString() ;
            }else{
                double height = getHeight() ;
                this.translation = new Vector2D(0.0,height*getStartFraction()).toString() ;
                this.keyValues = new StringBuffer(String.valueOf(this.translation)).append(" ")
                        .append(new Vector2D(0.0,height*getEndFraction()).toString()).toString() ;
            }
        }
    }
}
