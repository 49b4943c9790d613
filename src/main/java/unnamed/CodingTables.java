package unnamed;

/**
 * The node coding tables of BIFS: for each node type its fields, and for each
 * version the node data types (NDT) with the node types they hold.
 */
public class CodingTables {
    /**
     * Value types, as FieldBase.readValue reads them.
     */
    public static final int SFBOOL = 1, SFVEC2F = 2, SFFLOAT = 3, SFCOLOR = 6, SFSTRING = 7,
            SFNODE = 8, SFURL = 9, SFINT32 = 11, SFVEC3F = 13, SFROTATION = 14, SFTIME = 15;

    /**
     * A field of a list type (MF) is coded as a ListField.
     */
    public static final int LIST = 1 << 13;

    /**
     * The node data types by index: version 1 first, then those version 2 adds.
     */
    static final String[] NDT_NAMES = ("2D 3D Appearance Audio Background2D Background3D Color Coordinate2D"
            + " Coordinate Expression FaceDefMesh FaceDefTables FaceDefTransform FAP FDP FIT Fog FontStyle"
            + " Geometry LineProperties Material NavigationInfo Normal Streaming TextureCoordinate Texture"
            + " TextureTransform Top Viewpoint Viseme World BAP BDP BodyDefTable BodySegmentConnectionHint"
            + " PerceptualParameter Temporal Viewport").split(" ");

    /**
     * The value types by code, as the field specs name them.
     */
    private static final String TYPES = "- Bool Vec2f Float - Buffer Color String Node Url Script Int Image Vec3f Rotation Time";

    /**
     * For each version, the first node type that is not in it.
     */
    static final int[] VERSION_END = {100, 120};

    /**
     * The number of node data types of each version (version 1 has the first 31).
     */
    private static final int[] NDT_COUNT = {31, 38};

