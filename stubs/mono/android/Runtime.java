// Stand-in for Xamarin.Android's mono.android.Runtime, which the absent C# host brings: it records each managed
// type that a Java callable wrapper registers, with its class and method table, so that the wrappers load here.
// It binds nothing: the wrappers' native n_* methods stay native.
package mono.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Runtime {
	/** Managed type name → the Java class that registered it. */
	public static final Map<String, Class<?>> registeredTypes = new ConcurrentHashMap<> ();
	/** Managed type name → the method table it registered. */
	public static final Map<String, String> registeredMethods = new ConcurrentHashMap<> ();

	private Runtime () {
	}

	public static void register (String managedType, Class<?> javaClass, String methods)
	{
		registeredTypes.put (managedType, javaClass);
		registeredMethods.put (managedType, methods);
	}
}
