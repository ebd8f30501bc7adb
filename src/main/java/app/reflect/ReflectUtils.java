package app.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public final class ReflectUtils {
    /**
     * Check if any class on the current call stack contains one of the given fragments in its name.
     */
    public static boolean isCallerFrom(final String[] callers) {
        // The captured stack includes this method's own frame, so a fragment matching this class's
        // name will match it.
        Throwable lThrowable = new Throwable();
        StackTraceElement[] lElements = lThrowable.getStackTrace();

        for (StackTraceElement elem : lElements)
            if (containsAny(elem.getClassName(), callers))
                return true;

        return false;
    }

    /**
     * Check if the message contains any of the fragments
     *
     * @param message   The message
     * @param fragments The fragments
     * @return true if any fragment occurs in the message
     */
    public static final boolean containsAny(final String message, final String[] fragments) {
        // An empty fragment array gives false; an empty fragment string matches every message.
        for (String fragment : fragments)
            if (message.contains(fragment))
                return true;

        return false;
    }

    /**
     * Returns the first stack frame whose class name starts with none of the given prefixes,
     * formatted as class.method:line, or null if there is none.
     */
    public static String findExternalCaller(String[] starts) {
        // Frames run innermost first, so starts must cover this class to get past its own frame.
        for (StackTraceElement elem : new Throwable().getStackTrace()) {
            final String caller = elem.getClassName();
            if (startsWithAny(caller, starts)) continue;

            return caller + "." + elem.getMethodName() + ":" + elem.getLineNumber();
        }

        return null;
    }

    public static Constructor<?> findConstructor(String clazz, Class<?>[] types) throws ClassNotFoundException {
        // Matches exact declared parameter types only, private ones included; subtypes or boxed
        // and primitive variants do not match. Returns null when no constructor fits.
        for (Constructor aConstructor : Class.forName(clazz).getDeclaredConstructors()) {
            Class[] constructorTypes = aConstructor.getParameterTypes();
            if (constructorTypes.length != types.length)
                continue;

            boolean valid = true;
            for (int i = 0; i < constructorTypes.length; i++)
                if (!constructorTypes[i].equals(types[i]))
                    valid = false;

            if (valid)
                return aConstructor;
        }

        return null;
    }

    /**
     * Collects declared methods of every supertype, private ones included; an overridden method
     * appears once per declaring class, and Object's methods are left out.
     */
    public static Set<Method> getAllMethods(Class<?> clazz) {
        Set<Method> methods = new HashSet<>();

        for (Class aClass : getAllSupertypes(clazz)) {
            Method[] declaredMethods = aClass.getDeclaredMethods();

            for (Method aMethod : declaredMethods)
                methods.add(aMethod);
        }

        return methods;
    }

    /**
     * Recursion stops at null or Object, so Object is never in the set; the set removes interfaces
     * reached through more than one path.
     */
    public static Set<Class<?>> getAllSupertypes(Class<?> clazz) {
        Set<Class<?>> types = new HashSet<>();

        if (clazz == null || clazz.equals(Object.class))
            return types;

        types.add(clazz);
        types.addAll(getAllSupertypes(clazz.getSuperclass()));

        for (Class aSuper : clazz.getInterfaces())
            types.addAll(getAllSupertypes(aSuper));

        return types;
    }

    private static final boolean startsWithAny(final String message, final String[] fragments) {
        for (String fragment : fragments)
            if (message.startsWith(fragment))
                return true;

        return false;
    }
}
