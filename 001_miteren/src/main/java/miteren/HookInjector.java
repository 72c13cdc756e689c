package miteren;

/**
 * Replaces a method's body with a call that forwards its first two locals to a method found on the
 * same class.
 */
final class HookInjector extends BaseTask
{
	
	public HookInjector()
	{
		super();
	}
	
	@Override
	public final boolean apply(ClassNode node, ClassMethodWriter method)
	{
		ClassMethodWriter target;
		if ((target = CodeUtil.findMethod(node, null, 
		                         "?2kR[IV+wieM>%b,BQdu#<>,sAPMQ68u=@tp(s9S")) != null) {
			// Replace the body with a call to the found method and return its result.
			CodeUtil.clear(method.code);
			// Loads locals 0 and 1, which is why maxStack is 2.
			CodeUtil.add(method.code, new VarInsnNode(25, 0));
			CodeUtil.add(method.code, new VarInsnNode(25, 1));
			CodeUtil.add(method.code, new MethodInsnNode(182, node.name, target.name,
			                                    target.desc, false));
			CodeUtil.add(method.code, new InsnNode(172));
			method.maxStack = 2;
			// Attributes are cleared because they no longer match the rewritten body.
			method.attributes.clear();
			transformed = true;
		}
		// Returns false even when the body is rewritten; only transformed records the change.
		return false;
	}
}
