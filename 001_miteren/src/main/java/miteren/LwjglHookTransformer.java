/*
 * Rewrites class trees as they load, so that calls into LWJGL classes can be routed elsewhere. For
 * an LWJGL class, each public method that is not a constructor gets one new method, which is
 * collected while the method list is scanned and appended afterwards. That method's body does one
 * of three things: it calls the original directly, forwards to a static hook (with the receiver as
 * an extra first argument), or logs the call and returns a zero or null value. Non-LWJGL classes
 * are only scanned for one annotation, and every class then goes through Asm.patchClass.
 * transformMethod separately decides, from a class's origin and name, whether its bytes are
 * handled. The exclusion sets are static, filled once in the static initializer and only read
 * afterwards.
 */
package miteren;

import miteren.launch.ClassOrigin;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Transformer that wraps the public methods of LWJGL classes.
 *
 * <p>For every public, non-constructor method a second method is
 * added. Either the new method is named "&lt;name&gt;_orig" and calls
 * the original method directly, or the original method is renamed to
 * "&lt;name&gt;_orig" and the new method takes its place and forwards
 * to a static hook in "miteren/client/lwjgl/hook/...Fc&lt;Class&gt;"
 * (or a redirect found for it). When no hook is found, the new method
 * calls UnhandledCallLogger.logCall with the class name, method name and
 * descriptor and returns a default value.</p>
 *
 * <p>Classes outside of LWJGL are only checked for the
 * {@link ExcludeAnnotation} annotation.</p>
 */
public final class LwjglHookTransformer implements TransformFilter {

  /**
   * Access flag bits, with the values the class file format gives them, tested against method and
   * class flag words below.
   */
  private static final int ACC_PUBLIC = 0x0001;
  private static final int ACC_STATIC = 0x0008;
  private static final int ACC_NATIVE = 0x0100;
  private static final int ACC_ABSTRACT = 0x0400;

  /**
   * Instruction opcodes, with the values the class file format gives them, used both to emit
   * wrapper bodies and to classify the return instruction chosen for a descriptor.
   */
  private static final int ACONST_NULL = 1;
  private static final int ICONST_0 = 3;
  private static final int LCONST_0 = 9;
  private static final int FCONST_0 = 11;
  private static final int DCONST_0 = 14;
  private static final int LLOAD = 22;
  private static final int DLOAD = 24;
  private static final int ALOAD = 25;
  private static final int IRETURN = 172;
  private static final int LRETURN = 173;
  private static final int FRETURN = 174;
  private static final int DRETURN = 175;
  private static final int ARETURN = 176;
  private static final int RETURN = 177;
  private static final int INVOKEVIRTUAL = 182;
  private static final int INVOKESPECIAL = 183;
  private static final int INVOKESTATIC = 184;

  /**
   * The suffix to use for original methods.
   */
  private static final String ORIG_METHOD_SUFFIX = "_orig";

  /**
   * Text appended to the parameters of a constructor descriptor.
   */
  private static String ctorSuffix = "";

  /**
   * The package prefix.
   */
  private static String lwjglPrefix = "org.lwjgl.";

  /**
   * The descriptor of the {@link ExcludeAnnotation} type.
   */
  public static final String annotationDesc =
    'L' + ExcludeAnnotation.class.getName().replace('.', '/') + ';';

  /**
   * Internal names of the LWJGL classes that are excluded from
   * transformation.
   */
  public static Set excludedClasses = new HashSet();

  /**
   * Methods, given as owner class name, method name and descriptor,
   * that get a direct wrapper instead of a hook.
   */
  private static Set excludedMethods = new HashSet();

  static {

    /* The excluded classes */
    excludedClasses.addAll( Arrays.asList( new String [] {
          "org/lwjgl/LWJGLException",
          "org/lwjgl/MemoryUtil$CharSequenceNT",
          "org/lwjgl/openal/OpenALException",
          "org/lwjgl/opengl/Display$1",
          "org/lwjgl/opengl/DisplayMode",
          "org/lwjgl/opengl/EventQueue",
          "org/lwjgl/opengl/MacOSXNativeKeyboard",
          "org/lwjgl/opengl/MacOSXNativeMouse",
          "org/lwjgl/opengl/MacOSXPeerInfo",
          "org/lwjgl/opengl/OpenGLException",
          "org/lwjgl/opengl/PixelFormat",
          "org/lwjgl/opengl/Sync$1",
          "org/lwjgl/util/Point",
          "org/lwjgl/util/Rectangle",
          "org/lwjgl/util/vector/Matrix",
          "org/lwjgl/util/vector/Matrix2f",
          "org/lwjgl/util/vector/Matrix3f",
          "org/lwjgl/util/vector/Matrix4f",
          "org/lwjgl/util/vector/Quaternion",
          "org/lwjgl/util/vector/Vector",
          "org/lwjgl/util/vector/Vector2f",
          "org/lwjgl/util/vector/Vector3f",
          "org/lwjgl/util/vector/Vector4f"
    } ) );

    /* The excluded methods */
    excludedMethods.addAll( Arrays.asList( new String [] {
          "org/lwjgl/opengl/MacOSXDisplay" +
          "/addDisplayMode(Ljava/lang/Object;IIII)V",

          "org/lwjgl/opengl/MacOSXDisplay" +
          "/createDisplayMode(IIII)Ljava/lang/Object;",

          "org/lwjgl/opengl/MacOSXDisplay" +
          "/mouseInsideWindow(Z)V",

          "org/lwjgl/opengl/MacOSXDisplay" +
          "/setScaleFactor(F)V"
    } ) );
  }

  /**
   * Creates the transformer.
   */
  public LwjglHookTransformer() {
  }