    /**
     * One line per node type, in type order (ISO/IEC 14496-1 Annex H): the name, the node data
     * types it belongs to besides World, then each field in field order as name:kind[*]type[.ndt],
     * kind f (field), i (eventIn), o (eventOut) or e (exposedField), * for a list.
     */
    private static final String[] NODES = {
        "Anchor 2D,3D addChildren:i*Node.3D removeChildren:i*Node.3D children:e*Node.3D description:eString parameter:e*String url:e*Url activate:iBool",
        "AnimationStream 2D,3D,Streaming loop:eBool speed:eFloat startTime:eTime stopTime:eTime url:e*Url duration_changed:oTime isActive:oBool",
        "Appearance Appearance material:eNode.Material texture:eNode.Texture textureTransform:eNode.TextureTransform",
        "AudioBuffer Audio loop:eBool pitch:eFloat startTime:eTime stopTime:eTime children:e*Node.Audio numChan:eInt phaseGroup:e*Int length:fFloat duration_changed:oTime isActive:oBool",
        "AudioClip Audio,Streaming description:eString loop:eBool pitch:eFloat startTime:eTime stopTime:eTime url:e*Url duration_changed:oTime isActive:oBool",
        "AudioDelay Audio addChildren:i*Node.Audio removeChildren:i*Node.Audio children:e*Node.Audio delay:eTime numChan:fInt phaseGroup:f*Int",
        "AudioFX Audio addChildren:i*Node.Audio removeChildren:i*Node.Audio children:e*Node.Audio orch:eString score:eString params:e*Float numChan:fInt phaseGroup:f*Int",
        "AudioMix Audio addChildren:i*Node.Audio removeChildren:i*Node.Audio children:e*Node.Audio numInputs:eInt matrix:e*Float numChan:fInt phaseGroup:f*Int",
        "AudioSource Audio,Streaming addChildren:i*Node.Audio removeChildren:i*Node.Audio children:e*Node.Audio url:e*Url pitch:eFloat speed:eFloat startTime:eTime stopTime:eTime numChan:fInt phaseGroup:f*Int",
        "AudioSwitch Audio addChildren:i*Node.Audio removeChildren:i*Node.Audio children:e*Node.Audio whichChoice:e*Int numChan:fInt phaseGroup:f*Int",
        "Background 3D,Background3D set_bind:iBool groundAngle:e*Float groundColor:e*Color backUrl:e*Url bottomUrl:e*Url frontUrl:e*Url leftUrl:e*Url rightUrl:e*Url topUrl:e*Url skyAngle:e*Float skyColor:e*Color isBound:oBool",
        "Background2D 2D,3D,Background2D set_bind:iBool backColor:eColor url:e*Url isBound:oBool",
        "Billboard 3D addChildren:i*Node.3D removeChildren:i*Node.3D axisOfRotation:eVec3f children:e*Node.3D",
        "Bitmap Geometry scale:eVec2f",
        "Box Geometry size:fVec3f",
        "Circle Geometry radius:eFloat",
        "Collision 3D addChildren:i*Node.3D removeChildren:i*Node.3D children:e*Node.3D collide:eBool proxy:fNode.3D collideTime:oTime",
        "Color Color color:e*Color",
        "ColorInterpolator 2D,3D set_fraction:iFloat key:e*Float keyValue:e*Color value_changed:oColor",
        "CompositeTexture2D Texture addChildren:i*Node.2D removeChildren:i*Node.2D children:e*Node.2D pixelWidth:eInt pixelHeight:eInt background:eNode.Background2D viewport:eNode.Viewport",
        "CompositeTexture3D Texture addChildren:i*Node.3D removeChildren:i*Node.3D children:e*Node.3D pixelWidth:eInt pixelHeight:eInt background:eNode.Background3D fog:eNode.Fog navigationInfo:eNode.NavigationInfo viewpoint:eNode.Viewpoint",
        "Conditional 2D,3D activate:iBool reverseActivate:iBool buffer:eBuffer isActive:oBool",
        "Cone Geometry bottomRadius:fFloat height:fFloat side:fBool bottom:fBool",
        "Coordinate Coordinate point:e*Vec3f",
        "Coordinate2D Coordinate2D point:e*Vec2f",
        "CoordinateInterpolator 3D set_fraction:iFloat key:e*Float keyValue:e*Vec3f value_changed:o*Vec3f",
        "CoordinateInterpolator2D 2D,3D set_fraction:iFloat key:e*Float keyValue:e*Vec2f value_changed:o*Vec2f",
        "Curve2D Geometry point:eNode.Coordinate2D fineness:eFloat type:e*Int",
        "Cylinder Geometry bottom:fBool height:fFloat radius:fFloat side:fBool top:fBool",
        "CylinderSensor 3D autoOffset:eBool diskAngle:eFloat enabled:eBool maxAngle:eFloat minAngle:eFloat offset:eFloat isActive:oBool rotation_changed:oRotation trackPoint_changed:oVec3f",
        "DirectionalLight 3D ambientIntensity:eFloat color:eColor direction:eVec3f intensity:eFloat on:eBool",
        "DiscSensor 2D,3D autoOffset:eBool center:eVec2f enabled:eBool maxAngle:eFloat minAngle:eFloat offset:eFloat isActive:oBool rotation_changed:oFloat trackPoint_changed:oVec2f",
        "ElevationGrid Geometry set_height:i*Float color:eNode.Color normal:eNode.Normal texCoord:eNode.TextureCoordinate height:f*Float ccw:fBool colorPerVertex:fBool creaseAngle:fFloat normalPerVertex:fBool solid:fBool xDimension:fInt xSpacing:fFloat zDimension:fInt zSpacing:fFloat",
        "Expression Expression expression_select1:eInt expression_intensity1:eInt expression_select2:eInt expression_intensity2:eInt init_face:eBool expression_def:eBool",
        "Extrusion Geometry set_crossSection:i*Vec2f set_orientation:i*Rotation set_scale:i*Vec2f set_spine:i*Vec3f beginCap:fBool ccw:fBool convex:fBool creaseAngle:fFloat crossSection:f*Vec2f endCap:fBool orientation:f*Rotation scale:f*Vec2f solid:fBool spine:f*Vec3f",
        "Face 2D,3D fit:eNode.FIT fdp:eNode.FDP fap:eNode.FAP url:e*Url renderedFace:e*Node.3D",
        "FaceDefMesh FaceDefMesh faceSceneGraphNode:fNode.3D intervalBorders:f*Int coordIndex:f*Int displacements:f*Vec3f",
        "FaceDefTables FaceDefTables fapID:fInt highLevelSelect:fInt faceDefMesh:e*Node.FaceDefMesh faceDefTransform:e*Node.FaceDefTransform",
        "FaceDefTransform FaceDefTransform faceSceneGraphNode:fNode.3D fieldId:fInt rotationDef:fRotation scaleDef:fVec3f translationDef:fVec3f",
        "FAP FAP viseme:eNode.Viseme expression:eNode.Expression open_jaw:eInt lower_t_midlip:eInt raise_b_midlip:eInt stretch_l_cornerlip:eInt stretch_r_cornerlip:eInt lower_t_lip_lm:eInt lower_t_lip_rm:eInt lower_b_lip_lm:eInt lower_b_lip_rm:eInt raise_l_cornerlip:eInt raise_r_cornerlip:eInt thrust_jaw:eInt shift_jaw:eInt push_b_lip:eInt push_t_lip:eInt depress_chin:eInt close_t_l_eyelid:eInt close_t_r_eyelid:eInt close_b_l_eyelid:eInt close_b_r_eyelid:eInt yaw_l_eyeball:eInt yaw_r_eyeball:eInt pitch_l_eyeball:eInt pitch_r_eyeball:eInt thrust_l_eyeball:eInt thrust_r_eyeball:eInt dilate_l_pupil:eInt dilate_r_pupil:eInt raise_l_i_eyebrow:eInt raise_r_i_eyebrow:eInt raise_l_m_eyebrow:eInt raise_r_m_eyebrow:eInt raise_l_o_eyebrow:eInt raise_r_o_eyebrow:eInt squeeze_l_eyebrow:eInt squeeze_r_eyebrow:eInt puff_l_cheek:eInt puff_r_cheek:eInt lift_l_cheek:eInt lift_r_cheek:eInt shift_tongue_tip:eInt raise_tongue_tip:eInt thrust_tongue_tip:eInt raise_tongue:eInt tongue_roll:eInt head_pitch:eInt head_yaw:eInt head_roll:eInt lower_t_midlip_o:eInt raise_b_midlip_o:eInt stretch_l_cornerlip_o:eInt stretch_r_cornerlip_o:eInt lower_t_lip_lm_o:eInt lower_t_lip_rm_o:eInt raise_b_lip_lm_o:eInt raise_b_lip_rm_o:eInt raise_l_cornerlip_o:eInt raise_r_cornerlip_o:eInt stretch_l_nose:eInt stretch_r_nose:eInt raise_nose:eInt bend_nose:eInt raise_l_ear:eInt raise_r_ear:eInt pull_l_ear:eInt pull_r_ear:eInt",
        "FDP FDP featurePointsCoord:eNode.Coordinate textureCoord:eNode.TextureCoordinate faceDefTables:e*Node.FaceDefTables faceSceneGraph:e*Node.3D useOrthoTexture:fBool",
        "FIT FIT FAPs:e*Int Graph:e*Int numeratorExp:e*Int denominatorExp:e*Int numeratorImpulse:e*Int numeratorTerms:e*Int denominatorTerms:e*Int numeratorCoefs:e*Float denominatorCoefs:e*Float",
        "Fog 3D,Fog color:eColor fogType:eString visibilityRange:eFloat set_bind:iBool isBound:oBool",
        "FontStyle FontStyle family:e*String horizontal:eBool justify:e*String language:eString leftToRight:eBool size:eFloat spacing:eFloat style:eString topToBottom:eBool",
        "Form 2D,3D addChildren:i*Node.2D removeChildren:i*Node.2D children:e*Node.2D size:eVec2f groups:e*Int constraints:e*String groupsIndex:e*Int",
        "Group 2D,3D,Top addChildren:i*Node.3D removeChildren:i*Node.3D children:e*Node.3D",
        "ImageTexture Texture url:e*Url repeatS:fBool repeatT:fBool",
        "IndexedFaceSet Geometry set_colorIndex:i*Int set_coordIndex:i*Int set_normalIndex:i*Int set_texCoordIndex:i*Int color:eNode.Color coord:eNode.Coordinate normal:eNode.Normal texCoord:eNode.TextureCoordinate ccw:fBool colorIndex:f*Int colorPerVertex:fBool convex:fBool coordIndex:f*Int creaseAngle:fFloat normalIndex:f*Int normalPerVertex:fBool solid:fBool texCoordIndex:f*Int",
        "IndexedFaceSet2D Geometry set_colorIndex:i*Int set_coordIndex:i*Int set_texCoordIndex:i*Int color:eNode.Color coord:eNode.Coordinate2D texCoord:eNode.TextureCoordinate colorIndex:f*Int colorPerVertex:fBool convex:fBool coordIndex:f*Int texCoordIndex:f*Int",
        "IndexedLineSet Geometry set_colorIndex:i*Int set_coordIndex:i*Int color:eNode.Color coord:eNode.Coordinate colorIndex:f*Int colorPerVertex:fBool coordIndex:f*Int",
        "IndexedLineSet2D Geometry set_colorIndex:i*Int set_coordIndex:i*Int color:eNode.Color coord:eNode.Coordinate2D colorIndex:f*Int colorPerVertex:fBool coordIndex:f*Int",
        "Inline 2D,3D url:e*Url",
        "LOD 3D level:e*Node.3D center:fVec3f range:f*Float",
        "Layer2D 2D,3D,Top addChildren:i*Node.2D removeChildren:i*Node.2D children:e*Node.2D size:eVec2f background:eNode.Background2D viewport:eNode.Viewport",
        "Layer3D 2D,3D,Top addChildren:i*Node.3D removeChildren:i*Node.3D children:e*Node.3D size:eVec2f background:eNode.Background3D fog:eNode.Fog navigationInfo:eNode.NavigationInfo viewpoint:eNode.Viewpoint",
        "Layout 2D,3D addChildren:i*Node.2D removeChildren:i*Node.2D children:e*Node.2D wrap:eBool size:eVec2f horizontal:eBool justify:e*String leftToRight:eBool topToBottom:eBool spacing:eFloat smoothScroll:eBool loop:eBool scrollVertical:eBool scrollRate:eFloat",
        "LineProperties LineProperties lineColor:eColor lineStyle:eInt width:eFloat",
        "ListeningPoint 3D set_bind:iBool jump:eBool orientation:eRotation position:eVec3f description:fString bindTime:oTime isBound:oBool",
        "Material Material ambientIntensity:eFloat diffuseColor:eColor emissiveColor:eColor shininess:eFloat specularColor:eColor transparency:eFloat",
        "Material2D Material emissiveColor:eColor filled:eBool lineProps:eNode.LineProperties transparency:eFloat",
        "MovieTexture Texture,Streaming loop:eBool speed:eFloat startTime:eTime stopTime:eTime url:e*Url repeatS:fBool repeatT:fBool duration_changed:oTime isActive:oBool",
        "NavigationInfo 3D,NavigationInfo set_bind:iBool avatarSize:e*Float headlight:eBool speed:eFloat type:e*String visibilityLimit:eFloat isBound:oBool",
        "Normal Normal vector:e*Vec3f",
        "NormalInterpolator 3D set_fraction:iFloat key:e*Float keyValue:e*Vec3f value_changed:o*Vec3f",
        "OrderedGroup 2D,3D,Top addChildren:i*Node.3D removeChildren:i*Node.3D children:e*Node.3D order:e*Float",
        "OrientationInterpolator 3D set_fraction:iFloat key:e*Float keyValue:e*Rotation value_changed:oRotation",
        "PixelTexture Texture image:eImage repeatS:fBool repeatT:fBool",
        "PlaneSensor 3D autoOffset:eBool enabled:eBool maxPosition:eVec2f minPosition:eVec2f offset:eVec3f isActive:oBool trackPoint_changed:oVec3f translation_changed:oVec3f",
        "PlaneSensor2D 2D,3D autoOffset:eBool enabled:eBool maxPosition:eVec2f minPosition:eVec2f offset:eVec2f isActive:oBool trackPoint_changed:oVec2f translation_changed:oVec2f",
        "PointLight 3D ambientIntensity:eFloat attenuation:eVec3f color:eColor intensity:eFloat location:eVec3f on:eBool radius:eFloat",
        "PointSet Geometry color:eNode.Color coord:eNode.Coordinate",
        "PointSet2D Geometry color:eNode.Color coord:eNode.Coordinate2D",
        "PositionInterpolator 3D set_fraction:iFloat key:e*Float keyValue:e*Vec3f value_changed:oVec3f",
        "PositionInterpolator2D 2D,3D set_fraction:iFloat key:e*Float keyValue:e*Vec2f value_changed:oVec2f",
        "ProximitySensor2D 2D,3D center:eVec2f size:eVec2f enabled:eBool isActive:oBool position_changed:oVec2f orientation_changed:oFloat enterTime:oTime exitTime:oTime",
        "ProximitySensor 3D center:eVec3f size:eVec3f enabled:eBool isActive:oBool position_changed:oVec3f orientation_changed:oRotation enterTime:oTime exitTime:oTime",
        "QuantizationParameter 2D,3D isLocal:fBool position3DQuant:fBool position3DMin:fVec3f position3DMax:fVec3f position3DNbBits:fInt position2DQuant:fBool position2DMin:fVec2f position2DMax:fVec2f position2DNbBits:fInt drawOrderQuant:fBool drawOrderMin:fFloat drawOrderMax:fFloat drawOrderNbBits:fInt colorQuant:fBool colorMin:fFloat colorMax:fFloat colorNbBits:fInt textureCoordinateQuant:fBool textureCoordinateMin:fFloat textureCoordinateMax:fFloat textureCoordinateNbBits:fInt angleQuant:fBool angleMin:fFloat angleMax:fFloat angleNbBits:fInt scaleQuant:fBool scaleMin:fFloat scaleMax:fFloat scaleNbBits:fInt keyQuant:fBool keyMin:fFloat keyMax:fFloat keyNbBits:fInt normalQuant:fBool normalNbBits:fInt sizeQuant:fBool sizeMin:fFloat sizeMax:fFloat sizeNbBits:fInt useEfficientCoding:fBool",
        "Rectangle Geometry size:eVec2f",
        "ScalarInterpolator 2D,3D set_fraction:iFloat key:e*Float keyValue:e*Float value_changed:oFloat",
        "Script 2D,3D url:e*Script directOutput:fBool mustEvaluate:fBool",
        "Shape 2D,3D appearance:eNode.Appearance geometry:eNode.Geometry",
        "Sound 3D direction:eVec3f intensity:eFloat location:eVec3f maxBack:eFloat maxFront:eFloat minBack:eFloat minFront:eFloat priority:eFloat source:eNode.Audio spatialize:fBool",
        "Sound2D 2D,3D intensity:eFloat location:eVec2f source:eNode.Audio spatialize:fBool",
        "Sphere Geometry radius:fFloat",
        "SphereSensor 3D autoOffset:eBool enabled:eBool offset:eRotation isActive:oBool rotation_changed:oRotation trackPoint_changed:oVec3f",
        "SpotLight 3D ambientIntensity:eFloat attenuation:eVec3f beamWidth:eFloat color:eColor cutOffAngle:eFloat direction:eVec3f intensity:eFloat location:eVec3f on:eBool radius:eFloat",
        "Switch 2D,3D choice:e*Node.3D whichChoice:eInt",
        "TermCap 2D,3D evaluate:iTime capability:eInt value:oInt",
        "Text Geometry string:e*String length:e*Float fontStyle:eNode.FontStyle maxExtent:eFloat",
        "TextureCoordinate TextureCoordinate point:e*Vec2f",
        "TextureTransform TextureTransform center:eVec2f rotation:eFloat scale:eVec2f translation:eVec2f",
        "TimeSensor 2D,3D cycleInterval:eTime enabled:eBool loop:eBool startTime:eTime stopTime:eTime cycleTime:oTime fraction_changed:oFloat isActive:oBool time:oTime",
        "TouchSensor 2D,3D enabled:eBool hitNormal_changed:oVec3f hitPoint_changed:oVec3f hitTexCoord_changed:oVec2f isActive:oBool isOver:oBool touchTime:oTime",
        "Transform 3D addChildren:i*Node.3D removeChildren:i*Node.3D center:eVec3f children:e*Node.3D rotation:eRotation scale:eVec3f scaleOrientation:eRotation translation:eVec3f",
        "Transform2D 2D,3D addChildren:i*Node.2D removeChildren:i*Node.2D center:eVec2f children:e*Node.2D rotationAngle:eFloat scale:eVec2f scaleOrientation:eFloat translation:eVec2f",
        "Valuator 2D,3D inSFBool:iBool inSFColor:iColor inMFColor:i*Color inSFFloat:iFloat inMFFloat:i*Float inSFInt32:iInt inMFInt32:i*Int inSFRotation:iRotation inMFRotation:i*Rotation inSFString:iString inMFString:i*String inSFTime:iTime inSFVec2f:iVec2f inMFVec2f:i*Vec2f inSFVec3f:iVec3f inMFVec3f:i*Vec3f outSFBool:oBool outSFColor:oColor outMFColor:o*Color outSFFloat:oFloat outMFFloat:o*Float outSFInt32:oInt outMFInt32:o*Int outSFRotation:oRotation outMFRotation:o*Rotation outSFString:oString outMFString:o*String outSFTime:oTime outSFVec2f:oVec2f outMFVec2f:o*Vec2f outSFVec3f:oVec3f outMFVec3f:o*Vec3f factor1:eFloat factor2:eFloat factor3:eFloat factor4:eFloat offset1:eFloat offset2:eFloat offset3:eFloat offset4:eFloat sum:eBool",
        "Viewpoint 3D,Viewpoint set_bind:iBool fieldOfView:eFloat jump:eBool orientation:eRotation position:eVec3f description:fString bindTime:oTime isBound:oBool",
        "VisibilitySensor 3D center:eVec3f enabled:eBool size:eVec3f enterTime:oTime exitTime:oTime isActive:oBool",
        "Viseme Viseme viseme_select1:eInt viseme_select2:eInt viseme_blend:eInt viseme_def:eBool",
        "WorldInfo 2D,3D info:f*String title:fString",
        "AcousticMaterial Material ambientIntensity:eFloat diffuseColor:eColor emissiveColor:eColor shininess:eFloat specularColor:eColor transparency:eFloat reffunc:f*Float transfunc:f*Float refFrequency:f*Float transFrequency:f*Float",
        "AcousticScene 2D,3D center:fVec3f size:fVec3f reverbTime:e*Time reverbFreq:e*Float",
        "ApplicationWindow 2D,3D isActive:eBool startTime:eTime stopTime:eTime description:eString parameter:e*String url:e*Url size:eVec2f",
        "BAP BAP",
        "BDP BDP bodySceneGraph:e*Node.3D bodyDefTables:e*Node.BodyDefTable",
        "Body 2D,3D bdp:eNode.BDP bap:eNode.BAP renderedBody:e*Node.3D",
        "BodyDefTable BodyDefTable bodySceneGraphNodeName:eString bapIDs:e*Int vertexIds:e*Int bapCombinations:e*Int displacements:e*Vec3f numInterpolateKeys:eInt",
        "BodySegmentConnectionHint BodySegmentConnectionHint firstSegmentName:eString secondSegmentName:eString firstVertexIdList:e*Int secondVertexIdList:e*Int",
        "DirectiveSound 3D direction:eVec3f intensity:eFloat location:eVec3f source:eNode.Audio perceptualParameters:eNode.PerceptualParameter roomEffect:eBool shape:e*Float angles:e*Float directivity:e*Float speedOfSound:eFloat distance:eFloat useAirabs:eBool spatialize:fBool",
        "Hierarchical3DMesh 3D triangleBudget:iInt level:eFloat url:e*Url doneLoading:oBool",
        "MaterialKey Material isKeyed:eBool isRGB:eBool keyColor:eColor lowThreshold:eFloat highThreshold:eFloat transparency:eFloat",
        "PerceptualParameters PerceptualParameter",
        "TemporalTransform 2D,3D,Temporal addChildren:i*Node.3D removeChildren:i*Node.3D children:e*Node.3D url:e*Url startTime:eTime optimalDuration:eTime active:eBool speed:eFloat scalability:eVec2f stretchMode:e*Int shrinkMode:e*Int maxDelay:eTime actualDuration:oTime",
        "TemporalGroup 2D,3D,Temporal addChildren:i*Node.Temporal removeChildren:i*Node.Temporal children:e*Node.Temporal costart:fBool coend:fBool meet:fBool priority:eInt isActive:oBool activeChild:oInt",
        "ServerCommand 2D,3D trigger:iBool enable:eBool url:e*Url command:eString",
        "InputSensor 2D,3D enabled:eBool buffer:eBuffer url:e*Url eventTime:oTime",
        "MatteTexture Texture surfaceA:fNode.Texture surfaceB:fNode.Texture alphaSurface:fNode.Texture operation:eString overwrite:fBool fraction:eFloat parameter:e*Float",
        "MediaBuffer 2D,3D bufferSize:eFloat url:e*Url mediaStartTime:eTime mediaStopTime:eTime isBuffered:oBool enabled:eBool",
        "MediaControl 2D,3D url:e*Url mediaStartTime:eTime mediaStopTime:eTime mediaSpeed:eFloat loop:eBool preRoll:eBool mute:eBool enabled:eBool isPreRolled:oBool",
        "MediaSensor 2D,3D url:e*Url mediaCurrentTime:oTime streamObjectStartTime:oTime mediaDuration:oTime isActive:oBool info:o*String"
    };

