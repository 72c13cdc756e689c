package miteren;

import miteren.launch.ClassOrigin;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One instance is reused for every class. wrapVisitor locks it and check unlocks it, so only one class
 * is visited at a time.
 */
public final class ObjectHolderRemapper
  extends BaseClassTransformer
  implements ClassTransformerHook
{
  private LaunchClassLoaderRemapper helper = new LaunchClassLoaderRemapper(this);
  private AnnotationVisitorDelegate remapper;
  public boolean remapped;
  
  public final boolean check()
  {
    // Must be called once after each wrap, on the thread that called wrap. Otherwise the
    // ReentrantLock stays held or throws on unlock.
    boolean r = this.remapped;
    this.remapped = false;
    this.lock.unlock();
    return r;
  }
  
  public final boolean accepts(String name, ClassOrigin stream, boolean postReg)
  {
    // Only classes with bytes from Forge or from mods (added through LaunchHooks.addURL) are handled.
    return (postReg) && ((stream == ClassOrigin.FORGE) || (stream == ClassOrigin.MISC));
  }
  

  public final FieldInfo scratchMember = new FieldInfo(0, "", "", null, null);
  private Lock lock;
  
  public final ClassInfo wrapVisitor(String internalName, ClassInfo outputVisitor) { ObjectHolderRemapper rm = this;
    // Held until check. The shared fields below are written per class.
    rm.lock.lock();
    rm.delegate = outputVisitor;
    return rm;
  }
  
  /**
   * Only a field whose descriptor is exactly LaunchClassLoader is retyped.
   */
  public final AnnotationVisitorDelegate visitField(int flags, String name, String desc, String genSignature, Object val) { if (desc.equals("Lnet/minecraft/launchwrapper/LaunchClassLoader;")) {
      desc = ForgeClassPatcher.launchDescriptor;
      this.remapped = true;
    }
    // Static final fields (0x18) go to the remapper, not the delegate.
    if ((ForgeClassPatcher.modernJava) && ((flags & 0x18) == 24)) {
      // scratchMember is overwritten for every such field. The remapper must finish with one field
      // before the next arrives.
      this.scratchMember.access = flags;
      this.scratchMember.name = name;
      this.scratchMember.descriptor = desc;
      this.scratchMember.signature = genSignature;
      this.scratchMember.defaultValue = val;
      return this.remapper;
    }
    return super.visitField(flags, name, desc, genSignature, val);
  }
  
  public final AttributeWriter visitMethod(int num, String name, String desc, String sourceType, String[] typeVars) {
    if (desc.contains("Lnet/minecraft/launchwrapper/LaunchClassLoader;")) {
      // Every occurrence in the descriptor is replaced, e.g. in several parameters.
      desc = desc.replace("Lnet/minecraft/launchwrapper/LaunchClassLoader;", ForgeClassPatcher.launchDescriptor);
      this.remapped = true;
    }
    // The single helper is retargeted for each method. The previous method's target is dropped.
    this.helper.delegate = super.visitMethod(num, name, desc, sourceType, typeVars);
    return this.helper;
  }
  
  public boolean objectHolderSeen;
  public final void visitEnd() { super.visitEnd();
    // Cleared after forwarding so the next class starts with no delegate and no holder flag.
    // remapped is cleared in check instead.
    this.delegate = null;
    this.objectHolderSeen = false;
  }
  
  public final AbstractVisitor visitAnnotation(String desc, boolean param) {
    // Only the visible annotation sets the flag.
    if ((ForgeClassPatcher.modernJava) && (param) && 
      (desc.equals("Lnet/minecraftforge/fml/common/registry/GameRegistry$ObjectHolder;"))) {
      this.objectHolderSeen = true;
    }
    return super.visitAnnotation(desc, param);
  }
  

  public ObjectHolderRemapper()
  {
    // Field initializers have already run, so scratchMember exists here.
    this.remapper = new HolderScanVisitor(this, this.scratchMember);
    this.lock = new ReentrantLock();
    this.objectHolderSeen = false;
  }
}
