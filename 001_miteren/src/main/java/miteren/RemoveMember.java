/*
 * Removes the first method in a class node that CodeUtil.matchesMember pairs with memberName,
 * given the class's outerClass. Only the first match is removed. The removed flag is raised on a
 * match and lets canSkip report it until reset clears the flag. apply returns false whether or not
 * a method matched.
 */
package miteren;

import java.util.Iterator;

final class RemoveMember implements ClassTransformer
{
    private String memberName;
    private boolean removed;

    @Override
    public final void reset()
    {
        this.removed = false;
    }

    @Override
    public final boolean apply(ClassNode classNode, ClassMethodWriter annotationData) 
    {
        for (Iterator<ClassMethodWriter> iterator = classNode.methods.iterator(); iterator.hasNext();)
        {
            ClassMethodWriter methodData = iterator.next();

            if (CodeUtil.matchesMember(classNode.outerClass, methodData.name, methodData.owner, this.memberName))
            {
                iterator.remove();
                this.removed = true;
                break;
            }
        }

        return false;
    }

    @Override
    public final String toString() 
    {
        return "rm";
    }

    public RemoveMember(String memberName)
    {
        this.memberName = memberName;
    }

    @Override
    public final boolean canSkip() 
    {
        return this.removed;
    }
}