    /**
     * For each node type, one entry per field in field order: kind | type << 3 | ndt << 7,
     * plus LIST for a list; kind has a bit for each mode the field is coded in (1 DEF, 2 IN,
     * 4 OUT), ndt is the node data type of a node field.
     */
    static final int[][] FIELDS = new int[NODES.length][];

    /**
     * The node type names, and for each node type its field names in field order.
     */
    static final String[] NODE_NAMES = new String[NODES.length];
    static final String[][] FIELD_NAMES = new String[NODES.length][];

    /**
     * For each version, for each NDT, the node types it holds; the local code of a
     * type is its index + 1, code 0 escapes to the next version.
     */
    static final int[][][] NDTS = new int[VERSION_END.length][][];

    static {
        java.util.List ndtNames = java.util.Arrays.asList(NDT_NAMES);
        java.util.List types = java.util.Arrays.asList(TYPES.split(" "));
        java.util.Vector[][] lists = new java.util.Vector[VERSION_END.length][NDT_NAMES.length];
        for (int type = 0, version = 0; type < NODES.length; type++) {
            String[] spec = NODES[type].split(" ");
            while (type >= VERSION_END[version])
                version++;
            NODE_NAMES[type] = spec[0];
            String[] ndts = (spec[1] + ",World").split(",");
            for (int i = 0; i < ndts.length; i++) {
                int ndt = ndtNames.indexOf(ndts[i]);
                if (lists[version][ndt] == null)
                    lists[version][ndt] = new java.util.Vector();
                lists[version][ndt].addElement(new Integer(type));
            }
            FIELDS[type] = new int[spec.length - 2];
            FIELD_NAMES[type] = new String[spec.length - 2];
            for (int i = 2; i < spec.length; i++) {
                int colon = spec[i].indexOf(':');
                String coding = spec[i].substring(colon + 2);
                int field = "-fi-o--e".indexOf(spec[i].charAt(colon + 1));
                if (coding.startsWith("*")) {
                    field |= LIST;
                    coding = coding.substring(1);
                }
                int dot = coding.indexOf('.');
                if (dot >= 0) {
                    field |= ndtNames.indexOf(coding.substring(dot + 1)) << 7;
                    coding = coding.substring(0, dot);
                }
                FIELD_NAMES[type][i - 2] = spec[i].substring(0, colon);
                FIELDS[type][i - 2] = field | types.indexOf(coding) << 3;
            }
        }
        for (int v = 0; v < NDTS.length; v++) {
            NDTS[v] = new int[NDT_COUNT[v]][];
            for (int ndt = 0; ndt < NDT_COUNT[v]; ndt++) {
                int size = lists[v][ndt] == null ? 0 : lists[v][ndt].size();
                NDTS[v][ndt] = new int[size];
                for (int i = 0; i < size; i++)
                    NDTS[v][ndt][i] = ((Integer) lists[v][ndt].elementAt(i)).intValue();
            }
        }
    }