  /**
   * @see TransformFilter#transformClass(String,ClassNode)
   */
  @Override
  public final boolean transformClass
    ( final String className, final ClassNode classNode ) {
    // className uses dots, so the prefix here has dots too, while the names inside the class node
    // (outerClass, the exclusion keys) use slashes.
    if ( className.startsWith( lwjglPrefix ) ) {
      final ClassNode classnode = classNode;
      // When the class is not public, the receiver is typed as java/lang/Object in hook
      // descriptors.
      final boolean isPublic = ( classNode.access & ACC_PUBLIC ) != 0;
      final boolean excluded =
        Asm.implementsForeignInterface( classnode.interfaces );
      // New methods are gathered here and only appended after the loop, so the method list is not
      // modified while its iterator is in use.
      final List additionalMethods = new ArrayList();
      // Stays false if no method gets wrapped, for example when a class has only constructors and
      // non-public methods; then only patchClass decides the result.
      boolean changed = false;

      final String hookClassName;
      {
        // The hook class name comes from the internal class name. The first 10 characters are cut
        // off, which is the length of "org/lwjgl/". The package rest is kept and the simple name
        // gets an "Fc" prefix. For "org/lwjgl/opengl/Display" the last '/' is at index 16, so
        // substring(10, 17) is "opengl/" and the hook is
        // "miteren/client/lwjgl/hook/opengl/FcDisplay". A class directly in "org/lwjgl/" has its
        // last '/' at index 9, which gives an empty package part.
        final int nameIndex = classnode.outerClass.lastIndexOf( '/' );
        hookClassName = 
          ( "miteren/client/lwjgl/hook/" +
            classnode.outerClass.substring( 10,
              nameIndex + 1 ) + "Fc" +
            classnode.outerClass.substring( nameIndex + 1 ) );
      }

      // Wrap every public method:
      METHOD_LOOP: for ( Iterator iterator = classnode.methods.iterator()
          ; iterator.hasNext() ; ) {
        // In these nodes, maxLocals is read as the method's flag word, name as its name and owner
        // as its descriptor, as every test below uses them.
        ClassMethodWriter node = ( ClassMethodWriter ) iterator.next() ;

        if ( !( ( node.maxLocals & ACC_PUBLIC ) == ACC_PUBLIC ) ) {
          // ignore this method if it is not public
          continue METHOD_LOOP ;
        }


        // When set, the wrapper is a direct pass-through: no hook lookup and no logging fallback.
        boolean excludeMethod = false;

        // Native methods, every method of a class matched by implementsForeignInterface, and the listed
        // methods get a direct wrapper instead of a hook. The key is owner, '/', name and the
        // descriptor held in node.owner, for example
        // "org/lwjgl/opengl/MacOSXDisplay/setScaleFactor(F)V".
        if ( excluded ||
            ( ( node.maxLocals & ACC_NATIVE ) != 0 ) ||
            excludedMethods.contains
            ( classnode.outerClass + '/' + node.name + node.owner ) ) { 
          excludeMethod = true;
        }

        // The name is captured before node.name may be renamed below, because the logging fallback
        // and the wrapper's name both need the original.
        final String originalMethodName = node.name;
        String delegateMethodName = node.name;

        // Constructors are skipped:
        boolean isCtor =
          delegateMethodName.equals( "<init>" ) &&
          node.owner.endsWith( ")V" );

        if ( isCtor ) {

          // continue with the next method
          continue METHOD_LOOP ;
        }
          
        // Set as soon as one method is wrapped, before knowing which of the three body kinds it
        // will get.
        changed = true;

        // Store the original descriptor
        final String originalDescriptor = node.owner;
        // Assigned in each branch below, and it becomes the name of the added method.
        final String newMethodName;

        if ( isCtor ) {

          // add the suffix to the descriptor:
          node.owner =
            originalDescriptor
            .substring( 0, node.owner.length() - 2 ) +
            ctorSuffix + ")V";
          delegateMethodName = "ctorInit";
            
          newMethodName = originalMethodName;

        } else {

          // For example, "setTitle" becomes "setTitle_orig" here.
          delegateMethodName += ORIG_METHOD_SUFFIX;

          if ( excludeMethod ) {

            // The new method gets the suffixed name and calls
            // the original method directly:
            newMethodName = delegateMethodName;
            // With the null here, hookMethodName is also null later, but the direct-call body
            // invokes node.name, which keeps the unrenamed name, so the null is not used as a call
            // target.
            delegateMethodName = null;

          } else {

            // The original method gets the suffixed name and the
            // new method takes its name and forwards to the hook:
            node.name = delegateMethodName;
            // Example: the original "update" is renamed to "update_orig", the wrapper is named
            // "update", and the hook lookup uses the name "update".
            newMethodName = originalMethodName;
            delegateMethodName = newMethodName;
          }
        }

        // Create the new method without the native flag
        final ClassMethodWriter protectedNode = new ClassMethodWriter
          (node.maxLocals & ~ACC_NATIVE, newMethodName,
            originalDescriptor, node.descriptor,
            ( String [] ) node.interfaces.toArray(new String[0]) );
        // The wrapper is queued even for abstract methods, which get a declaration with no body.
        additionalMethods.add( protectedNode ) ;

        // Everything in the else branch builds the wrapper body and its two size values, access
        // and lineCount.
        if ( ( node.maxLocals & ACC_ABSTRACT ) != 0 ) {

          // Abstract methods get no body.

        } else {

          // Static methods have no receiver in slot 0, which changes both the hook descriptor and
          // where parameter slots start.
          final boolean staticAccess =
            ( node.maxLocals & ACC_STATIC ) != 0 ;

          final String usedDescriptor;

          final String target ;

          {
            // An instance method forwarded to a hook gets its receiver as an extra leading
            // parameter: substring(1) drops the "(" so that, for a public class
            // org/lwjgl/opengl/Display, "(IZ)V" becomes "(Lorg/lwjgl/opengl/Display;IZ)V".
            if ( excludeMethod || staticAccess ) {

              // no "this" argument for static calls or
              // direct calls.
              usedDescriptor = originalDescriptor;

            } else {

              // Defining the delegation call descriptor:
              final String superName;
              // A hook outside the class's package can only name the class in its descriptor when
              // the class is public, so other classes use java/lang/Object as the receiver type.
              if ( isPublic ) {
                superName = classnode.outerClass;
              } else {
                superName = "java/lang/Object";
              }

              usedDescriptor = "(L" + superName + ';' +
                originalDescriptor.substring( 1 ) ;
            }
          }

          // True when the body will really call something, either the original method or a
          // redirected hook; false selects the logging fallback.
          final boolean fixedHookDescriptor;
          String actualHookClassName = hookClassName;
          String hookMethodName;
          // A redirect replaces only the owner and the method name; the descriptor stays the one
          // built above.
          final String hookMethodDescriptor =
            usedDescriptor;

          if ( excludeMethod ) {
            fixedHookDescriptor = true;
            hookMethodName = delegateMethodName;

          } else {
            hookMethodName = delegateMethodName;

            // The lookup key is hook class, '/', method name and descriptor, for example
            // "miteren/client/lwjgl/hook/opengl/FcDisplay/update()V" for a static update(). A null
            // result means no hook is registered, and the fallback is used.
            final String redirect = Asm.findHook
              ( Asm.normalizeKey
                ( actualHookClassName +
                  '/' + hookMethodName + hookMethodDescriptor ) ) ;

            if ( redirect != null ) {
              fixedHookDescriptor = true;
              // The redirect string is split at its last '/', so "pkg/Owner/target" gives class
              // "pkg/Owner" and method "target".
              final int nameIndex = redirect.lastIndexOf( '/' );
              actualHookClassName = redirect.substring
                ( 0, nameIndex );
              hookMethodName = redirect.substring( nameIndex + 1 ) ;

            } else {
              fixedHookDescriptor = false;
            }
          }

          // The body:
          // (1) Load the "this" argument
          int argumentCount ;
          {
            // argumentCount tracks the next local slot to load from, and when the method returns
            // it has become the number of slots the parameters occupy.
            if ( staticAccess ) {

              argumentCount = 0 ;

            } else {

              if ( fixedHookDescriptor ) {

                // only a resolved call target receives the
                // object:
                Asm.addInsn( protectedNode.code, new
                  IntValueNode( ALOAD, 0 ) ) ;
              }
              // Slot 0 holds the receiver whether or not it is loaded, so parameters of an
              // instance method start at slot 1.
              argumentCount = 1;
            }
          }

          // The argument types of the original descriptor:
          final List temp =
            Asm.argumentTypes( originalDescriptor ) ;

          // For each parameter the load instruction is emitted only when a call follows, but the
          // slot counter advances either way so that the final count stays right.
          for ( final Iterator i = temp.iterator() ; i.hasNext() ; ) {

            String type = ( String ) i.next();
            int loadOpcodeTemp = Asm.loadOpcode( type ) ;

            if ( fixedHookDescriptor ) {

              // only a resolved call target receives the
              // arguments:
              Asm.addInsn( protectedNode.code, new
                IntValueNode( loadOpcodeTemp,
                  argumentCount ) ) ;
            }

            // long and double take two local slots, so for an instance method "(JIF)V" the
            // parameters sit in slots 1, 3 and 4, and the count ends at 5.
            if ( loadOpcodeTemp == LLOAD || loadOpcodeTemp == DLOAD ) {
              argumentCount += 2;
            } else {
              argumentCount += 1;
            }
          }

          if ( isCtor ) {
            // (2)
            node.access += 1;
            Asm.pushInt( node.code, argumentCount ) ;

          }

          // The slot count of the parameters (receiver included) is stored in the wrapper's access
          // field.
          protectedNode.access = argumentCount ;

          // (3)
          AbstractInsnNode returnInstruction = Asm.returnInsn
            ( Asm.returnType( originalDescriptor ) ) ;

          // The direct body calls the method under its unrenamed node.name, so a wrapper named
          // "setScaleFactor_orig" calls setScaleFactor with the same descriptor, using
          // INVOKEVIRTUAL for instance methods and INVOKESTATIC for static ones.
          if ( excludeMethod ) {
            // (4a)
            Asm.addInsn( protectedNode.code, new
              MethodInvokeInsn
              ( staticAccess ? INVOKESTATIC : INVOKEVIRTUAL,
                classnode.outerClass, node.name, originalDescriptor,
                false ) ) ;
            // (4b)
            Asm.addInsn( protectedNode.code, returnInstruction ) ;

          } else if ( fixedHookDescriptor ) {

            // (4a)
            Asm.addInsn( protectedNode.code, new
              MethodInvokeInsn
              ( INVOKESTATIC, actualHookClassName, hookMethodName,
                hookMethodDescriptor, false ) ) ;

            if ( isCtor ) {
              // (5)
              Asm.prependInsn( protectedNode.code, new
                MethodInvokeInsn
                ( INVOKESPECIAL, classnode.outerName, "<init>",
                  "()V", false ) ) ;
              Asm.prependInsn( protectedNode.code, new
                IntValueNode( ALOAD, 0 ) ) ;
            }

            // (4b)
            Asm.addInsn( protectedNode.code, returnInstruction ) ;

          } else {

            // The fallback passes the owner class, the method name and the original descriptor as
            // three strings to UnhandledCallLogger.logCall.
            Asm.addInsn
              ( protectedNode.code, new LdcInsn
                ( classnode.outerClass ) ) ;
            Asm.addInsn
              ( protectedNode.code, new LdcInsn
                ( newMethodName ) );

            Asm.addInsn
              ( protectedNode.code, new LdcInsn
                ( originalDescriptor ) );

            // logCall takes the three strings just pushed, which leaves the operand stack empty
            // before the default return value is pushed.
            Asm.addInsn( protectedNode.code,
              CodeUtil.staticCall
              ( "miteren/UnhandledCallLogger/logCall",
                "(Ljava/lang/String;" +
                "Ljava/lang/String;Ljava/lang/String;)V" ) );

            // Each return opcode gets the matching zero constant, so a "()Z" method returns false,
            // and long, float and double methods return 0, while object methods return null. Any
            // other opcode ends in IllegalStateException.
            final int returnInsnOpcode = returnInstruction.opcode;
            switch ( returnInsnOpcode ) {

            case RETURN:
              break ; 
            case IRETURN:
              Asm.addInsn( protectedNode.code, new InsnNode( ICONST_0 ) ) ;
              break;
            case FRETURN:
              Asm.addInsn( protectedNode.code, new InsnNode( FCONST_0 ) ) ;
              break;
            case LRETURN:
              Asm.addInsn( protectedNode.code, new InsnNode( LCONST_0 ) ) ;
              break;
            case DRETURN:
              Asm.addInsn( protectedNode.code, new InsnNode( DCONST_0 ) ) ;
              break ;
            case ARETURN:
              Asm.addInsn( protectedNode.code, new InsnNode( ACONST_NULL ) ) ;
              break ;
            default: throw new IllegalStateException();
            }

            if ( isCtor ) {
              Asm.addInsn( protectedNode.code, new
                IntValueNode( ALOAD, 0 ) ) ;
              Asm.addInsn( protectedNode.code, new
                MethodInvokeInsn
                ( INVOKESPECIAL, classnode.outerName, "<init>",
                  "()V", false ) ) ;
            }

            // The return pops the default value pushed above; for void methods nothing was pushed
            // and RETURN is used alone.
            Asm.addInsn( protectedNode.code,
              returnInstruction ) ;

            // Three string constants are on the stack together before logCall, so the value stored
            // as lineCount must be at least 3 for a fallback body.
            argumentCount =
              Math.max(argumentCount, 3);
          }

          // While arguments are loaded, the stack grows by the same slot count the parameters
          // take, so argumentCount already covers that. Here it is also made large enough for the
          // return value: two slots for long or double, one for any other non-void type.
          if ( returnInstruction.opcode == LRETURN ||
              returnInstruction.opcode == DRETURN ) {
            argumentCount =
              Math.max(argumentCount, 2);

          } else if ( returnInstruction.opcode != RETURN ) {

            argumentCount =
              Math.max(argumentCount, 1);
          }

          // Worked values: a static "()D" with a hook gives 0, raised to 2; the same method
          // without a hook gives 3; an instance "(J)D" with a hook gives 3 and stays 3.
          protectedNode.lineCount = argumentCount ;
        }
      }

      // The wrappers are appended after every original method, and renamed originals keep their
      // place in the list.
      classnode.methods.addAll( additionalMethods ) ;

      // org.lwjgl.util.glu.Project is the one LWJGL class that skips patchClass, so for it the
      // result is only whether any method was wrapped.
      if ( !className.equals( "org.lwjgl.util.glu.Project" ) ) {
        // The result of patchClass is OR-ed in, so the class counts as changed if either the
        // wrapping or patchClass changed it.
        changed |= Asm.patchClass( classNode, true, true ) ;
      }
      return changed; 

    } else if ( classNode.visibleClassAnnotations != null ) {

      // Check for the exclude annotation:
      boolean changed = false;
      // The annotation entries are compared by descriptor against annotationDesc; the loop stops
      // at the first match.
      for ( final Iterator iterator =
          classNode.visibleClassAnnotations.iterator()
          ; iterator.hasNext() ; ) {

        final AnnotationValueCollector anv =
          ( AnnotationValueCollector ) iterator.next() ;

        if ( anv.name.equals( annotationDesc ) ) {
          changed = true;
          break;
        }
      }
      
      // The second argument to patchClass tells it whether the exclude annotation was found.
      return Asm.patchClass( classNode, changed, false ) ;
    }

    // Reached by non-LWJGL classes with no visible class annotations; they are still passed
    // through patchClass, with both flags false.
    return Asm.patchClass( classNode, false, false ) ;
  }

