/*
 * Decides which loading classes get rewritten and rewrites them using per-class transformer tables
 * held by Asm. transformMethod admits a class only for certain origins, and only when the class is
 * exempt or Asm.loadTransformers finds a table for it. transformClass then either empties an
 * exempt class or runs its transformers in a fixed order: class-wide ones first, then for each
 * method the method-wide, name-keyed and name-plus-descriptor-keyed ones. Afterwards every table
 * entry is checked with canSkip and reset, and a class still listed as pending flushes the Asm
 * caches. The constructor makes the Asm registration calls, and several of its keys are the ones
 * transformClass looks up.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;
import miteren.launch.ClassOrigin;
import miteren.launch.Launcher;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MiteRenTransformer implements TransformFilter {
	// When set, transformers that did not apply are only logged instead of failing the class load.
	private static boolean permissive = System.getProperty("miteren.asm.permissive") != null;
	public static final Map cache = new HashMap();
	/**
	 * Class names whose transformation triggers Asm.flushCaches; each name is removed when that
	 * happens, so loading the same class again does not flush a second time.
	 */
	public static final Set pendingClasses = new HashSet();
	/**
	 * Names in the form produced by Asm.internalName; a match makes transformMethod accept the
	 * class and transformClass strip it.
	 */
	public static final Set exemptClasses = new HashSet();
	/**
	 * Shared flag arrays; publicFlags is passed to setAccess in the constructor, and classFlags
	 * adds UnFinal to Public.
	 */
	public static final AccessFlag[] publicFlags = { AccessFlag.Public };
	public static final AccessFlag[] classFlags = { AccessFlag.Public, AccessFlag.UnFinal };
	/**
	 * Size of pendingClasses at the end of the constructor; it is not lowered as names are removed
	 * later.
	 */
	public static int pendingCount;
	@Override
	public final boolean transformClass(final String className, final ClassNode classNode) {
		// Dotted names are put into slash form before Asm.internalName, e.g. "a.b.C" becomes
		// "a/b/C", matching the key transformMethod computes the same way.
		String internal = Asm.internalName(className.replace('.', '/'));
		// Exempt classes are stripped of all their members.
		if (exemptClasses.contains(internal)) {
			classNode.methods.clear();
			classNode.fields.clear();
			// Returns true although no transformer ran; for exempt classes the table is never
			// loaded.
			return true;
		}
		ModelStateCache transformers;
		// A null table means nothing is registered for this class, so the node is left untouched
		// and false is returned.
		if ((transformers = Asm.loadTransformers(internal)) == null) {
			return false;
		}
		// Later lists see the edits of earlier ones, since all of them work on the same ClassNode
		// in sequence.
		try {
			List classTransformers;
			// This key is the one the constructor uses for whole-class patchers such as
			// NamedPatcher, ClassProcessor and MethodStripper, which get null in place of a
			// method.
			if ((classTransformers = Asm.lookupTransformers(transformers, "giVKM_]/6i#D_:W<i`UcQc,b@GT;'X0TNO5:ZGi)", false)) != null) {
				for (ClassTransformer transformer : (List<ClassTransformer>) classTransformers) {
					transformer.apply(classNode, null);
				}
			}
			// Looked up once, outside the loop, and applied to every method; it may be null, hence
			// the check inside the loop.
			List methodTransformers = Asm.lookupTransformers(transformers, "?YcA2_2K7$ANb'!2J-%mDYI5q9aOJ=l!i`@ST+Wr", false);
			for (ClassMethodWriter method : (List<ClassMethodWriter>) classNode.methods) {
				if (methodTransformers != null) {
					for (ClassTransformer transformer : (List<ClassTransformer>) methodTransformers) {
						transformer.apply(classNode, method);
					}
				}
				// The per-method key is built from the class's outerClass plus the method's name
				// and owner fields, then passed through Asm.internalName before lookup.
				String memberKey = Asm.memberKey(classNode.outerClass, method.name, method.owner);
				List memberTransformers;
				if ((memberTransformers = Asm.lookupTransformers(transformers, Asm.internalName(memberKey), false)) != null) {
					for (ClassTransformer transformer : (List<ClassTransformer>) memberTransformers) {
						transformer.apply(classNode, method);
					}
				}
				List descriptorTransformers;
				// Appends Asm.descriptorSuffix(method.owner) to the same key, so transformers
				// under this more specific key run after those under the name-only key.
				if ((descriptorTransformers = Asm.lookupTransformers(transformers, Asm.internalName(memberKey + Asm.descriptorSuffix(method.owner)), false)) != null) {
					for (ClassTransformer transformer : (List<ClassTransformer>) descriptorTransformers) {
						transformer.apply(classNode, method);
					}
				}
			}
		} catch (final Throwable e) {
			// Any Throwable, Errors included, is logged with the class name and rethrown wrapped
			// in a RuntimeException, so the checks below never run for this class.
			String message = String.format("error while transforming %s", className);
			Asm.logError(FcBootstrap.coreLogger, message, e);
			throw new RuntimeException(message, e);
		}

		// Each entry pairs a key, shown through Asm.displayName in the warning, with one
		// transformer, and all of them are checked whether or not they were applied above.
		Iterator iterator = new MultiValueSet(transformers).iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			ClassTransformer transformer = (ClassTransformer) entry.getValue();
			if (!transformer.canSkip()) {
				String message = String.format("asm error %s %s %s", className, Asm.displayName((String) entry.getKey()), transformer);
				Asm.logWarning(FcBootstrap.coreLogger, message);
				if (!permissive) {
					throw new RuntimeException(message);
				}
			}
			// Called after the check, so canSkip still sees the state left by this class's run; an
			// entry that throws is not reset.
			transformer.reset();
		}

		// Set.remove returns true only the first time, so the flush happens once per pending name,
		// while pendingCount keeps its original value.
		if (pendingClasses.remove(internal)) {
			Asm.flushCaches();
		}

		return true;
	}
	@Override
	public final boolean transformMethod(final String className, final ClassOrigin handler, final boolean prefInitialized) {
		// Parsed as (origin is none of MISC, FORGE, MC) || !prefInitialized; e.g. FORGE with
		// prefInitialized false gives false, while MC with it true goes on to the checks below.
		if (handler != ClassOrigin.MISC && handler != ClassOrigin.FORGE && handler != ClassOrigin.MC || !prefInitialized) {
			return false;
		}
		String internal = Asm.internalName(className.replace('.', '/'));
		// Exempt classes pass without loading a table; any other class passes only if
		// Asm.loadTransformers finds one, the same test transformClass applies.
		if (!exemptClasses.contains(internal) && Asm.loadTransformers(internal) == null) {
			return false;
		}
		return true;
	}
	/**
	 * True when assertions are disabled for this class; fixed once by the static block below.
	 */
	static final boolean assertionsOff;
	static {
		boolean enabled = MiteRenTransformer.class.desiredAssertionStatus();
		assertionsOff = !enabled;
	}
	/**
	 * Each call passes a class key followed by member or kind keys; the class-wide and method-wide
	 * keys used here are the same strings transformClass looks up.
	 */
	public MiteRenTransformer() {
		Asm.register("S9sS]Kc7M=J1TSM9c$m/&it@$%H=?+C,$pFA.adC", "PA96(DLoXS?1H&ee2+Cje1c<cZjt4qc:PZmK)Jwp",
				"1=j,KhnEAMSjp'b_;(d.qXY^*lbs'p-urpMsCp`^", ClassConstants.FIRST_STRING, 1);
		Asm.register("7lGr5qO[B$Kb^&a`*t[_1<q>H[4lI:s6;'%WHj2:", "PX+Djmi#rI.;6OuKdFKs`>sL:1aIX4LLgch+Udo5",
				"1=j,KhnEAMSjp'b_;(d.qXY^*lbs'p-urpMsCp`^", ClassConstants.FIRST_STRING, 1);
		// Everything in this block, including the MethodBodyRewriter, PatternStripper,
		// MaxsComputer and HookInjector transformers, is registered only when
		// FeatureFlags.assertionsFlagLong is set.
		if (FeatureFlags.assertionsFlagLong) {
			Asm.registerAccess("!RRW.b<_E#/57tBZ@$o>qlc+T?mW;LIe#9Np]wUc", "K.E1/b'T^2o]$eXmNUZ`&bk!?rM#rUtr&k%lv^3Q", ClassConstants.DESCRIPTOR_A, true);
			Asm.registerAccess("!RRW.b<_E#/57tBZ@$o>qlc+T?mW;LIe#9Np]wUc", "L%6[6j(w/v:q:<<u5mH?^A%B*&F5(brCQs3*TQ<t", ClassConstants.ELEMENT_NAME, true);
			Asm.registerAccess("!RRW.b<_E#/57tBZ@$o>qlc+T?mW;LIe#9Np]wUc", ";3d2'SosA6LuAXg4kgc*7<Fk^TEumA8M+u8LvCi2", ClassConstants.MEMBER_NAME, true);
			// Uses the method-wide key that transformClass applies to every method of a class.
			Asm.register("!RRW.b<_E#/57tBZ@$o>qlc+T?mW;LIe#9Np]wUc", "?YcA2_2K7$ANb'!2J-%mDYI5q9aOJ=l!i`@ST+Wr",
					"-mp3T;wD?W-.[hOk>G/L^j(dj1=A0I.d[`H0Km_(", ClassConstants.MAP_KEY, 1);
			Asm.register("!RRW.b<_E#/57tBZ@$o>qlc+T?mW;LIe#9Np]wUc", "Q<RnUYnIU2,Lb(Gof?0U$*Q@(nIKup^&XBkjqt3w",
					";3d2'SosA6LuAXg4kgc*7<Fk^TEumA8M+u8LvCi2", ClassConstants.SIGNATURE_B, 1);
			Asm.registerAccess("g&[^u#n2t03RaYSC=TntjfbDVbN1JW`3MV!Dt^7.", "ROKZ_*iRvt!f<`sHwI>'7FZC,sqhmZdf.Z<%W:cp", ClassConstants.TARGET_NAME, true);
			Asm.registerAccess("g&[^u#n2t03RaYSC=TntjfbDVbN1JW`3MV!Dt^7.", "Q0wS,b9`qI#I]v2-olf#RQJ6dpLAqmG`?w@,HXp-", ClassConstants.RESULT_NAME, true);
			Asm.registerRedirect("!RRW.b<_E#/57tBZ@$o>qlc+T?mW;LIe#9Np]wUc", "Gls`Wn7Wv1rdNuSi&ZYdS!];q*]Z9dm>aML@g:!/", Modes.SECOND, ClassConstants.OBJECT_NAME, PlatformRef.PLATFORM_A);
			Asm.registerAccess("!RRW.b<_E#/57tBZ@$o>qlc+T?mW;LIe#9Np]wUc", "nlsaHK,2ajIKca4'Y^gPoWtkAf-9lJ7cf)U6F4Bd", ClassConstants.ITEM_NAME, true);
			Asm.registerTransformer("!RRW.b<_E#/57tBZ@$o>qlc+T?mW;LIe#9Np]wUc", "Dq[e6X;^%oB)i<M@b2]uS7*AO%5E:10WskTSaZ.>", new MethodBodyRewriter());
			Asm.registerTransformer("!RRW.b<_E#/57tBZ@$o>qlc+T?mW;LIe#9Np]wUc", "ec).M:QWQ0rYr+Qo:,KjQ1&spPCu.t'7FvB*m#?3", new PatternStripper());
			Asm.registerFlag("!RRW.b<_E#/57tBZ@$o>qlc+T?mW;LIe#9Np]wUc", "-mp3T;wD?W-.[hOk>G/L^j(dj1=A0I.d[`H0Km_(");
			Asm.registerFlag("!RRW.b<_E#/57tBZ@$o>qlc+T?mW;LIe#9Np]wUc", "^CL77]/G=`#!jNi,g0=vSB>sn/f3^_T#[@X#_BQ'");
			Asm.registerTransformer("!RRW.b<_E#/57tBZ@$o>qlc+T?mW;LIe#9Np]wUc", "60LtvAIloETvRN^SY)YR$!'AWJT'J:Cve!^aOLr;", new MaxsComputer());
			Asm.registerTransformer("(u;mV1%U1&J^,ULi&qm1[4KDH)k:4q>Vn&F,t*F*", "YkO4F@3>_vi^[!2DCueA>gC(D11)%g1;!WQs>D/F", new HookInjector());
		}

		// Two registrations under the same pair of keys with different third arguments; both pass
		// null and 0 where the others pass a constant and 1.
		Asm.register("mV8JgjY=h>P7N?QA%d#jc@iVcgQ^,gS59si1*v<8", "?YcA2_2K7$ANb'!2J-%mDYI5q9aOJ=l!i`@ST+Wr",
				"iR!OcjHWn%iO7lBSND2c_oRfG2Ec=_<&^D=+J+.E", null, 0);
		Asm.register("mV8JgjY=h>P7N?QA%d#jc@iVcgQ^,gS59si1*v<8", "?YcA2_2K7$ANb'!2J-%mDYI5q9aOJ=l!i`@ST+Wr",
				"3rTk>0OI'n8=B^qksw^h(`t@)g>B&6jAJs>+ESos", null, 0);
		// Both signature entries share the member key, type constant and "()Ljava/util/Map;"
		// descriptor, and differ only in the first key and the final number.
		Asm.registerSignature("MhvWmJE45!^LliC<8Ev1>.r-+[!c8S?]cpG8rl(W", "8-F.i,P(Ju:F0.=5%`-*_hd1JiO/Uf[h/s`DO7`t",
				"1fUF@g[FtZW9NJ2`fH43[prtbCv1XqEeD-CP6g_b", ClassConstants.TYPE_NAME, "()Ljava/util/Map;", 5);
		Asm.registerSignature("[MnCT'<HS^i^FZM.Lt[gQ2QR<'R9`vbim-9]3lZ.", "8-F.i,P(Ju:F0.=5%`-*_hd1JiO/Uf[h/s`DO7`t",
				"1fUF@g[FtZW9NJ2`fH43[prtbCv1XqEeD-CP6g_b", ClassConstants.TYPE_NAME, "()Ljava/util/Map;", 1);
		// The redirect wraps a MemberInsn on the same class key and gives "Ljava/util/List;" as
		// its type string.
		Asm.registerTransformer("g&[^u#n2t03RaYSC=TntjfbDVbN1JW`3MV!Dt^7.", "8-F.i,P(Ju:F0.=5%`-*_hd1JiO/Uf[h/s`DO7`t",
				new MemberRedirect(ClassConstants.FIELD_TYPE,
						new MemberInsn(181, "g&[^u#n2t03RaYSC=TntjfbDVbN1JW`3MV!Dt^7.", "S!X'KN].LD*8LoD<9@PS7ZHL/F5DGw*-s=GM%>Or", null),
						"Ljava/util/List;"));
		Asm.registerDescriptor("g&[^u#n2t03RaYSC=TntjfbDVbN1JW`3MV!Dt^7.", "3Qp]'E-,JUY.K`=&O4$IOMBgR'WA:e^BCROM6(He", ClassConstants.WORLD_DESC);
		Asm.registerDescriptor("g&[^u#n2t03RaYSC=TntjfbDVbN1JW`3MV!Dt^7.", "JPUPUI7h<&gYew=;+9w@TM.lvq,i9(q#(Ks@ZTER", ClassConstants.CHUNK_DESC);
		Asm.setAccess("g&[^u#n2t03RaYSC=TntjfbDVbN1JW`3MV!Dt^7.", "17C*b<fZWc%om>2gJOcI%Hqa5_,hsC-pdD2UU]8t", publicFlags);
		Asm.setAccess("g&[^u#n2t03RaYSC=TntjfbDVbN1JW`3MV!Dt^7.", "6t@]MCRTA5ZVupmk3[_R_'Q@<&F[?%QW<'2Ga;*L", publicFlags);
		// These two entries point at each other. Each names one miteren class and maps the other
		// to a BlockStateContainer type, so they should be kept together.
		Asm.registerTransformer("(g'UiZwRYf,M%hbQPk:9.M-kes(JG^h1cBV&*E,E", "giVKM_]/6i#D_:W<i`UcQc,b@GT;'X0TNO5:ZGi)",
				new NamedPatcher("miteren/BlockStateContainer2",
						Collections.singletonMap("miteren/BlockStateImpl",
								"net/minecraft/block/state/BlockStateContainer$StateImplementation")));
		Asm.registerTransformer("qaDh4@2k`kqZg*T9CbK(c_An6*`G[AeN&hW:bdLF", "giVKM_]/6i#D_:W<i`UcQc,b@GT;'X0TNO5:ZGi)",
				new NamedPatcher("miteren/BlockStateImpl",
						Collections.singletonMap("miteren/BlockStateContainer2", "net/minecraft/block/state/BlockStateContainer")));
		// Registered without any class key, unlike every other transformer here.
		Asm.registerGlobal(new LockedClassTransformer());
		boolean flag = FeatureFlags.assertionsFlag;
		Asm.register("=NfAU/;wb:2!:kI#6Y&2OEo<QLrWD2nY%:&*k*VN", "r-_(!'PkG0Pp<^#XnYTrU3DUu]mFc(+!$&?@N4d=",
				",&vCe36'-nVcH3SR@lD9ZHEKhm/+%H9_jh>kCYb!", ClassConstants.ACCESS_TAG_X, 1);
		Asm.registerRedirect("%=U!HG=31Ab:OhZ#b&#Xt`StjC4$q(*!7AP3a7p!", "BU2MK'rBCmKbiW9<s+lc*P)a[8j_2eId0-F0)0W6", Modes.SECOND, ClassConstants.ABSTRACT_NAME, PlatformRef.PLATFORM_C);
		Asm.register("#7*@mQP$N6+7cvLu8HobcBuM/U&9$kg&7^'Wv,'Z", "7DNJ]3R(B'WeACm?ANTFJM!jvOt]CHge:e=2X-iC",
				"Z,$oq58)Ow[5+jAhr='M`3(Rm[XuaKD*YosTswCT", ClassConstants.WATCHER_NAME, 1);
		Asm.register("Rp.s+]Y7FMb=o>UA_!H-5psOc[M`g5`a65Sjn-$,", "*AqJO,<@l2-)9Bk&JR;j)Q`F':7_rPg.+_c&SU-4",
				";(1Q9Y9(pA-?:Ap]d_9UOeV>#f+UpjM[d<'8v=0_", ClassConstants.SUPER_NAME, 1);
		// Another whole-class patcher under the class-wide key; the MethodStripper two calls below
		// is registered for the class key that the ConstructorRedirect is given.
		Asm.registerTransformer("DJ01VqdN^]R#88`@NwjWji8YLU$?[.jYndX=k[uU", "giVKM_]/6i#D_:W<i`UcQc,b@GT;'X0TNO5:ZGi)",
				new ClassProcessor("miteren/cW"));
		Asm.registerTransformer("EvdF%&[bQ1ohMsc9g/]N)7.e4SIT3LoY+,JD4q++", "8-F.i,P(Ju:F0.=5%`-*_hd1JiO/Uf[h/s`DO7`t",
				new ConstructorRedirect("C!U^Aek0E9Bq(D([.0kMC.F><5kj>`*?>`_Mcldc", ClassConstants.ACCESS_TAG));
		Asm.registerTransformer("C!U^Aek0E9Bq(D([.0kMC.F><5kj>`*?>`_Mcldc", "giVKM_]/6i#D_:W<i`UcQc,b@GT;'X0TNO5:ZGi)", new MethodStripper(false));
		Asm.registerAccess("g&[^u#n2t03RaYSC=TntjfbDVbN1JW`3MV!Dt^7.", "-'7(A>!>I6.9WgdWVp1YBhtm,?LeAcVt:nVkHn?I", ClassConstants.LIST_TYPE, true);
		Asm.register("(u;mV1%U1&J^,ULi&qm1[4KDH)k:4q>Vn&F,t*F*", "1U)tQo1tSL>0Q5(UDWAKqEIQHY3M[tFI%*BZAmBa",
				"d.?X?bk(^Q9RR1%L/3WuUs9iptr_*.N2rCKRqjsm", ClassConstants.STRING_KEY, 1);
		// The member key here is the third argument of the register call above, with the same
		// STRING_KEY constant.
		Asm.registerAccess("(u;mV1%U1&J^,ULi&qm1[4KDH)k:4q>Vn&F,t*F*", "d.?X?bk(^Q9RR1%L/3WuUs9iptr_*.N2rCKRqjsm", ClassConstants.STRING_KEY, true);
		Asm.registerTransformer("ka_[d4gO1=YD<';nYlbBmpiRW!8e6fZlb8VpX!gN", "'U2G)1$G=sfY+K+*RPea)2H%'[Ncsn3C;?dJs>H8", new InvokeRedirector());
		// The four hooks share a class key and third argument; the second hook's member key is the
		// last argument of the first.
		Asm.registerMethodHook("(u;mV1%U1&J^,ULi&qm1[4KDH)k:4q>Vn&F,t*F*", "1U)tQo1tSL>0Q5(UDWAKqEIQHY3M[tFI%*BZAmBa",
				"-ukNe-j[^DTP7gG<s8a6W#?soPfc7FVZbV;TMXE%", "LB?CFF7Zi?36mfENg8hJ6o6V:C<R?'#0<JGoR6`-");
		Asm.registerMethodHook("(u;mV1%U1&J^,ULi&qm1[4KDH)k:4q>Vn&F,t*F*", "LB?CFF7Zi?36mfENg8hJ6o6V:C<R?'#0<JGoR6`-",
				"-ukNe-j[^DTP7gG<s8a6W#?soPfc7FVZbV;TMXE%", "rcLd.Je(p:;T9Br3>'qmFZm/X3Z;BmdZvRDMA>Fw");
		Asm.registerMethodHook("(u;mV1%U1&J^,ULi&qm1[4KDH)k:4q>Vn&F,t*F*", "o1Uu98Hw6e8.`XE&ZQ-M;Mg>A[btoi,f%a%2`Z12",
				"-ukNe-j[^DTP7gG<s8a6W#?soPfc7FVZbV;TMXE%", "Dus_@*AG?5^>0^vD<wNJ5Q:`q&5AskA.:n-QDFPM");
		Asm.registerMethodHook("(u;mV1%U1&J^,ULi&qm1[4KDH)k:4q>Vn&F,t*F*", "NiePc+@!usN<u5pbVHZSCMCg>19'//7+-vac@D=I",
				"-ukNe-j[^DTP7gG<s8a6W#?soPfc7FVZbV;TMXE%", "Ow1O.CP%(eg5vXcoC>d5afcqmRf2&slDYJHFdpn'");
		Asm.registerTransformer("BY.Gn+#IpO,&pbkod.]!+g--e8N%8%-vG[7qm,_t", "giVKM_]/6i#D_:W<i`UcQc,b@GT;'X0TNO5:ZGi)",
				new NamedPatcher("miteren/bG"));
		// The same class key receives three markMember calls, three int fields registered by name,
		// three flags on a second key and, further down, a LaunchTransformer on the method-wide
		// key.
		Asm.markMember("f9gM[%aaWsf+:bD9nWc?c7Qv<ZW,?Y=Q?u#>3<K^", "UuZ_LrE>sdc7<9Ao59$`h*!J$[rO43TM)RSoRm;`", null);
		Asm.markMember("f9gM[%aaWsf+:bD9nWc?c7Qv<ZW,?Y=Q?u#>3<K^", "6e/`Q6[H5?GIMU!/m>'MD^sW0@mckmi[q,u03'jg", null);
		Asm.markMember("f9gM[%aaWsf+:bD9nWc?c7Qv<ZW,?Y=Q?u#>3<K^", "3T^lgmB^g>QN4cF?+ttR6<lRq`D6W<mqI%mFRK)?", null);
		Asm.registerMember("f9gM[%aaWsf+:bD9nWc?c7Qv<ZW,?Y=Q?u#>3<K^", "field_177997_b", "I");
		Asm.registerMember("f9gM[%aaWsf+:bD9nWc?c7Qv<ZW,?Y=Q?u#>3<K^", "field_177998_c", "I");
		Asm.registerMember("f9gM[%aaWsf+:bD9nWc?c7Qv<ZW,?Y=Q?u#>3<K^", "field_177996_d", "I");
		Asm.markMember("EsWkK8qcoQSkiCDY?l.($ts:RR46RkO4Yo`>w=T^", "'*hX#,;M$YF`rpY7Au0v2eR+;4M^Yws_Ek)ci[/)", null);
		Asm.markMember("EsWkK8qcoQSkiCDY?l.($ts:RR46RkO4Yo`>w=T^", "Jl%0U!LKjQ$!Tw'+.;As=j3Vek8b)H500h`hjKE5", null);
		Asm.markMember("EsWkK8qcoQSkiCDY?l.($ts:RR46RkO4Yo`>w=T^", "(>P]7Kw(VCp_sE@Jf.TF>XKer9>/AhJr`EK%[af-", null);
		Asm.registerFlag("EsWkK8qcoQSkiCDY?l.($ts:RR46RkO4Yo`>w=T^", "@7Wr^o,?#qL(s1&W9Fou9,f:^B(T@4_Gp,J2Hh]W");
		Asm.registerFlag("EsWkK8qcoQSkiCDY?l.($ts:RR46RkO4Yo`>w=T^", "*,STs0D'[%6DOZ,YJwo8DOl,DOc1F4P!5B1)##t?");
		Asm.registerFlag("EsWkK8qcoQSkiCDY?l.($ts:RR46RkO4Yo`>w=T^", "!n^2eG6hqJ`!a&6boLT,4eNq(2M.Lc:JRB#B3`OP");
		Asm.registerTransformer("f9gM[%aaWsf+:bD9nWc?c7Qv<ZW,?Y=Q?u#>3<K^", "?YcA2_2K7$ANb'!2J-%mDYI5q9aOJ=l!i`@ST+Wr", new LaunchTransformer());
		Asm.registerAccess("g&[^u#n2t03RaYSC=TntjfbDVbN1JW`3MV!Dt^7.", "k%tWPWqAO,da$Q^<9P<11cL)Xgq4[/)*bMdNKB1j", ClassConstants.FLAG_NAME, true);
		Asm.registerTransformer("mV8JgjY=h>P7N?QA%d#jc@iVcgQ^,gS59si1*v<8", ".!H&R4cdUOE3CVY_q9P7f*MM]F&'oZq4u*YPd_cw", new SuperPatch());
		// This entry and the next pass null for the constant and true as the last argument; the
		// four after them pass false.
		Asm.registerAccess("p!NwiT00g92F2J!aVR!<^kQEn>t&[.#M&;J!3;(L", "8-F.i,P(Ju:F0.=5%`-*_hd1JiO/Uf[h/s`DO7`t", null, true);
		Asm.registerAccess("neo2MF1wR*q<fphJ9$Xe]kh.Vqp85)_%ZoY+(Fm#", "6.C#2q9Du'S2DD.bpXVscc]]S5LC`,1[_n,HvYa+", null, true);
		Asm.registerAccess("neo2MF1wR*q<fphJ9$Xe]kh.Vqp85)_%ZoY+(Fm#", "%9:qk=?#mr-0YwI10rhI+-._HYP*6I:SEg%3Js5u", ClassConstants.ENTITY_TYPE_Z, false);
		Asm.registerAccess("neo2MF1wR*q<fphJ9$Xe]kh.Vqp85)_%ZoY+(Fm#", ")*)MjjnO=hlP`U2_iZJ&'a?d;5T1=6[(i2Dp@>f*", ClassConstants.FILTER_NAME, false);
		Asm.registerAccess("neo2MF1wR*q<fphJ9$Xe]kh.Vqp85)_%ZoY+(Fm#", "NL;C^kAwPq161UAs[m?w<P+v=i^t%os7A[[`5oBp", ClassConstants.ENTRY_NAME, false);
		Asm.registerAccess("neo2MF1wR*q<fphJ9$Xe]kh.Vqp85)_%ZoY+(Fm#", "r$?EtZ=3gjKQ#1i&EeIE?VB+^V]hC!9L5]sPe20:", ClassConstants.BUFFER_NAME, false);
		Asm.registerAccess("(u;mV1%U1&J^,ULi&qm1[4KDH)k:4q>Vn&F,t*F*", "db@6tAP#0Bm;Cq?8?K0/^E%k^L4-oKiE1gVJc_<>", ClassConstants.HOOK_NAME, true);
		// Unlike the entries above, these two pass readable class and method names through
		// Asm.internalName and derive their descriptors with CodeUtil.getDescriptor.
		Asm.registerMethodHook("randomthings:cwCommonSuper", Asm.internalName("lumien/randomthings/asm/CustomClassWriter"),
				Asm.internalName("getCommonSuperClass"), CodeUtil.getDescriptor(ClassConstants.COMMON_SUPER));
		Asm.registerMethodHook("mixin:lclReflect", Asm.internalName("org/spongepowered/asm/service/mojang/LaunchClassLoaderUtil"),
				Asm.internalName("isClassLoaded"), CodeUtil.getDescriptor(ClassConstants.LAUNCH_METHOD));
		// Setup runs only if the launch loader is already in place. Otherwise the tables stay registered but not
		// set up.
		if (Launcher.getLoader() != null) {
			Asm.setup();
		}

		// Taken after every registration above, so it counts whatever pendingClasses holds once
		// construction ends.
		pendingCount = pendingClasses.size();
	}
}