    public static int encodedSize(int type, int field) {
        return FIELDS[type][field] >> 7 & 63;
    }

    /**
     * The code of a field in a mode (0 DEF, 1 IN, 2 OUT), or -1 if it has none.
     */
    public static int encodedSizeOf(int type, int field, int mode) {
        if ((FIELDS[type][field] >> mode & 1) == 0)
            return -1;
        int code = 0;
        for (int i = 0; i < field; i++)
            code += FIELDS[type][i] >> mode & 1;
        return code;
    }

    public static int bitCount(int type, int field) {
        return FIELDS[type][field] >> 3 & 15;
    }

    /**
     * The field that has the given code in a mode.
     */
    public static int bitAt(int type, int code, int mode) {
        for (int i = 0, n = 0; i < FIELDS[type].length; i++)
            if ((FIELDS[type][i] >> mode & 1) != 0 && n++ == code)
                return i;
        throw new ParseException("no field " + code + " in node type " + type);
    }

    /**
     * The width of the field codes of a mode.
     */
    public static int fieldSlot(int type, int mode) {
        int count = 0;
        for (int i = 0; i < FIELDS[type].length; i++)
            count += FIELDS[type][i] >> mode & 1;
        return bits(count - 1);
    }

    public static int fieldCount(int type) {
        return FIELDS[type].length;
    }