  /**
   * @see TransformFilter#transformMethod
   * (String,ClassOrigin,boolean)
   */
  @Override
  public final boolean transformMethod
    ( final String className,
      final ClassOrigin origin,
      final boolean hasBytes ) {
    
    // Without class bytes, no handler applies.
    if ( !hasBytes ) {
      // Without bytes the answer is false, whatever the origin or name.
      return false;
    } else {
      
      // Library classes qualify when their dotted name starts with "org.lwjgl." and their slashed
      // form, such as "org/lwjgl/opengl/DisplayMode", is not in excludedClasses. FC classes
      // qualify when their normalized slashed name appears as a substring of the literal below.
      // This is a contains test on one string, not a set lookup, so any name found anywhere inside
      // the literal yields true.
      if ( ( origin == ClassOrigin.LIBRARY &&
            (
              className.startsWith( lwjglPrefix ) && 
              !excludedClasses.contains
              ( className.replace( '.', '/' ) )
            )
          ) || ( origin == ClassOrigin.FC && 
            "Xf'GrJIXdp-/w1,V`>2A.D/qrioKsZ^6i8L(jG!o_/kgE^#aNg$C<8h*$bq5k3cm5!KD5N-ba3`H1Nk=,B>SC<MDbVO*I1.%r=1E[R:3s)QIbAmIQ2,'2-^V9VH?-BNGWWn]H8JqmkqG+Oc`rW#A<8@&jC3FFF:rRqD;i0i=v6tUV<c$ipaP&EWfDqWdI%I,s>)HwZn&l_o[^=0T6sdJJqOoWH9[o?(Kc8M&@^`=K*wJ&N,R+AfQ+CN[S3hw>I2Hg*jjQH828:bkb0?Dc*M@1::71%,HVJ'E9DI=D+Q)rV>?3dSXp(mtqe^]a#RlrKbAFEpMb3Eea<f/qGkA?V6dnBQa5H`Y0g:#EuNQvcq0)G3D7eZ0i]S&V,k26P0nYl!,]SEbDhl!JcbI8$0^WNaqI(ww02_wwlZ(T]L6O-[bdOSA@jkS?J$<iT5jq3j^8fT,5g9ppn(;'%uR;kI8AUMWCqt1AoaL?U)(A^$t-0VveD@qfuH$qkT5Qqf,/(Fb(dLW!Wn290^5rUmpaAg(F<T'%J+eO$^F=ghef!Ms%#A#T),7,jGFg#[.bj/0k4)I;nae#Dh1!H',sgbtB5!1vS;f:iZ^iZY@J(eR,];#ehI1tB(NGj]o8,o?==Q(&+_R[)'8SIaK<n3-/LN'<A*Jp?4f'e3>(&p)kogC[!Y.bIH?[KEL_HIacm4WgT[W)i>7/_Agdl%RX-0Xt)Nt79&e.6uHfQ_f1!iBPm<c*0^l(%I?%c>aHEIi:d2Qo*RGtO$TX[GTOe[`[-Q[RqbX'a2Hn(_?<n@DLv7Z]Y-NLhm8i,Ab>L:a`jX`j:*`;E5NU%n%*(P5M$VAfm(>2)6G>j')h<sIDS'S+=b@;Z#-.D;k=Q%!Jp(:h?IDLl-XHieVHcU45l?1n0enB7*;OVojL)P&N1>j4s3G8<LSqIV=V'W<Q]kAO5g+7^@?HHmLtsO<EXw0n$JkFAVndMGa%+1AX<jt+2XeZYA_V3B)f(sOvHRF3pVmK:dDf0E'sm(!oPMRfI)Db<?LWYt)CUS6Z!(%EGtv(r2(4[^;jg(fTDXo`GqHe2to@Z^]o,.vUP@W@q&3?a849Y(cL;)52'P54E]qtU)HU+@tsC5Tv%qKtY-CYkda6$u3a^;ub:A]AB%Tc5Jq,Mn!G5.5[^3&,3D(d!)!RShkEr_g>SX@XQj`ohY6mrE1]rVDK]fK/F>5Lj(`vi+druDIO!Oa4Y#9/lY@0Q4='6)EaF'6WC0XlD::LS[d,V>30fr&wOg(eL.]+[O5;vdi!L_d$pg['@ndK&nPt^dEK%/U/*+4X_As[@`fKHq)E&/>qhr0'<#VmXI)$s1VBXp8X8YQ^Co[AU@67M5?T*B#m?C^)j7f3/GYMH9gHpMbLuD>Ct-,BU(-.)*A)w8&f4*3`Jm*f+2GYTmj#;Uio_AO4Bts0(FZS7po9st*M0c,o$v[w7Dt9fk*]]qI0/THRrs?p&=Ld2no#.j03S30OFf(tSdn=ukAf6hKA$RU?o;FtGM=V][*e8>__hogbCiJDRodq()JSw`%I#2!CU@QM&n:nrCWWk.;.L(R'/0LP+u_Tw$K*ln&p@5j>im*2)>>d2<@2DaiaYen/j&uR^O!%Ysn&2B47a/=cL!taC#bPQaQpX<L=R!9!.Tb3o4b4?0rl389W06Ha@3*%l!'*Y(Lm`DC#OpM^`gALfU1AamKaFaP:G:%`3Oqw1P9J#)r+BNIE::!U_hFqkVS0rAGTGo>6l9wiN@1d:iENRi]Qo`a3(p>Viw@rl.'I_au=C'*lbLim4)F1]_g)8FE^K8&*`siG'+c<XGZ3XaUL*7l7iD*&XsYQWa6<Z`a;2K;GF%oambE>1dJb*1Og#fUT4u&h$w;GSOms69&s#l:?me26*#BfPKu5qNGcQu5&*Iw5K$5KqIv@AU;@.kYtG;#IHL#K)a8canfhe-I=&mN78Sm0LgA&P98:[,j.J=OQBAq2slk78Ok[[X!9eE-^X@mhj&.JAqn^&DESURrFTlDNfYo$fEnq2CTdJ`*.)fmKFX>g^ALuNRiLa-3@UjhVVhwIl88)=LCRF?IB_OT2fLvD+8_1mCd2f5qKaORdZ%`rTWrRuYZ8<L]sT9<]Bq%([+#7Np`kjH[Up9/SSr9fEHUEk/:vjik,GC-1[SIJL!7bQ-1?4a$*WSK/@LGCFRX<b.cF%/u8`;e(N#OOs9Zsg7AX@vPg7$h10mXIuRR:#NTou3a>r@e(:RucEpDfafr0mhd%?9DP=b+hd-A[5LEO$[RIq4@bH(c+vKOuZ(U<KJT,2[OY+#3cpFodiQ4?4J(fYlTA<UngFe[KUY(89=RDM1C%CkpZt_=sOCReu45_JO&e02s:hY:'KjPXhl%WdV.f.rgik:E9oVoK]D:_>e^R._3vMFm'c3X[`k@4gWL7`:OYEX^Rt7I@g/&&ZX;RlEPP.0?jT6tiScm-p!t$)+mmKra`:Jf-8mnihjXh@6$C&$wgaC7;S<86+P!Po61AQ5R&/*c&`<=U!s<H?>..*d$[8TkemFYWl/Y^?.QnUgVC`=:o9_-BVoCda,NTkh)Cef^00PV+J.#M@og*P6B]5f/_#hq//jiA,:'DuL4hbp_<C$j8!+#7e<eT$R^LmTb9TN,u!wTKTC:(r#Lhb##Z629r=(jq.wmL+1C#q3P%$Euc]r4*oNageSW-.ig3,c+'*J[-],el2>SL^7sZ6aI,9_o;>eii1S,S&M$Y$T_!PbuFRQ?mJC3GFK@WIUW$:&nf_UI]ScqbO2GjPbVA`uXXJ#($MKi^[<F+--LHcJ_1&?NAL$:Js7o#p)q_1>_jm'`6'nw5qJers#;I6VZH0,]!GZfS81;du8k@lo&V=>C>EjpNivd7(WYYJATa<S#&2(3XqvC,G+/JY4Nk&c?[.`h.Jvr9;M[cG*$s%]qNVHb][B!@jW!Pi=%kAa<(X:A7jmj?aeG,8=l/(ms(PRZh)lN1fP)u5f55*]1053E]-8M]&qGqFMRrYWPu?eVdIuOIV,U#d8uRTTO,'e4/!%,Lk!WprXBn0lEqVW^lq]WXX$me&/Xhdq:.>$YsuN3U$]XHg!OEH$`u-lo<!%T49ch@:Y._7.=0Q#Qh29%K]`0p/P[4E`1#tDAh&kW]uMs`[;5kL9/UsEM,S+4>e?RA&)-pt<v)G]_@.b!['<aj<Duo:I:EFeF1RgaJ$eC!o8>D]3.i7Vidc`u5iiH2^k;=hR%O^m]wn-!/HC3F<?rE,twVF$q.v&maVgu9Ms3.O2>!DMGK;NEp;95m7;)kEfs4!6j34NX3G4T[)Y<@/:Gh>0oHBe+I[P&FD?B_63/5qBFWhD63=5a*sb/i7J.2TgKEd*q(MYpd:vI?1MmYN:W0ca8R*TbLkj<=6]3WRSX<35)kFFt8J>!tW')4Ln`ns3goln]MugkT`u0/P.;Pm],@7#68jw2Wr;v`-F1SR@9?tV%U5v5ORPQuH:N:X%m7NnA>?O7w=I;U>hf=Kkr6AWMeDR9v:)Z07u)1&6.1X/,Uv3fwV^e3;/YuBLnII.h]rKg4Y&RohN0b6l0?;WH?D%INkY>3Lu'StnptQBJ5nk$QJ+)T/`L=f)$XIMtP,9<B<bl*Rl_P!/R)lh2sao2*D&*;uB:6=6r!O:&kM,fw*kIY*I^ntv<P_+X#1CApOm^-)m*S0>+-..m=Ec_fYi)g#u1u[FhhCB$Rd=g*pYn=O]ZED96h]>09P>.HPA79`lFBR5W:NoR?Z2S=$5*eS_5I_-kfK+WfMHVd/9-_XTeaXKX6M&=!(fABJ;QZBU]O^?gk`Gv<_%$3dZZP'U(;10B7<);4sTDuIth!=.QEH.a3G3ig!nR&E_%+_sG9E>esQ7e/1rkFdf`@q.gIh?$%'>RfK@K(-hHvvhm#7^`ZQ_P=a1b_lP^k8XE@1:[IV/;Zb-0I`o!.o+F*;OMebFdq*8KZ!E7FrJ?f5W0]'IS^DieBNBj=t/KCWa/Gf(*F=@Kg:=YGLn/*]%oc]g%EeANRF?R)BH<RUQmJ-Sh*96QfK2(`>Z/hso<.(jaipEqloTHA$T!<c_4.;bh$4WKgqA)AfYT%&SpK_`p87&]GV$w^qC`Ma@&)%()8h5%.SX&%.0pm2@Q*s^q.wYwNN(A;qDV4dpT/Z[4miLn2Dct%c!,QnsB5;CX1nIX,35jswb*D%mE%O;q!8v'po_lB!2KHYPeN@SB?!<<@1.IV#t<XXIAe9DeB`I$F81`_4]VoUXQZd&qf2-C#Mq-#v%-TNrm9!,Mr*LZL-Rh?6fGgL!!1ns.NQac):Nbb#98bb+.2vn-PtKwGYbfo*L/H9#8bd2Kq>Zwf$uZd-*t;qN=&JYiAYYJG.7vilW.Wt<@3&'*ATfpVl(;;.IE%]1/.L[hR>63-]wNpY8;9a*iF,I4M>4snV*EP42YYGLgPG6$;*s7o7kbuE.,Rwpr[eYfEq[gBI_2DE5*n6;8m79)M?u^@J40SD+]W$c/ALXf?A`?j]0Z>D__fiG)RAhb,w7CIeN4Zi9CbtDClg?_`Z)V;HoYD?'b9YYI8CLn`2pFU%5:!Jot,T!@oS(i32u@Fj#Pv>(7S&X&:]<pNrfRVQ`61,.n>?9/>WuE`V2L#>He2gfChvo*ICmcJkP(kYW&>lTW6*7R&m$T!k97@*O!!P<BA$.OCI5ZQ?`O8tMi@'ip%?<q[5[W2HK$$`((;iP)bmPc1l<G]TWp]J@-ZiY'MOOB^iM_062`h[+g//0/<H;>F$AOhdP],;K`%s-5Ook1opl#(h'4!VC=%$$doA7Y]-D][!9:JpKZ2hO1:`B4s2>sT;[uj_tr8bM?38qP6T31KM4O)5.M&))h9GdNhBi#a4Y3[9foM9!9v)U87uq#3R)UBDGg%>i3A48,mbj^C6j7aYavebJ=POBh=:Ni.H`bVPvubT93%4(u#ns*iH6oh,@&>a0oW/<0omAPaN5pr>9T0_-*a]qlWL;K(Jt<Kp_>`LYt%p8ei&1BmK.82AHqu[^!sPOk8<gY*/G7c;9U5AG2-Y`>/H+=@=:2^V$@=+NJ%__!A9U&Ru'm3)B`K.5YP*17/n`AQ@]-hMH.e)M6hcRKb&jJW^Uj(DUV1);VG^1O<JQa%%jV(pWV5N(atCnP=)o-si@,6&#leQcdUk^F-IY>aD#F=b,7'JZ_[YwPZ1$XR,b,ajBsRJ>-8w=-Y,thP&u:9%iq5<>v&u)@R(?MMA;2E>#T<#-MwY)##Ulu6URRf*hur`U#%>?8F#*K%IX1=EXu2A=gKh1+DqgusD(oGa:Y?NJ%;l]gkFOO,B_,bNZ>,4Ec->mW&E39mwi0cq<8T&V`*-qS2*/URD2%+;bmp'nGd<@scUMNcSJlPLwakrDCI:#K32m:+Rgg#swps-IFn+QP!^vwE(Fk:hI_r?CbI3CVX:0el?ZBtQsG;G0i[H.;%&:L0;.&o-egBSMp0&>WV***#`F5v#dGI9Mk[+'jZ(Nt%HOa1sB;jWl7n4`0Y.4PWelaRf&uKjth!IY7Nmu&Wp;[`];JSwt^'79`$o+glLoYjR=;it=*TQZ8?&B_o4+)<%5wk[KG'>]pKX'qee<2#MEl,:Ep(=n#NhZ5I:>p@ApiEpM3qhm50mVvtehIml#D^5bX)%7>a2#uHU_mnUbp%V%pU&<.-n2fs1(Q_9;<Nwe[7SHO3C^[P*]>gb0lim5+=P&,iDu:q'l&-%okH!CMmwFEGAth(f9`n4-*j&Z[S&Kb[.g=%df7IREf_.t<t)2?(dqGA59j4JWJJ>k)0C2MN-#4ZqR:k?R7FXo0a4a/&'bfS5r?,Q8juOL/ZBmpB9OV>u`ZEl0>Lf0#s(1IOc-vW6q1%)lAf[lR*g_Au%0'gNia'e`CHw9YTr3h(qQ4,CshiI>AL8tEXX5!/?djLfK^d?cf<1g7dbfGTO0+n#%wo=T_']tCnWa]s98g]r9S`aj`282wKM<Fbvu2QSq*/dRXM*=Sv#hm.*vb9[A<Q.hr$@5DY+^+=H33_R&4jV5oAchW-jh=wv#3I$MgWA',DIc'?*ue>i<ZKB)#Q&>,CC'U-`am7'/9GVo62Ui8DY`TRO*Ab@#jG/XSCPLU:W_&v0<<MC`SVrw$6+XLf'KeQ)R0:9T@1L:A%#::IvJmwMa?s%97GXjm2ZZHgT[mL6FJGhq7p$ha@s,/AfkGo#1[Z8A0ImtuHJ[uJWJ>.MLmT)g+A7R]+OoN?'m.Sv9Ih3HAX*;gm4i-4HXt9#^qm3M<'4k46h$k'i>UbU>7TffvGdkc@V!em^>7gft!G6t?Ta-:4ceA5NYR/fAkHY#X@nRwu;aT^:PhPp4`!'v.75Vi$%527XDW+>/r9$`/*LieUTn8?'<*&`HlVmtSZO)L->&5wk3LFbR'>57Q9_#UX`;HTERA9QD`Cof;tg*>m)892@2[UIbCcK%mKmrVU0.<9(/r9(+#%Sw[G^9$[qnLILF.dYbQvh*hBLgAQc=Eff.'$u=A<vT*0.KUs)@a4)VOu1m9XU5iYUl]H4Pi0$e22).%KvW=`]/Usq0YY1oKYcPWD[nWl5!n&J(#eZL91Bl`9pn^k])Rt'#9k:.6Z:Z3-H8^;XwM[CZLb>phI>(njPLk>FT4=+7m0f%fMEK;gS87.?EI?JTrgJ:62o*XJ2qT?(B.q2W=?O):q7@S@;i5pKWbt?pp$OS'BmBemi]`[bu2LmA>0p:1bk@H?oN/I'(,DO*a#F-]n:U_cfB8(rnWE7^6fc?h)KFUG7?d4k;t&bi+G6msIbbg4uOJ@*C4]:nj!0]401nn&T`n5>i;objhoM_$@6K7;l_X<t?cW>.g)Z^3YpB]q6jB,XRR=d%$-b'A]*[rF&CeL*,<cF3SVV/*K7BlMdM?%L*g[,1%-Vbo1IQRM@J=WTdY<Y_R2u)FC9T>6SUaTaR#s6$f6/q@f/#Ngfkdf!j2,f%_VXt38H)AZqj#kE%wwa,<)%(n+9L,GFDFM:0QS@=gQqJs0VS%sqPOa3#-cppcj);>!8J@*Al4MATK[`;a=n]uhok]MA4e6^b$?=&jARU^o[JKPRT]E833NUBKDS0,o':-GAI@M.JMR1[X+r@IbV>JoGG9.WcRVZlLR>&`1Zn8AV`dIN>Y;:KKwTLhE8>(64Eb)&ZH'0?mXk!Z-&sahX>Kt^Av2hM@EvJuTLU>t3r:bmDl#@-ZY9,FmAs2lv?>sMnE)b&.Q_AL?MVGBKb(r.40@nKm6ldIEEv-V^JVC!iuWJKY[)JMPN0n?/b]/e;7O)[weh`.YCo@Ek7:9!FqDQZOw:R1M0Ls(v;=!`RG5_0XKE<(CbhTW_$nVEf6L4k-QA#dOdds`OF8LC3SIK[.nmOko?d.06m';eYsv9^rSMKk0ME$Zk$!_6)kjCGbR7SM,Yk#@m)++bR?b=r4:/cn`G[Qj;7co]_O,EZ3c#BNmEFWh5<I9M]s<TZl<Z^SQ$ik3%Ktq*Zb^'wkpTF!1=HR:0sk8@tvEXp,CK-f2-*1uHfA]OK?(?-+YDL=>o+e??E_5R=[<,8g_;1.L2ebLgt3+@UF&dXCdT)Ff6@KM,DsoZ^GjI;HwisG58Rhl.[=h2&>%nO#ttc=N?[oj0VSJP^6`KP8JISQS/Ro:+wC!.RdC#.:4775gWeYu#ARZ`lg,qP9u_IrQcJ`+=#bt#)3n'VFS-pZBXJ74EK]lh2)r![[&aHn<loG>RAqCPjohVM<N(ofX$+o`1oY)<cU:.nTwO7&nq*TSKB#Z@fL'/m7P:aHUcB9)1=78iAVv8G5.;3>w,m=_lB><#RU,l*[`?D=%f=KS4wFU4k'ADm2X#1N,+caO!9ojd3SXqSM7lFh;>LEcg7$HGHYjF:R5p-*RL*I`C+mt<((hs-^0+.)FAmLLGv@bhsMh<S^WVBfv>%beG`g+XkP(A#RsbU<:)Y4K;mUm/]r5ObH#?*r.FvB$Cr4PvdvGJ]$X=,@/4@MN:QTdrHuP^=<Xd^Z/9,DBq70o;MDiKdU7bF'Fo_i._tY/A=PN@Z_loFXIBO^I'eIN@<LV'QTV3,%K(6_Q_[H3+[+k;d-D3k?LV`mI.8sm-^,06nV0Ced`CHkV:v37o.&vm]wG>AVbX82^IM2qN(*h!A3.:l^%a6+F<9t,wjZ/.nkL]pTQY[MpWqt6Y<6J/DI]nGK3CXo^M9W&SUqE.i<)4L:BDw]isq0aC+YCi<CPAffDPoqAiddT6fP5O?>]`sheFp$*oirND2Mf`X[+<<)&(dC;JEJs&,[+E*cU=+LiO-PCUbn!7W$w@6Xuf+JN@GVEK;pn,YB`pr]6jH7G3Bi5sPgpRlkRtAT8ujWD@_Ueg:F4d?3wJq9+-5GJtAk43/@%:SKIpi-Nom]r)';4KG_E`L8-W`jUgYIFu6^Mp^l4E88MLRQ$fg/m](WSrP`0P2VW-?2@3^?gwV^8M8[_+@LNaq'<h=YQ.g,qsiLGS@]<56K7FMY%%Yad)^06G4U1V+7B(=,'+,h/g)Uf(9s7fq?_w;_@)#T(3OqkVOl&X8uo*OD@a)Wl>[eYH0f+IZIT`lA=RmcHU;F4pJl`/*:O]<s@wcQ@]ZZDl:*[J%cDB/>VhL,]XO>rD#DS+^C+!!>e!oqeB>kKmw(N!A!7nE88lo2+N#oVmNTV?`XHVqeI##UnWagF=ev!tTda:BtX<4<`/R!+s*u',^P05N[:k![2VviSnA/V[I_eUIjY7oDMe'(W-U8J(J%>g2g!t;XFkrhh5F&HX(GIK1:=]^,DLJ3m7i6$]d&8sBW!ZXBb:^aleh1%'!n#4@r[v%'S9lnp@C4V%Y*p;k>%8trw;kEQ@kq82v6?gr+*?2s_QgAVHN_Mn1Ubl$c]tJ$<22a/C$SSiv96@EbEk2d.fpPP+::SU_Oa0V>,.DY:dwwBW:9[YFL>aZDnFAXH6!rWliFijhs^Xu7s%tU,v[!XuMk%H6IQ`8elR7B3EOC1WJmsj(=#WlrsVo%j(GtY&AgrHW&KjFT[`+,P0-R1?&UC4+F54+$E%u?fDWI9:o9wON_]>niepcA1Fc5Pdij?o<pRRSXpuq7?9Z=?g<`e>HedSlRB(UW:Ru(9*iZ]+o-4'6g&^QhsM_$-MiG2l4cUfqhT.9t/i=GW@2Q1+E!n]RlM`YLDA^odvrZ'BCCsUDqup8-eDL&!Djbk5#cW*?;v+/t#bcq-r<#wKsF!osrXm%t$6D3RWPD0OHS>]%k`*Y!p&dP/R>pufM3GPtnuGAVG%XalJrK.*c5<&BOPg,)%:A3:3j?!$2h9NIvZi$?2WE^BD[eac(eXpc/h+0(qnWLjW*2Kjrc34D_n?u%=hs&cnrD`&@7O?$tcct6^Ud-peotE3m)]CK/'n!fo*.ERKJ%K<Zhj,?L22X1ogplW'e*]l&a*4[N[p]B^9>v^-*YEs'_k3b%r^FTaijcF@Pt0>U@/$:HUNiEfB>;D<=?PB(4F2kf[R2Sk/Rj:#RQiHA&r>E@ZOJ?iZ+:-lE[adCea;!C.58oPMuld^?@s!F6Vv=,:.3IC^]hBwwmdLkiBcJML!Pce5g2<)Cp`],jskt2./,5`98Sa&Psvcu8mZ]9L5r./%usY&)<oc<p9?7?`O?KThtA+I'v^`%9Sr3V.%4?vJ,HP?Jl2bmr2#(cd)Aq+V+]!cDrQqBw%KcC^swNBiVe`g1If]o.pgCP-.`I72Zl0lV@nKSis<cC_d8Jo`Kl:nE;JjPe,HeRtw)cN9fj2#L2$rNSbC/8u:M.MG=RNvSIRN_J;eRc>T6h%9s7M&uhDC7FR8_:Zf/:n+c@3N'.?Xhj?KMH##Na+5.,"
            .contains( Asm.normalizeKey
              ( className.replace( '.', '/' ) ) ) ) ) { return true ; } return false;
    }
  }
}
