package miteren;

import java.nio.Buffer;

/**
 * Render state record: three buffers, two matrices with a pointer to the current one, light slots,
 * clip planes and many scalar settings. The first constructor builds a base state from a GlState,
 * with new sets and matrices. The second builds a state from a parent: it copies the scalars and
 * either shares the parent's objects or builds new ones, depending on whether depth is -1. A
 * static contextInfo and a per-thread currentState are declared alongside.
 */
public final class RenderState3
{
  public static final GlState defaultAttribs = null;
  public Buffer vertexBuffer;
  public Buffer indexBuffer;
  public Buffer pixelBuffer;
  public final GlState glCaps;
  public final ConfigState timerState;
  public int clientBits;
  public int scissorBits;
  public final IntSet attribStack;
  public final IntSet clientAttribStack;
  public final Matrix modelViewMatrix;
  public final Matrix projectionMatrix;
  public Matrix modelViewStack;
  public int matrixMode;
  public final RenderState[] lights;
  public final IntKeyMap lightingState;
  public int texGenMode;
  public byte dirtyFlag = 0;
  public byte hintFlag;
  public final double[] clipPlane;
  
  public int cullFace = 0;
  public byte beginMode = -1;
  public byte activeTextureUnit = 0;
  
  public int blendSrc;
  
  public int blendDst;
  
  public int depthFunc;
  public boolean depthMask;
  
  public byte colorMask;
  
  public byte colorLogic;
  public byte logicOpFlag;
  public int activeTexture;
  public int textureUnit;
  public float pointSize = 1.0F;
  public float pointSizeMin = 1.0F;
  public float fogStart;
  public float fogEnd;
  public float fogDensity = 1.0F;
  public float lineWidth = 1.0F;
  public int fogHint;
  public byte normalizeFlag;
  public byte polygonFace = 1;
  public byte colorMaterialFace;
  public int drawBuffer;
  public int readBuffer = 0;
  
  public int lastError;
  public int stencilFunc;
  public byte alphaFunc;
  public float alphaRef = 1.0F;
  public int stencilRef;
  public int pendingFlags;
  public int pushDepth;
  public int selectBits;
  public int shadeModel;
  public int boundVao;
  public int arrayBufferBinding;
  /**
   * 0 for a state built from a GlState, otherwise the depth given to the parent constructor; -1 is
   * the value that constructor treats as isRoot.
   */
  public final int level;
  public final RenderState3 parent;
  
  /**
   * The base state has no parent and no timerState. Its attribute set starts with 3024 and 32925.
   * Both matrices are new, with 32 as their second argument, and the current matrix starts as the
   * model-view one. All 64 light slots are null.
   */
  public RenderState3(GlState compatibilityParams)
  {
    this.parent = null;
    this.level = 0;
    this.timerState = null;
    this.glCaps = compatibilityParams;
    this.attribStack = new IntSet((byte) 0);
    Asm.addToSet(this.attribStack, 3024);
    Asm.addToSet(this.attribStack, 32925);
    this.modelViewMatrix = new Matrix(5888, 32);
    this.projectionMatrix = new Matrix(5889, 32);
    this.modelViewStack = this.modelViewMatrix;
    this.clientAttribStack = new IntSet((byte) 0);
    this.lights = new RenderState[64];
    // Light slots must number at most 256; this is only checked when assertions are enabled.
    assert (this.lights.length <= 256);
    this.lightingState = new IntKeyMap((byte) 0);
    this.clipPlane = new double[16];
  }
  
