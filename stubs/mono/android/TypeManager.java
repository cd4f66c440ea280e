// Stand-in for Xamarin.Android's mono.android.TypeManager: records each peer that a Java callable wrapper's
// constructor activates, with the managed type, constructor signature and arguments. No managed object is made.
package mono.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TypeManager {
	/** One activation: the managed type, its constructor signature, the Java peer and the arguments. */
	public static final class Activation {
		public final String typeName;
		public final String signature;
		public final Object instance;
		public final Object[] args;

		Activation (String typeName, String signature, Object instance, Object[] args)
		{
			this.typeName = typeName;
			this.signature = signature;
			this.instance = instance;
			this.args = args;
		}
	}

	public static final List<Activation> activations = new CopyOnWriteArrayList<> ();

	private TypeManager () {
	}

	public static void Activate (String typeName, String signature, Object instance, Object[] args)
	{
		activations.add (new Activation (typeName, signature, instance, args));
	}
}
