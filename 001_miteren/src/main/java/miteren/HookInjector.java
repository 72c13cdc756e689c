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
			CodeUtil.appendInsn(method.code, new IntValueNode(25, 0));
			CodeUtil.appendInsn(method.code, new IntValueNode(25, 1));
			CodeUtil.appendInsn(method.code, new MethodInvokeInsn(182, node.outerClass, target.name,
			                                    target.owner, false));
			CodeUtil.appendInsn(method.code, new InsnNode(172));
			method.lineCount = 2;
			// Attributes are cleared because they no longer match the rewritten body.
			method.attributes = null;
			flag = true;
		}
		// Returns false even when the body is rewritten; only flag records the change.
		return false;
	}
}