  /**
   * Builds a state from parent. clientAttribStack, lightingState and clipPlane are always the
   * parent's own objects, so changes made through the child reach the parent. attribStack is
   * always a new IntSet made from the parent's. Each non-null light is rebuilt through new
   * RenderState(ls, isRoot), and null slots stay null.
   */
  public RenderState3(RenderState3 from, int depth)
  {
    this.parent = from;
    this.level = depth;
    boolean isRoot = depth == -1;
    
    // A fresh ConfigState is made unless the state is not isRoot and the parent's timerState is
    // null. For example, depth 2 under a parent with no timerState gives null, while depth -1
    // always gives a new one.
    this.timerState = ((!isRoot) && (this.parent.timerState == null) ? null : new ConfigState());
    this.glCaps = this.parent.glCaps;
    
    this.cullFace = this.parent.cullFace;
    
    this.attribStack = new IntSet(this.parent.attribStack);
    
    // Only isRoot gets new matrices built from the parent's; every other depth shares the parent's
    // matrix objects.
    this.modelViewMatrix = (isRoot ? new Matrix(this.parent.modelViewMatrix) : this.parent.modelViewMatrix);
    
    this.projectionMatrix = (isRoot ? new Matrix(this.parent.projectionMatrix) : this.parent.projectionMatrix);
    
    this.clientAttribStack = this.parent.clientAttribStack;
    
    this.lights = new RenderState[this.parent.lights.length];
    for (int i = 0; i < this.lights.length; i++) {
      RenderState ls;
      if ((ls = this.parent.lights[i]) != null) this.lights[i] = new RenderState(ls, isRoot);
    }
    // modelViewStack must point at one of this state's matrices. When new matrices were built, it
    // is moved to the matching new one so it does not keep pointing at the parent's. If the parent
    // pointed at neither matrix, GameBridge supplies the holder for the parent's active texture
    // unit.
    if (isRoot) {
      if (this.parent.modelViewStack == this.parent.modelViewMatrix) {
        this.modelViewStack = this.modelViewMatrix;
      } else if (this.parent.modelViewStack == this.parent.projectionMatrix) {
        this.modelViewStack = this.projectionMatrix;
      } else {
        this.modelViewStack = GameBridge.getMatrixHolder(this, this.parent.activeTextureUnit).buffer;
      }
    } else this.modelViewStack = this.parent.modelViewStack;
    // The settings and buffer references from here on are taken straight from the parent, in no
    // required order.
    this.dirtyFlag = this.parent.dirtyFlag;
    
    this.beginMode = this.parent.beginMode;
    
    this.activeTextureUnit = this.parent.activeTextureUnit;
    this.colorLogic = this.parent.colorLogic;
    this.colorMask = this.parent.colorMask;
    this.lightingState = this.parent.lightingState;
    this.textureUnit = this.parent.textureUnit;
    this.depthMask = this.parent.depthMask;
    this.readBuffer = this.parent.readBuffer;
    this.clientBits = this.parent.clientBits;
    this.blendSrc = this.parent.blendSrc;
    this.depthFunc = this.parent.depthFunc;
    this.alphaRef = this.parent.alphaRef;
    this.pointSize = this.parent.pointSize;
    this.lineWidth = this.parent.lineWidth;
    this.pointSizeMin = this.parent.pointSizeMin;
    this.fogStart = this.parent.fogStart;
    this.fogEnd = this.parent.fogEnd;
    this.fogDensity = this.parent.fogDensity;
    this.polygonFace = this.parent.polygonFace;
    this.vertexBuffer = this.parent.vertexBuffer;
    this.activeTexture = this.parent.activeTexture;
    this.normalizeFlag = this.parent.normalizeFlag;
    this.hintFlag = this.parent.hintFlag;
    this.stencilFunc = this.parent.stencilFunc;
    this.pixelBuffer = this.parent.pixelBuffer;
    this.scissorBits = this.parent.scissorBits;
    this.logicOpFlag = this.parent.logicOpFlag;
    this.alphaFunc = this.parent.alphaFunc;
    this.drawBuffer = this.parent.drawBuffer;
    this.indexBuffer = this.parent.indexBuffer;
    this.texGenMode = this.parent.texGenMode;
    this.colorMaterialFace = this.parent.colorMaterialFace;
    this.matrixMode = this.parent.matrixMode;
    this.fogHint = this.parent.fogHint;
    this.lastError = this.parent.lastError;
    this.blendDst = this.parent.blendDst;
    this.stencilRef = this.parent.stencilRef;
    this.shadeModel = this.parent.shadeModel;
    this.boundVao = this.parent.boundVao;
    this.arrayBufferBinding = this.parent.arrayBufferBinding;
    this.selectBits = this.parent.selectBits;
    this.pushDepth = this.parent.pushDepth;
    this.pendingFlags = this.parent.pendingFlags;
    this.clipPlane = this.parent.clipPlane;
  }
  
  public static GlContextInfo contextInfo;
  /**
   * A ThreadLocal, so each thread sees its own current state.
   */
  public static final ThreadLocal currentState = new GlContextLocal();
}
