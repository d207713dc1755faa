/*
 * Groups fifteen annotation types as nested members of one class, so each is referenced as
 * Markers.Name. None of them declares any element.
 */
package brarovik.annotation2;

public class Markers{
	public @interface Mark{
	}

	public @interface Stamp{
	}

	public @interface Sign{
	}

	public @interface Verification{
	}

	public @interface Key{
	}

	public @interface Seal{
	}

	public @interface Flag{
	}

	public @interface Emblem{
	}

	public @interface Ribbon{
	}

	public @interface Badge{
	}

	public @interface Label{
	}

	public @interface Tag{
	}

	public @interface Token{
	}

	public @interface Crest{
	}

	public @interface Stripe{
	}
}
