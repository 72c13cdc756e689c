package miteren;

final class MappingRemapper implements NameMapper
{

    @Override
    public final String mapTypeName(String name)
    {
        // With no class map loaded, every name passes through unchanged.
        if(ResourceLoader.getClassNameMap() == null)
            return name;
        String mapped = (String)ResourceLoader.getClassNameMap().get(name);
        if(mapped != null)
            return mapped;
        // nested classes fall back to the mapping of an enclosing class
        for(int dollar = name.lastIndexOf('$'); dollar > 0; dollar = name.lastIndexOf('$', dollar - 1))
        {
            // For example, "a$b$c" tries "a$b" and then "a"; a hit on "a" returns the mapping of
            // "a" plus "$b$c". A leading '$' is never split.
            mapped = (String)ResourceLoader.getClassNameMap().get(name.substring(0, dollar));
            if(mapped != null)
                return (new StringBuilder()).append(mapped).append(name.substring(dollar)).toString();
        }

        return name;
    }

    @Override
    public final String mapMethodName(String owner, String name, String descriptor)
    {
        // Names are only looked up when their func_ prefix state differs from isObfuscated();
        // JDK and array owners never are.
        if(ResourceLoader.getMethodNameMap().isEmpty() || ResourceLoader.isObfuscated() == name.startsWith("func_") || owner.startsWith("java/") || owner.startsWith("["))
            return name;
        else
            return ResourceLoader.mapMethodInHierarchy(owner, name, descriptor);
    }

    @Override
    public final String mapFieldName(String owner, String name)
    {
        // Names are only looked up when their field_ prefix state differs from isObfuscated();
        // JDK owners never are.
        if(ResourceLoader.getFieldNameMap().isEmpty() || ResourceLoader.isObfuscated() == name.startsWith("field_") || owner.startsWith("java/"))
            return name;
        else
            return ResourceLoader.mapFieldInHierarchy(this, owner, name);
    }

    public MappingRemapper()
    {
    }

    public MappingRemapper(byte unused)
    {
        this();
    }
}