    public static boolean isFieldCoded(int type, int field) {
        return (FIELDS[type][field] & LIST) == 0;
    }

    /**
     * The local code of a node type in an NDT, or -1 if the NDT does not hold it.
     */
    public static int valueBits(int ndt, int type) {
        for (int v = 0; v < NDTS.length; v++)
            for (int i = 0; ndt < NDTS[v].length && i < NDTS[v][ndt].length; i++)
                if (NDTS[v][ndt][i] == type)
                    return i + 1;
        return -1;
    }

    public static int valueAt(int version, int ndt, int code) {
        return NDTS[version - 1][ndt][code - 1];
    }

    /**
     * The width of the local codes of an NDT, escape code 0 included.
     */
    public static int fieldValueBits(int version, int ndt) {
        return bits(NDTS[version - 1][ndt].length);
    }

    public static int fieldValueAt(int version, int ndt) {
        return NDTS[version - 1][ndt].length;
    }

    public static int typeCount(int version) {
        return NDTS[version - 1].length;
    }

    public static int typeIndexBits(int version) {
        return VERSION_END[version - 1];
    }

    public static int maxDepth() {
        return NDTS.length;
    }

    /**
     * The number of bits that hold the values 0 to max.
     */
    static int bits(int max) {
        return 32 - Integer.numberOfLeadingZeros(Math.max(max, 0));
    }
}
